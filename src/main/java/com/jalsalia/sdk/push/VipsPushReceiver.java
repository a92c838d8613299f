/*
 * Reacts only to connectivity-change broadcasts: on each one it turns notice acceptance on and
 * asks NotificationManage to start the push service, and it ignores any other action.
 */
package com.jalsalia.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class VipsPushReceiver extends BroadcastReceiver
{
	protected int messageId = 10001;
	protected String messageTitle = "示例通知";
	protected String messageContent = "";
	protected String messageSound = "";
	protected String messageImage = "";
	protected String messageVideo = "";
	protected String messageNum = "";
	protected String messageArgs = "";
	protected Intent contentIntent = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The constant is the receiver of equals, so a null action falls through.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
			MqttService.log("网络状态切换...");
			NotificationManage.setAcceptNotice(true);
			NotificationManage.startPushService(context);
		}
	}
}
