/*
 * A ViewPager whose touch interception logs an IllegalArgumentException instead of letting it
 * propagate.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalsalia.vendor.utils.VendorLog;

public class HackyViewPager extends ViewPager{

	public HackyViewPager(Context context) {
		super(context);
	}
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Swallows IllegalArgumentException thrown while intercepting touch events.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			VendorLog.logException("vendor", e);
		}
		// After a caught exception the pager does not intercept, which leaves the event to its
		// children.
		return false;
	}
}
