/*
 * Draws a single dashed line along the top edge or down the left edge of the view, depending on an
 * orientation attribute. onMeasure records the size the view is offered, and onDraw strokes a path
 * of that length with a dash effect in the configured color.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.vendor.AppStyleable;

/**
 * 间隔虚线
 */
public class DashDottedDivider extends View {
    private Context context;
    private Paint paint;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * From attribute index 1, defaulting to an opaque light grey.
     */
    private int lineColor;

    // 0 : horizontal
    // 1 : vertical
    private int orientation;

    public DashDottedDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, AppStyleable.Styleable.dash_dotted_divider);
        orientation = typedArray.getInt(0, 0);
        lineColor = typedArray.getColor(1, 0xFFE1E1E1);
        typedArray.recycle();

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 5 px wide and centred on the edge the path runs along.
        paint.setStrokeWidth(5f);

        Path path = new Path();

        // Orientation 0 runs across the top edge and 1 down the left edge; any other value leaves
        // the path empty, so nothing is drawn.
        switch (orientation) {
            case 0: {
                path.moveTo(0, 0);
                path.lineTo(measuredWidth, 0);
                break;
            }
            case 1: {
                path.moveTo(0, 0);
                path.lineTo(0, measuredHeight);
                break;
            }
        }

        // Dashes are 14 px on and 8 px off, starting at phase 0, so the pattern repeats every 22
        // px.
        float []list = {14, 8};
        DashPathEffect effect = new DashPathEffect(list, 0);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's real size still comes from super; the fields set below only decide how long
        // the drawn line is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth =  widthSize;
        } else {
            // An UNSPECIFIED spec has no size to read, so a fixed length of 2000 px (and 4000 px
            // for height below) is used instead.
            measuredWidth = 2000; // 2000 px
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            measuredHeight =  heightSize;
        } else {
            measuredHeight = 4000; // 4000 px
        }

    }
}
