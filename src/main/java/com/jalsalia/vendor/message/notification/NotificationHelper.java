/*
 * Lazily creates one shared helper from the first context passed in, and later contexts are
 * ignored. It uses the system notification manager to cancel the notification whose id is 1.
 */
package com.jalsalia.vendor.message.notification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    private static NotificationHelper instance = null;

    private Context context;
    private NotificationManager notificationManager;

    private NotificationHelper(Context context){
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void cancelNotification(){
        // Skips cancelling when the system service lookup returned null.
        if (this.notificationManager != null){
            this.notificationManager.cancel(1);
        }
    }
}
