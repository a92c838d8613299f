/*
 * Brings an app's task to the foreground by scanning up to 20 running tasks for one whose top
 * activity belongs to the given package.
 */
package com.jalsalia.vendor.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TaskUtils {

	/**
	 * 在后台拉起APP
	 * 
	 * @param context 上下文对象
	 * @param packageName 包名
	 */
	public static void bringAppToFront(Context context, String packageName) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 20 tasks are checked, so a task further down the list is not found.
		List<ActivityManager.RunningTaskInfo> mTask = mActivityManager.getRunningTasks(20);
		for (ActivityManager.RunningTaskInfo ti : mTask) {
			// Matches on the top activity's package; packageName must not be null.
			if (packageName.equals(ti.topActivity.getPackageName())) {
				mActivityManager.moveTaskToFront(ti.id, 0);
				// Only the first matching task is moved.
				break;
			}
		}
	}
}
