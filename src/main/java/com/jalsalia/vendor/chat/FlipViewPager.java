/*
 * ViewPager that stops paging while isLocked is set. A MatrixImageView sets it on finger down and
 * clears it on finger up or when a drag reaches an image edge. While locked the pager neither
 * intercepts nor handles touches, so they stay with the image.
 */
package com.jalsalia.vendor.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalsalia.vendor.utils.VendorLog;

public class FlipViewPager extends ViewPager implements
		MatrixImageView.OnTouchActionListener {

	private boolean isLocked = false;

	public FlipViewPager(Context context) {
		super(context);
	}

	public FlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onTouchDown() {
		isLocked = true;

	}

	@Override
	public void onTouchUp() {
		isLocked = false;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!isLocked) {
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException ex) {
				VendorLog.logException("vendor", ex);
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!isLocked) {
			result = super.onTouchEvent(ev);

		} else {
			result = false;
		}
		return result;
	}

}
