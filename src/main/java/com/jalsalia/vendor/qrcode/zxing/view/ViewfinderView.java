/*
 * Paints the scanner overlay on each draw, using the framing rectangle of the shared camera
 * manager, and animates a bar that steps down that rectangle and wraps back to its top. Each draw
 * posts a delayed redraw of only that rectangle, so the animation keeps itself going.
 * drawViewfinder resets the bar and forces a full redraw.
 */
package com.jalsalia.vendor.qrcode.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.vendor.qrcode.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything but the scan square and draws its border and
 * a scan line moving down it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no position yet; onDraw moves any value outside the frame to frame.top before
     * drawing.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(frame, paint);

        // Wraps the bar once it passes bottom - 4. With frame.top 100 and bottom 400, it is drawn
        // at 100, 106 … 394, and then 400 > 396 sends it back to 100.
        if (laserTop < frame.top || laserTop > frame.bottom - 4) {
            laserTop = frame.top;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF00C853);
        canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 3, paint);
        laserTop += 6;

        // Redraws only the frame area after 20 ms, and each such draw posts the next one.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        laserTop = -1;
        invalidate();
    }
}
