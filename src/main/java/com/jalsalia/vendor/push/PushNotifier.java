/*
 * Posts a system notification for each incoming push message and clears them all when a clear
 * broadcast arrives. One instance is made through getInstance, but the context, notification
 * manager and receiver flag are static and shared. getInstance registers the clear receiver
 * whenever it is not registered. The receiver unregisters itself after cancelling, so the next
 * getInstance call registers it again. Tapping a notification sends the message on to
 * PushDispatchReceiver.
 */
package com.jalsalia.vendor.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.PushDispatchReceiver;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

public class PushNotifier {
    private Notification notification;
    private NotificationCompat.Builder builder;
    /**
     * Counts notifications posted by this instance and supplies both the PendingIntent request
     * code and the notification id.
     */
    private int notificationId = 0;
    private static Context appContext;
    private static NotificationManager notificationManager;
    private static PushNotifier instance = null;
    private static boolean receiverRegistered = false;

    private PushNotifier(Context context) {
        appContext = context;

        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * The instance is built only on the first call, so contexts passed later are ignored, while
     * registration is checked on every call.
     */
    public static PushNotifier getInstance(Context context) {
        if (instance == null) {

            instance = new PushNotifier(context);
        }

        if (!receiverRegistered) {
            registerClearReceiver();
            setReceiverRegistered(true);
        }
        return instance;
    }

    private static void setAppContext(Context context) {
        appContext = context;
    }

    private static void setReceiverRegistered(boolean receiverRegistered) {
        PushNotifier.receiverRegistered = receiverRegistered;
    }

    private static BroadcastReceiver clearReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // This action string has to match the one added to the filter in
            // registerClearReceiver.
            if ("BROADCAST_CLEAR_MESSAGEcom.jalsalia.vendor".equals(intent.getAction())) {

                if (notificationManager != null) {
                    notificationManager.cancelAll();

                    // Unregistering here and clearing the flag lets getInstance register the
                    // receiver afresh later.
                    if (receiverRegistered) {
                        unregisterClearReceiver();
                        setReceiverRegistered(false);
                    }
                }
            }
        }
    };

    private static void registerClearReceiver() {

        IntentFilter filter = new IntentFilter();

        filter.addAction("BROADCAST_CLEAR_MESSAGEcom.jalsalia.vendor");

        appContext.registerReceiver(clearReceiver, filter);
    }

    private static void unregisterClearReceiver() {

        if (clearReceiver != null && appContext != null) {

            appContext.unregisterReceiver(clearReceiver);
        }
    }

    public void show(HttpPushMessage message) {

        // Falls back to the application-wide context when none has been stored.
        if (appContext == null) {

            setAppContext(AppContext.getContext());
        }
        Intent notifyIntent = new Intent(appContext, PushDispatchReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        notifyIntent.putExtras(bundle);
        // A distinct request code per message keeps each PendingIntent apart. FLAG_UPDATE_CURRENT
        // would otherwise overwrite the extras of an earlier one with the same code and intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(appContext,
                notificationId + 100, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(appContext);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        // 设置通知标题
        builder.setContentTitle((CharSequence) appContext.getResources().getString(R.string.launcher_name));
        // 设置通知内容
        builder.setContentText(message.getContent());
        builder.setWhen(System.currentTimeMillis());
        // 设置通知小Icon
        builder.setSmallIcon(R.mipmap.vendor_app_launch_icon);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setLocalOnly(false);
        builder.setTicker(appContext.getResources().getString(R.string.launcher_name));

        notification = builder.build();

        // The counter is incremented between its two uses, so the first message uses request code
        // 100 and notification id 101, and the next uses 101 and 102. Rising ids keep earlier
        // notifications from being replaced.
        notificationId++;
        // 发送该通知
        notificationManager.notify(notificationId + 100, notification);
    }

}
