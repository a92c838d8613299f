/*
 * Draws its text by hand, one character at a time, wrapping at each newline and when the next
 * character would pass the width left after horizontal padding. onMeasure must run first to set
 * that width. onDraw then resizes the view to the number of lines it drew.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;

public class AutoSplitTextView extends TextView {

	private Paint paint;

	private float textSize;

	private int textColor;

	private float availableWidth;

	private float leftPadding;
	private float rightPadding;
	private float topPadding;
	private float bottomPadding;

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				AppStyleable.Styleable.auto_split_textview);
		// Indexes 0 to 5 are read as size, color and the four paddings, so they must follow the
		// styleable's attribute order.
		textSize = styledAttributes.getDimension(0, context.getResources()
				.getDimension(R.dimen.common_textsize_medium));
		textColor = styledAttributes.getColor(1, 0xFF000000);

		leftPadding = styledAttributes.getDimension(2, 0);
		rightPadding = styledAttributes.getDimension(3, 0);
		topPadding = styledAttributes.getDimension(4, 0);
		bottomPadding = styledAttributes.getDimension(5, 0);

		styledAttributes.recycle();

		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so TextView's own rendering is replaced. j is the x offset
		// and k the line index, and each baseline sits at (k + 1) * textSize. Example: with
		// textSize 40, availableWidth 100 and 30 px characters, the fourth sees 100 - 90 < 30,
		// moves to k 1 and is drawn at y 80.
		char[] chars = getText().toString().toCharArray();
		int i;
		float j = 0;
		int k = 0;
		for (i = 0; i < chars.length; i++) {
			// 每次测量一个字，返回实际宽度
			float measureText = paint.measureText(chars, i, 1);
			if (chars[i] == '\n') {
				j = 0;
				k++;
				continue;
			}
			if ((availableWidth - j) < measureText) {
				k++;
				j = 0;
			}
			canvas.drawText(chars, i, 1, leftPadding + j, (k + 1) * textSize
					, paint);

			j += measureText;
		}
		// Example: two lines at textSize 40 give a height of 85 px.
		setHeight((k+1)*(int)textSize+5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		availableWidth = getMeasuredWidth() - leftPadding - rightPadding;
	}

}
