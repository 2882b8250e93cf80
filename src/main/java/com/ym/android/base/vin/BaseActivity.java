/*
 * Activity base that adds no behaviour beyond the framework onCreate and publishes shared request
 * and result code constants for the recognition screen.
 */
package com.ym.android.base.vin;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	
	
	/**
	 * 分别为识别成功、识别错误传递给调用者的resultCode，调用者可以根据resultCode判断识别成功与否
	 */
	
	public static final int RESULT_RECOG_SUCCESS = 103;
	public static final int RESULT_RECOG_FAILED = 104;

	
	/**
	 * 启动VIN码识别界面的requestCode
	 */
	public static final int REQUEST_CODE_RECOG = 113;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
