/*
 * Converts density-independent pixel values to whole screen pixels using the application's display
 * metrics; the Context overload ignores its argument.
 */
package com.jalsalia.vendor.utils;

import android.content.Context;
import android.util.TypedValue;

import com.jalsalia.vendor.app.AppContext;

public class DimenUtils {
	
	public static int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getInstance().getResources().getDisplayMetrics());
	}
	
	public static int dpToPx(Context context, int dp) {
		return dpToPx(dp);
	}
}
