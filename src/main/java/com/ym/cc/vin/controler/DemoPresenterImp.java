/*
 * Runs batch VIN recognition over the files of a fixed input directory and appends each result to
 * a timestamped text log. A caller gets the singleton from getInstance, attaches a DemoView, then
 * calls startTest. An AsyncTask raises the isRecorgnize flag, recognizes the files one by one in
 * the background while reporting progress, and on completion clears the flag and shows its final
 * message. saveBizcardFieldList shares the run's time stamp and entry counter with that loop.
 */
package com.ym.cc.vin.controler;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ym.android.engine.vin.OcrEngine;
import com.ym.android.vo.vin.VinInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DemoPresenterImp implements DemoPresenter {
	/**
	 * Created lazily by getInstance, so every caller shares one presenter and its state.
	 */
	private static DemoPresenter instance;
	private DemoView demoView;
	private Handler mHandler;
	/**
	 * True from onPreExecute until onPostExecute, so isRecorgnize reports whether a batch is
	 * running.
	 */
	private boolean isRecorgnize;
	
	/**
	 * Number of the next log entry; incremented per saved result and reset to 0 after a completed
	 * run, so the next run's log starts again at 1.
	 */
	private int recognizeCount = 0;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
	private String resultPath = "/sdcard/ymtest/bcr_vin/result/";
	/**
	 * Set once per run from sdf as a twelve-digit stamp, so all entries of one run go to one file.
	 */
	private String time;
	String before = "/sdcard/ymtest/bcr_vin/before/";
	String crop = "/sdcard/ymtest/bcr_vin/crop/";
	private File beforefile = new File(before);
	private DemoPresenterImp(){
		if(!beforefile.exists())
			beforefile.mkdirs();
     	// The Handler binds to the looper of the thread that first calls getInstance.
     	mHandler = new Handler();
	}

	public static DemoPresenter getInstance() {
		if (instance == null) {
			instance = new DemoPresenterImp();
		}
		return instance;
	}

	@Override
	public void setDemoView(DemoView demoView) {
		this.demoView = demoView;
	}

	@Override
	public void startTest() {
		AsyncTask<Void, String, String> local_AsyncTask = new AsyncTask<Void, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				File cropfile = new  File(crop);
				if(!cropfile.exists())
					cropfile.mkdirs();
				
				isRecorgnize = true;
			}

			@Override
			protected String doInBackground(Void[] paramArrayOfParams) {

				if (!beforefile.exists())
					return "找不到文件";

				File[] tempFile = beforefile.listFiles();

				int count = tempFile.length;
				time = sdf.format(new Date());
				OcrEngine engine = new OcrEngine();
				
				for (int i = 0; i < count; i++) {
					// Progress text has the form index<>name, e.g. "3<>a.jpg" for the third listed
					// file.
					publishProgress(new String[] { (i + 1)+"<>"+ tempFile[i].getName() });
					
					Log.i("yexiaoli", "text="+(i + 1)+"<>"+ tempFile[i].getName());
					VinInfo res = null;
					try {
						res = engine.recognize(demoView.getActiviti(),tempFile[i].getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Each listed status ends the whole batch at once, returning its message for
					// onPostExecute to display; any other status goes on to be saved.
					if (null != res) {
						if (res.getRecogStatus() == 101)// 引擎过期
							return "引擎过期101";
						else if (res.getRecogStatus() == 200)// 授权失败
							return "授权失败";
						else if (res.getRecogStatus() == 300)// 识别次数超过
							return "识别次数超过";
						else if (res.getRecogStatus() == 0)// 引擎初始化失败
							return "引擎初始化失败" ;
						else if (res.getRecogStatus() == 100) {
								return "引擎过期100";
						} else if (res.getRecogStatus() == 900)
							return "引擎初始化失败900";
						else if (res.getRecogStatus() == 901)
							return "引擎初始化失败901";
					}
					
					// A null result, e.g. after an IOException, writes no entry and does not
					// advance the counter.
					if(null != res){
						saveBizcardFieldList(res,tempFile[i].getName());
					}
				}
				engine.finalize();
				recognizeCount = 0;
				return "批量测试结束！";
			}

			@Override
			protected void onProgressUpdate(String[] paramArrayOfProgress) {
				demoView.setMessage(paramArrayOfProgress[0]);
			}

			@Override
			protected void onPostExecute(String paramString) {
				// Cleared before the message is shown, and the view is checked for null because it
				// may never have been set.
				isRecorgnize = false;
				if (paramString != null) {
					if(null != demoView)
						demoView.setMessage(paramString);
				}
			}
		};
		local_AsyncTask.execute(new Void[0]);
	}
	
	
	private void saveBizcardFieldList(VinInfo result,String filename) {
		FileOutputStream fileWriter0 = null;
		recognizeCount++;

		File createFile = new File(resultPath);
		if(!createFile.exists())
			createFile.mkdirs();
		
		createFile = new File(resultPath+time+".txt");
		if (!createFile.exists()) {
			try {
				createFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Opened in append mode so entries from the same run accumulate in one file.
			fileWriter0 = new FileOutputStream(createFile, true);
			String string1 = "***" + recognizeCount + "Load image file :"+before+filename+"\r\n";
			fileWriter0.write(string1.getBytes());

			// Only status 1 writes text: the char info is decoded as GBK, then re-encoded with the
			// platform default charset.
			if (1 == result.getRecogStatus()) {
				try {
					String res = new String(result.getCharInfo(), "gbk");
					Log.i("yexiaoli", "res = "+res);
					fileWriter0.write(res.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				fileWriter0.write("识别失败".getBytes());
			}

			// Separates this entry from the next one.
			string1 = "\r" + "\r\n" + "\n";
			fileWriter0.write(string1.getBytes());
			fileWriter0.flush();
			fileWriter0.close();
		} catch (FileNotFoundException exception1) {
			exception1.printStackTrace();
		} catch (IOException exception1) {
			exception1.printStackTrace();
		} finally {
			if (fileWriter0 != null) {
				try {
					fileWriter0.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public boolean isRecorgnize() {
		return isRecorgnize;
	}
}
