/*
 * Draws a translucent black circle with white "sold out" text centred on it. The text size comes
 * from the first attribute of the SoldOutView styleable, in pixels, defaulting to 32.
 */
package com.jalsalia.vendor.houseCustomization.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;

public class SoldOutView extends View {


    private int textSize;
    private Paint paint;

    public SoldOutView(Context context) {
        this(context, null);
    }

    public SoldOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);

    }

    private void initAttributes(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppStyleable.Styleable.SoldOutView, 0, 0);
        // Index 0 is the first attribute in the SoldOutView styleable; 32 px is used when it is
        // not set.
        textSize = typedArray.getDimensionPixelSize(0, 32);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alpha 100 of 255 gives black at about 39% opacity.
        paint.setColor(Color.argb(100, 0, 0, 0));
        // The radius is half the width, so the circle fills the view only when the view is square.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        String text = getContext().getString(R.string.customization_sold_out);
        float textLength = paint.measureText(text);
        // x centres the measured text width. y puts the baseline half the text size below the
        // middle; for example, a height of 100 and a size of 32 give a baseline at 66.
        canvas.drawText(
                text,
                getWidth() / 2 - textLength / 2,
                getHeight() / 2 + textSize / 2,
                paint
        );
    }
}
