/*
 * Shows messages through one shared Toast on the UI thread of the current activity, reusing it and
 * replacing its text for each message. Does nothing when there is no current activity.
 */
package com.jalsalia.vendor.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;

public class ToastUtils {
	
	private static Toast toast;
	
	public static void showToast(int resId) {
		showToast(AppContext.getInstance().getString(resId));
	}
	
	public static void showToast(Context context, String text) {
		showToast(text);
	}
	
	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}
	
	public static void showToast(final String message, final int duration) {
		VCActivity activity = VCActivity.getCurrentActivity();
		if (activity == null) return;
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (toast == null) {
					// The duration is fixed when the Toast is first created; durations passed on
					// later calls have no effect.
					toast = Toast.makeText(AppContext.getInstance(), "", duration);
				}
				toast.setText(message);
				toast.setGravity(Gravity.BOTTOM, 0, 100);
				toast.show();
			}
		});
	}
}
