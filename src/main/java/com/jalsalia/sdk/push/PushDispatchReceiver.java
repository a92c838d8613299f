/*
 * Takes a broadcast carrying a serialized push message under the extra "message". When
 * Utils.getAppStatus returns 3 for the host package, it starts the app's launch activity with the
 * message attached as launch_from_push_message; otherwise it opens ReceiveMessageActivity with the
 * message in its extras. Both starts add FLAG_ACTIVITY_NEW_TASK because they are made from a
 * receiver context.
 */
package com.jalsalia.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.sdk.util.Utils;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.push.ReceiveMessageActivity;

public class PushDispatchReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		HttpPushMessage message = (HttpPushMessage) bundle
				.getSerializable("message");

		String packageName = AppContext.getInstance().getPackageName();
		
		if (Utils.getAppStatus(context, packageName) == 3) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.putExtra("launch_from_push_message", message);
			context.startActivity(launchIntent);
		} else {
			Intent i = new Intent(context, ReceiveMessageActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle b = new Bundle();
			b.putSerializable("message", message);
			i.putExtras(b);
			context.startActivity(i);
		}
	}
}
