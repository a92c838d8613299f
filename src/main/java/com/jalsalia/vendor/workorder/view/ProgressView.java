/*
 * Draws a ring and a filled pie wedge whose sweep is the progress value in degrees, starting at
 * the top and going clockwise. It notifies a listener when the value reaches 360.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View{
	private ProgressListener listener;
	private Paint paint ;
	private int progress;
	
	private void initPaint(){
		paint = new Paint();
		progress = 0;
	}
	
	private void drawProgress(Canvas canvas){
		// The center and radius come from the width only, since the height is not read; the
		// 2-pixel inset keeps the ring inside the view's bounds.
		int width = this.getWidth() / 2;
		int innerWidth = width - 2;
		
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		RectF rectf = new RectF(width-innerWidth, width-innerWidth, width +innerWidth, width+innerWidth);
		
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(width, width, innerWidth, paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// For example, progress 90 fills the quarter from twelve to three o'clock; the true flag
		// joins the wedge to the center.
		canvas.drawArc(rectf, -90, progress, true,  paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas);
	}
	
	public ProgressView(Context context) {
		super(context);
		initPaint();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public void setListner(ProgressListener listener){
		this.listener = listener;
	}
	
	public void setProgress(int progress){
		this.progress = progress;
		// Only a value of exactly 360 fires completion, so a value that skips past it does not.
		if(this.progress == 360 && listener != null){
			listener.onComplete();
		}
		invalidate();
	}
	
	public interface ProgressListener  {
		void onComplete();
	}
}
