/*
 * Draws a row of count circles spread evenly across the view's width, with the one at
 * currentPosition filled and the rest outlined in the same colour. setLength sets the count and
 * resets the position to 0; setCurrentPosition moves the filled circle and redraws.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.vendor.R;

public class VpViewPagerIndicator extends View {

    private Paint normalPaint;
    private Paint selectedPaint;
    private int count;
    private int currentPosition;
    private float strokeWidth = 2f;

    public VpViewPagerIndicator(Context context) {
        super(context);
        initPaints();
    }

    public VpViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VpViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(strokeWidth);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public void setCurrentPosition(int currentPosition) {
        // Valid positions run from 0 to count - 1, so with count 0 every position throws.
        if (currentPosition < 0 || currentPosition > count - 1) {
            throw new IllegalArgumentException("The argument position is out of range");
        }
        this.currentPosition = currentPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() / 2 is integer division before the float conversion, e.g. height 21 gives
        // radius 10. The drawn radius is reduced by the stroke width so the outline stays inside
        // the view.
        float radius = getHeight() / 2;
        float normalRadius = getHeight() / 2 - strokeWidth;
        float w = getWidth();
        // A count of 0 or 1 draws a single filled circle in the centre.
        if (count <= 1) {
            canvas.drawCircle(w / 2, radius, normalRadius, selectedPaint);
        } else {
            // Centres are spread from radius to width minus radius: width 100, height 20 and count
            // 3 give spacing 40 and centres at 10, 50 and 90.
            float marginX = (w - radius * 2) / (count - 1);
            for (int i = 0; i < count; i++) {
                if (i == currentPosition) {
                    canvas.drawCircle(marginX * i + radius, radius, normalRadius, selectedPaint);
                } else {
                    canvas.drawCircle(marginX * i + radius, radius, normalRadius, normalPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLength(int count) {
        this.count = count;
        this.currentPosition = 0;
        invalidate();
    }

}
