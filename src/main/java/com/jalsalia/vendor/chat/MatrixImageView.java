/*
 * Image view that fits a bitmap to the screen, then lets the user drag it with one finger and
 * pinch it with two, all through an image matrix. setImageBitmap computes the fitted, centred
 * matrix, keeps it in savedMatrix and copies it into baseMatrix, which onTouchEvent then changes
 * step by step. Touch down and up are reported to an OnTouchActionListener so a pager can pause
 * paging, and a drag against the left or right edge hands the gesture back to the parent. A single
 * tap with no second tap within 500 ms calls the OnFinishActivityListener.
 */
package com.jalsalia.vendor.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.VendorLog;

public class MatrixImageView extends ImageView implements View.OnClickListener {

	/**
	 * 0 before any touch, 1 for a one-finger drag, 2 for a pinch, 3 after a second finger lifts;
	 * mode 3 ignores moves until the next first-finger down.
	 */
	private int touchMode = 0;
	private boolean isZoomed = false;
	private boolean isScaling = false;
	/**
	 * Values of baseMatrix read during the last pinch move; ACTION_POINTER_UP compares these, not
	 * a fresh read, with the fitted scale.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Values of the fitted matrix from setImageBitmap. At or below its MSCALE_X, a pinch pivots on
	 * the screen centre and a finger lift snaps the image back.
	 */
	private float[] minMatrixValues = new float[9];
	private float imageWidth;
	private float imageHeight;
	// 屏幕宽度
	private float screenWidth;
	// 屏幕高度
	private float screenHeight;
	private float statusBarHeight;
	private float minScale;
	private float maxScale;
	private Matrix baseMatrix;
	private Matrix savedMatrix;
	private PointF lastPoint;
	private PointF midPoint;
	private float lastDistance = 0f;
	private GestureDetector gestureDetector;
	private boolean tapPending = false;
	private boolean toggleFlag = true;
	private long lastTapTime;
	private OnTouchActionListener touchActionListener;
	private OnFinishActivityListener finishActivityListener;

	public interface OnFinishActivityListener {
		void onFinish2();
	}

	public interface OnTouchActionListener {
		void onTouchDown();

		void onTouchUp();
	}

