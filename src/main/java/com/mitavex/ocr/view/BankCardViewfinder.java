/*
 * Draws a card-shaped capture frame over a camera preview: white corner brackets, a guide line at
 * 60% of the frame height, and a translucent mask outside the frame. initFinder must run before
 * drawing, as it creates the paint and computes the frame edges, corner length and display size
 * that draw reads. getFinder reports the frame widened by the display-to-image margins.
 */
package com.mitavex.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.mitavex.ocr.R;

public class BankCardViewfinder extends View {

	private Paint paint;
	private int height;
	private int width;
	private float lineLeft, lineRight, lineTop, lineBottom;
	private int lineModel = 0;
	private float marginW = 0;
	private float marginH = 0;
	private int mWidth;
	private int mHeight;
	private float marginT = 0;

	private int m_nImageWidth;
	private int m_nImageHeight;
	private int dLineWidth = 12;
	private int dLen = 60;
	private Context mContext;

	public BankCardViewfinder(Context context) {
		super(context);
		mContext = context;
	}

	public BankCardViewfinder(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BankCardViewfinder(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	/**
	 * Does nothing, so the Handler overload is still needed before the view draws.
	 */
	public void initFinder(int nWidth, int nHeight, int nMarginW) {}//只是为了适配

	public void initFinder(int w, int h, Handler mainHandler) {
		m_nImageWidth = w;
		m_nImageHeight = h;

		 WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 width = display.getWidth();
		 height = display.getHeight();
		 Log.d("tag", "-1-------->>"+width);
		 marginT = mContext.getResources().getDimension(R.dimen.dp)*60;
		 marginW = (float) ((width -m_nImageWidth)/2.0);
		 marginH = (float) ((height -m_nImageHeight)/2.0);
		 mWidth = width/2;
		 mHeight = height/2;
		 //拍银行卡矩形 长宽比例 85.6*54mm :1
		 float k = 1.58f;
		 // Card height is the display height minus marginT at top and bottom.
		 float g = height-marginT*2.0f;// 高度
		 float cardWidth = k*g;
		 Log.d("ocr", cardWidth+"<<--k---高度----g--1---->>"+g);
		 float scaleTenths = 10f;
		 // Each pass multiplies by a factor one tenth smaller, compounding: 0.9, then 0.8 of that.
		 // A height of 900 gives width 1422; against a 1280-wide image one pass yields 1279.8 by
		 // 810. A zero factor ends the loop.
		 while(cardWidth>m_nImageWidth){//控制矩形小于相机预览尺寸矩形
			 scaleTenths--;
			 float scale = scaleTenths/10.0f;
			 cardWidth *= scale;
			 g *= scale;
		 }
		 Log.d("ocr", cardWidth+"<<--k---高度----g--2---->>"+g);
		 // Centred on the display; on 1920×1080 those numbers give about left 320, right 1600, top
		 // 135, bottom 945.
		 lineLeft = (float) (mWidth -cardWidth/2.0);
		 lineRight = (float) (mWidth +cardWidth/2.0);
		 lineTop = (float) (mHeight -g/2.0);
		 lineBottom = (float) (mHeight +g/2.0);

		int iW = display.getWidth();
		int iH = display.getHeight();

		// These locals shadow the fields, which keep the display half-sizes.
		double mWidth;
		double mHeight;
		double mImageWidth = m_nImageWidth;
		double mImageHeight = m_nImageHeight;

		// Fits the image aspect into the display: 1280×720 on 1920×1080 fails the test, so the
		// width fills and the height becomes 1080.
		if (m_nImageWidth * iH < iW * m_nImageHeight) {
			mWidth = mImageWidth / mImageHeight * iH;
			mHeight = iH;
		} else {
			mWidth = iW;
			mHeight = mImageHeight / mImageWidth * iW;
		}

		double xlen1 = mWidth;
		double ylen1 = mHeight;
		if (xlen1 / ylen1 >= 1) {
			xlen1 = ylen1 * 4. / 3.;
		}

		// After a 4:3 cut (1080 tall gives 1440), scaling by 420/480 yields 1260 and dLen 210; the
		// int cast comes before dividing by six.
		xlen1 = xlen1 / 480. * 420.;
	    paint = new Paint();
		dLineWidth = 3;
		paint.setStrokeWidth(dLineWidth);  
	    dLen = (int)xlen1/6;

	}

	   /**
	    * Widens the frame by marginW per side and by marginH above and below, truncating to ints.
	    */
	   public Rect getFinder() {
		return new Rect((int)(lineLeft-marginW), (int)((lineTop-marginH)),
					    (int)(lineRight+marginW), (int)((lineBottom+marginH)));
	}

	public void setLineRect(int i) {
		lineModel = i;
		invalidate();
	}

	boolean leftEdge, rightEdge, topEdge, bottomEdge;
    boolean locked = false;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Reset every draw because setColor also restores full alpha after the mask left it at
		// 100. Horizontal corner strokes start half a line width (3/2 is 1 in int) outside the
		// corner to cover the vertical stroke's end.
		paint.setColor( 0xffffffff);//白色线框
		//四个角  			 _____       ______
		//左上角  		     |     	   |
		canvas.drawLine(lineLeft - (dLineWidth)/2,   lineTop,    lineLeft + dLen,   lineTop,    paint);
		canvas.drawLine(lineLeft,  lineTop - (dLineWidth)/2,   lineLeft, lineTop + dLen, paint);
		//右上角			_____     
		//                     |
		canvas.drawLine(lineRight,   lineTop - (dLineWidth)/2,  lineRight,   lineTop + dLen,   paint);
		canvas.drawLine(lineRight + (dLineWidth)/2, lineTop,   lineRight - dLen,   lineTop, paint);
		//左下角		  ____  
		//			  |
		canvas.drawLine(lineLeft, lineBottom + (dLineWidth)/2,   lineLeft,   lineBottom - dLen,    paint);
		canvas.drawLine(lineLeft - (dLineWidth)/2,   lineBottom,          lineLeft + dLen,   lineBottom, paint);
		//右下角			____        
		//                       |
		canvas.drawLine(lineRight + (dLineWidth)/2, lineBottom,   lineRight - dLen, lineBottom,    paint);
		canvas.drawLine(lineRight, lineBottom + (dLineWidth)/2,   lineRight, lineBottom - dLen,    paint);
		
		//中间加横线 
		canvas.drawLine((lineRight - lineLeft) * 0.15F + lineLeft, (lineBottom - lineTop) * 0.6F + lineTop,
				lineRight - (lineRight - lineLeft) * 0.15F,
				(lineBottom - lineTop) * 0.6F + lineTop, paint);
        
		// Top and bottom strips span the display width and side strips fill only between them, so
		// no area is darkened twice.
		paint.setColor(0xff000000);//半透明遮罩
		paint.setAlpha(100);
		// 遮住取景框以外的区域：上、左、下、右
		canvas.drawRect(0, 0, width, lineTop - (dLineWidth)/2, paint);
		canvas.drawRect(0, lineTop - (dLineWidth)/2, lineLeft - (dLineWidth)/2, lineBottom + (dLineWidth)/2, paint);
		canvas.drawRect(0, lineBottom + (dLineWidth)/2, width, height, paint);
		canvas.drawRect(lineRight + (dLineWidth)/2, lineTop - (dLineWidth)/2, width, lineBottom + (dLineWidth)/2, paint);
	    }

}
