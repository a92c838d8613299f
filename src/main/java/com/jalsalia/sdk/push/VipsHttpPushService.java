/*
 * Runs a periodic pull of notifications on an alarm. registerAlarm schedules a repeating wakeup
 * alarm that sends ACTION_ON_ALARM back to this service every ALARM_PERIOD. onStart fetches
 * notifications through NotificationManage when the hour is inside the working window, then calls
 * registerAlarm again. The static isRegisterAlarm flag blocks a second schedule, and a shutdown
 * broadcast receiver cancels the alarm and clears the flag. onDestroy asks NotificationManage to
 * start the push service again.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.Utils;

import java.util.Date;

public class VipsHttpPushService extends Service
{
	public VipsHttpPushService()
	{
		super();
	}

	public static final String ACTION_ON_ALARM = "com.jalsalia.pushClient.ON_ALARM";
	public static final String ACTION_ON_REGISTER = "com.jalsalia.pushClient.REGISTER";
	public static final String ACTION_START = "vips.START";
	public static final String ACTION_STOP = "vips.STOP";
	public static final String ACTION_FETCH = "vips.FETCH";
	public static final String LOG_TAG = "vipsHttpPush";
	/**
	 * Static state shared by registerAlarm, the shutdown receiver and setIsRegisterAlarm; while it
	 * is true, registerAlarm neither schedules the alarm nor registers the receiver a second time.
	 */
	public static boolean isRegisterAlarm = false;
	/**
	 * Alarm interval in milliseconds: 15 * 60 * 1000 = 900000, i.e. 15 minutes.
	 */
	public static long ALARM_PERIOD = (15 * 60 * 1000);

	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		NotificationManage.startPushService(this);
	}

	// 时间校验
	public static boolean checkIsWorkTime()
	{
		boolean ret = false;
		// getHours gives the local hour 0–23 and both bounds are inclusive, so 22:59 counts as
		// work time and 23:00 does not.
		int time = new Date().getHours();
		if (time >= 8
				&& time <= 22)
			ret = true;
		MyLog.debug(VipsHttpPushService.class,"checkIsWorkTime >> time: " + time + ",ret = " + ret);
		return ret;
	}

	public static boolean registerAlarm(Context context)
	{
		boolean ret = false;
		if (isRegisterAlarm)
		{
			MqttService.log("已经启动pull服务，无法再启动");
		}
		else
		{
			// 正常的闹钟模式
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(ACTION_ON_ALARM);
			intent.setClass(context, VipsHttpPushService.class);
			// The receiver below builds an equal PendingIntent (same action, class and request
			// code 0), which is what lets am.cancel find this alarm.
			PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
			// The first trigger is the current elapsed time, so the alarm fires at once and then
			// every period; ELAPSED_REALTIME_WAKEUP wakes the device for it.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(), ALARM_PERIOD, pi);
			isRegisterAlarm = true;
			ret = true;
			// 注册关闭通知receiver
			IntentFilter filter = new IntentFilter("com.achievo.jalsalia.push.shutdown");
			// 注册广播
			context.registerReceiver(shutdownReceiver, filter);
		}
		return ret;
	}
	
	public static void setIsRegisterAlarm(boolean isRegister)
	{
		isRegisterAlarm = isRegister;
	}
	
	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, 1, startId);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		if (!Utils.isNull(intent))
		{
			String act = intent.getAction();
			if (act.equals(ACTION_ON_ALARM))
			{
				if (checkIsWorkTime())
				{
					NotificationManage.fetchNotification(getApplicationContext());
				}
				// Called after every alarm; while the flag is set it only logs, so it schedules
				// again only once the flag has been cleared.
				registerAlarm(getApplicationContext());
			}
			else if (act.equals(ACTION_ON_REGISTER))
			{
				registerAlarm(getApplicationContext());
			}
		}
	}

	/**
	 * 监听service停止通知
	 */
	private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(ACTION_ON_ALARM);
			alarmIntent.setClass(context, VipsHttpPushService.class);
			PendingIntent pi = PendingIntent.getService(context, 0, alarmIntent, 0);
			am.cancel(pi);
			isRegisterAlarm = false;
			// Unregistering here lets the next registerAlarm register the receiver again.
			context.unregisterReceiver(this);
		}
	};
}