	/**
	 * Fires 500 ms after a first tap; if no second tap has cleared tapPending by then, the finish
	 * listener is called.
	 */
	private CountDownTimer doubleTapTimer = new CountDownTimer(500, 500) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			if (tapPending) {
				notifyFinish();
				this.cancel();
			} else {
				tapPending = false;
			}

		}
	};

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MatrixImageView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init();
		setupListeners();

	}

	class TapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			// A tap within 500 ms of the previous one cancels the pending close and flips
			// toggleFlag; any later tap records its time and restarts the timer. onClick repeats
			// the same logic.
			if (System.currentTimeMillis() - lastTapTime < 500L) {

				tapPending = false;
				toggleFlag = !toggleFlag;

			} else {

				lastTapTime = System.currentTimeMillis();

				tapPending = true;
				doubleTapTimer.start();
			}

			return true;
		}

	}

	/**
	 * Distance between the first two pointers; for example, points (0,0) and (3,4) give 5.
	 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// Top of the visible window frame. When that is 0, the height is read from the platform's
		// internal status_bar_height dimension by reflection, and any failure there leaves 0.
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");

				Object localObject = localClass.newInstance();

				int resourceId = Integer.parseInt(localClass
						.getField("status_bar_height").get(localObject)
						.toString());

				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(resourceId);
			} catch (ClassNotFoundException e) {
				VendorLog.logException("vendor", e);
			} catch (IllegalAccessException e) {
				VendorLog.logException("vendor", e);
			} catch (InstantiationException e) {
				VendorLog.logException("vendor", e);
			} catch (NumberFormatException e) {
				VendorLog.logException("vendor", e);
			} catch (IllegalArgumentException e) {
				VendorLog.logException("vendor", e);
			} catch (SecurityException e) {
				VendorLog.logException("vendor", e);
			} catch (NoSuchFieldException e) {
				VendorLog.logException("vendor", e);
			}
		}
		return statusBarHeight;

	}

	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Stops growth at or above maxScale, and shrinking at or below minScale, by turning the factor
	 * into 1; for example, current 2.0, max 2.0 and factor 1.1 give 1.0.
	 */
	private float clampScale(float currentScale, float scaleFactor) {
		if (currentScale >= maxScale && scaleFactor > 1) {
			scaleFactor = 1.0f;
		} else if (currentScale <= minScale && scaleFactor < 1) {
			scaleFactor = 1.0f;
		}
		return scaleFactor;
	}

	private boolean isAtLeftEdge(Matrix currentMatrix) {
		float[] values = new float[9];
		currentMatrix.getValues(values);

		return values[Matrix.MTRANS_X] >= 0;

	}

	/**
	 * True once the scaled image's right side reaches the screen's right side; for example, width
	 * 1000 at scale 2 on a 1080 screen gives 2000, so the edge is a translation of -920 or less.
	 */
	private boolean isAtRightEdge(Matrix currentMatrix) {
		float[] values = new float[9];
		currentMatrix.getValues(values);

		float scaledImageWidth = imageWidth * values[0];
		return values[Matrix.MTRANS_X] <= -(scaledImageWidth - AppContext.getScreenWidth());

	}

	private void init() {
		baseMatrix = new Matrix();
		savedMatrix = new Matrix();
		lastPoint = new PointF();
		midPoint = new PointF();
		screenWidth = AppContext.getScreenWidth();
		screenHeight = AppContext.getScreenHeight();
		statusBarHeight = getStatusBarHeight(VCActivity.getCurrentActivity());
		// Fitting uses the height below the status bar.
		screenHeight -= statusBarHeight;
		TapListener tapListener = new TapListener();
		gestureDetector = new GestureDetector(AppContext.getContext(),
				tapListener);
	}

	private void setupListeners() {
		setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (System.currentTimeMillis() - lastTapTime < 500L) {

			tapPending = false;
			toggleFlag = !toggleFlag;

		} else {

			lastTapTime = System.currentTimeMillis();

			tapPending = true;
			doubleTapTimer.start();
		}

	}

	private void notifyTouchDown() {
		if (touchActionListener != null) {
			touchActionListener.onTouchDown();
		}
	}

	private void notifyTouchUp() {
		if (touchActionListener != null) {
			touchActionListener.onTouchUp();
		}
	}

	private void notifyFinish() {
		if (finishActivityListener != null) {
			finishActivityListener.onFinish2();
		}
	}

	//重置矩阵
	public void resetMatrix() {
		this.setImageMatrix(savedMatrix);
		baseMatrix.set(savedMatrix);
	}

	//触屏监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//单双点监听
		gestureDetector.onTouchEvent(event);

		// setImageMatrix only takes effect with ScaleType.MATRIX.
		if (getScaleType() != ScaleType.MATRIX) {

			setScaleType(ScaleType.MATRIX);

		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				notifyTouchDown();
				//设置起始点为按下位置
				lastPoint.set(event.getX(), event.getY());
				//设置触屏模式为单指拖动
				touchMode = 1;

				break;
			case MotionEvent.ACTION_MOVE:

				if (touchMode == 2) {
					// pinch
					float dist = spacing(event);
					// Ratio to the previous move's distance, so each move scales by its own
					// increment; 200 px followed by 220 px gives 1.1.
					float scale = (dist / lastDistance);

					baseMatrix.getValues(matrixValues);

					scale = clampScale(matrixValues[Matrix.MSCALE_X],
							scale);
					midPoint(midPoint, event);

					//如果到达最小值还在继续缩放，则重置下中心点为屏幕中心
					//如果到达最大值，还在继续缩放则不需要处理
					if (matrixValues[Matrix.MSCALE_X] <= minMatrixValues[Matrix.MSCALE_X]) {
						midPoint.set(AppContext.getScreenWidth() / 2,
								AppContext.getScreenHeight() / 2);
					}

					baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					this.setImageMatrix(baseMatrix);
					lastDistance = dist;

				} else if (touchMode == 1) {
					//单指拖动

					float curX = event.getX();
					float curY = event.getY();
					float dx = curX - lastPoint.x;
					float dy = curY - lastPoint.y;
					lastPoint.set(curX, curY);

					// Dragging right at the left edge, or left at the right edge, lets the parent
					// intercept and unlocks the pager so it can page. Any other drag keeps the
					// touch and moves the image by the step, vertically too.
					if ((isAtLeftEdge(baseMatrix) && (dx > 0))
							|| (isAtRightEdge(baseMatrix) && (dx < 0))) {

						ViewParent p = getParent();
						if (p != null) {
							p.requestDisallowInterceptTouchEvent(false);
						}
						notifyTouchUp();
					} else {
						ViewParent p = getParent();
						if (p != null) {
							p.requestDisallowInterceptTouchEvent(true);
						}
						baseMatrix.postTranslate(dx, dy);
						this.setImageMatrix(baseMatrix);
					}

				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// Starting distance for the pinch; later moves divide by it.
				lastDistance = spacing(event);

				touchMode = 2;

				break;
			case MotionEvent.ACTION_POINTER_UP:

				// If the last pinch move left the scale at or below the fitted one, the image
				// snaps back to savedMatrix.
				if (matrixValues[Matrix.MSCALE_X] <= minMatrixValues[Matrix.MSCALE_X]) {
					resetMatrix();
				}

				touchMode = 3;

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				notifyTouchUp();
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.setScaleType(ScaleType.MATRIX);
		super.setImageBitmap(bitmap);
		Drawable drawable = getDrawable();
		//获取图片的宽高
		imageWidth = drawable.getIntrinsicWidth();
		imageHeight = drawable.getIntrinsicHeight();

		//得到屏幕宽高相对图片宽高的缩放比
		float scaleWidth = screenWidth / imageWidth;
		float scaleHeight = screenHeight / imageHeight;
		// If both ratios are above 1, the smaller is taken; if only width is above 1, height is
		// taken; if only height is above 1, width is taken; if neither is, the larger is taken.
		// For example, a 540x3840 image on a 1080x1920 area gives ratios 2 and 0.5, so 0.5,
		// drawing it at 270x1920.
		float initialScxle = 1.0f;

		//计算初始缩放比例
		if (scaleWidth > 1.0f) {
			if (scaleHeight > 1.0f) {
				if (scaleWidth > scaleHeight) {
					initialScxle = scaleHeight;
				} else {
					initialScxle = scaleWidth;
				}

			} else {
				initialScxle = scaleHeight;
			}

		} else if (scaleHeight > 1.0f) {
			initialScxle = scaleWidth;
		} else {

			if (scaleWidth > scaleHeight) {
				initialScxle = scaleWidth;
			} else {
				initialScxle = scaleHeight;
			}

		}

		//居中显示的偏移量
		float transX = (screenWidth - (imageWidth * initialScxle)) / 2;
		float transY = (screenHeight - (imageHeight * initialScxle)) / 2;
		// Offsets are clamped at 0, so an image larger than the area starts at its left or top
		// edge; in the example above, transX is (1080-270)/2 = 405 and transY is 0.
		if (transX < 0) {
			transX = 0;
		}
		if (transY < 0) {
			transY = 0;
		}
		savedMatrix.getValues(minMatrixValues);
		//x轴缩放
		minMatrixValues[Matrix.MSCALE_X] = initialScxle;

		minMatrixValues[Matrix.MTRANS_Y] = transY;
		minMatrixValues[Matrix.MTRANS_X] = transX;
		//y轴缩放
		minMatrixValues[Matrix.MSCALE_Y] = initialScxle;
		savedMatrix.setValues(minMatrixValues);
		baseMatrix.set(savedMatrix);

		// Pinch limits are half and double the fitted scale.
		minScale = initialScxle / 2;
		maxScale = initialScxle * 2;

		this.setImageMatrix(baseMatrix);
	}

	public void setOnFinishActivityListener(OnFinishActivityListener listener) {
		this.finishActivityListener = listener;
	}

	public void setOnTouchActionListener(OnTouchActionListener listener) {
		this.touchActionListener = listener;
	}
}
