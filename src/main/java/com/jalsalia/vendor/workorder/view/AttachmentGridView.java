/*
 * A GridView that, when its layout height is WRAP_CONTENT, measures against a near-unbounded
 * AT_MOST height so that it grows to show every row instead of a fixed window.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AttachmentGridView extends GridView{

	public AttachmentGridView(Context context) {
		super(context);
	}

	public AttachmentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AttachmentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = heightMeasureSpec;
		if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){
			// The value is shifted right by two because a MeasureSpec keeps its mode in the top
			// two bits.
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
