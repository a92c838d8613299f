/*
 * Static holder of process-wide state. init stores one Context, which the resource, package and
 * device getters read, and hands it to VendorPrefs, which the session getters query. Many getters
 * are aliases of one another. Calls that touch context need init to have run first:
 * ApplicationController.onCreate does this, and VCActivity.onCreate repeats it when the context is
 * still missing. Only the screen-size getters fall back when the context is absent.
 */
package com.jalsalia.vendor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Global app state: the application context, the session values kept in VendorPrefs, the
 * server hosts (res/values/hosts.xml) and the screen metrics.
 */
public class AppContext {

    public enum BuildType {
        PROD, TEST, DEV
    }

    public enum AccountType {
        MASTER, SUB
    }

    /**
     * Public and writable from anywhere; it starts as TEST, and the host getters below do not read
     * it.
     */
    public static BuildType buildType = BuildType.TEST;

    private static final String API_KEY = "vendor_android";
    private static final String API_SECRET = "vendor_android_upload";

    private static Context context;

    /**
     * Held weakly so a finished main screen can still be garbage collected; get() may return null
     * at any time.
     */
    private static WeakReference<Activity> mainActivity;

    private AppContext() {
    }

    public static void init(Context ctx) {
        // The application context is kept, so this static field normally does not pin an Activity;
        // ctx itself is used only when that returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        VendorPrefs.init(context);
    }

    /**
     * getInstance, getContext and getAppContext all return the same field, which is null before
     * init.
     */
    public static Context getInstance() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Anything that is not an Activity is ignored, and the earlier reference stays.
     */
    public static void setActivity(Context activity) {
        if (activity instanceof Activity) {
            mainActivity = new WeakReference<Activity>((Activity) activity);
        }
    }

    public static boolean isActivityInStack(Context ctx, String className) {
        // Checks this app's own VCActivity stack first, then up to ten running tasks from the
        // system. Only each task's base activity is compared, so a non-VCActivity class that is
        // not a task's base is missed.
        if (VCActivity.isInStack(className)) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.baseActivity != null && className.equals(task.baseActivity.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        return false;
    }

    public static void exit() {
        // Finishes every stacked screen, newest first, then the main screen if it is still
        // referenced.
        VCActivity.finishAll();
        if (mainActivity != null && mainActivity.get() != null) {
            mainActivity.get().finish();
        }
    }

    public static void exitApp() {
        exit();
    }

    // hosts

    private static String host(int resId) {
        // Hosts come from string resources, so the values depend on the resource set built into
        // the app; each call reads them again.
        return context.getResources().getString(resId);
    }

    public static String getBaseUrl() {
        return host(R.string.host_base_url);
    }

    public static String getHost() {
        return host(R.string.host_api_host);
    }

    public static String getVendorUrl() {
        return host(R.string.host_vendor_url);
    }

    public static String getVerificationCodeUrl() {
        return host(R.string.host_verification_code_url);
    }

    public static String getChatHost() {
        return host(R.string.host_chat_host);
    }

    public static int getChatPort() {
        return context.getResources().getInteger(R.integer.host_chat_port);
    }

    public static String getTrackerBaseUrl() {
        return host(R.string.host_tracker_base_url);
    }

    public static String getNotificationBaseUrl() {
        return host(R.string.host_notification_base_url);
    }

    public static String getNotificationMqttHost() {
        return host(R.string.host_notification_mqtt_host);
    }

    public static String getMqttHost() {
        return host(R.string.host_mqtt_host);
    }

    public static String getApiKey() {
        return API_KEY;
    }

    public static String getApiSecret() {
        return API_SECRET;
    }

    // app

    public static String getAppName() {
        return context.getResources().getString(R.string.app_name);
    }

    public static String getVersionName() {
        try {
            // Falls back to a fixed version string when the package lookup fails or has no
            // versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        return "2.25.0";
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    // session

    public static String getUserId() {
        return VendorPrefs.getUserId();
    }

    public static String getUserName() {
        return VendorPrefs.getUserName();
    }

    public static String getCurrentUser() {
        return VendorPrefs.getUserName();
    }

    public static String getUserNick() {
        return VendorPrefs.getUserNickname();
    }

    public static String getUserNickName() {
        return VendorPrefs.getUserNickname();
    }

    public static String getToken() {
        return VendorPrefs.getToken();
    }

    public static String getUserToken() {
        return VendorPrefs.getToken();
    }

    public static String getSessionId() {
        return VendorPrefs.getSessionId();
    }

    public static String getVendorId() {
        return VendorPrefs.getVendorId();
    }

    public static String getVendorCode() {
        return VendorPrefs.getVendorCode();
    }

    public static String getVendorName() {
        return VendorPrefs.getVendorName();
    }

    /**
     * Operator id and shop account id both return the stored user id; operator name and current
     * user both return the stored user name.
     */
    public static String getOperatorId() {
        return VendorPrefs.getUserId();
    }

    public static String getOperatorName() {
        return VendorPrefs.getUserName();
    }

    public static String getShopAccountId() {
        return VendorPrefs.getUserId();
    }

    public static AccountType getAccountType() {
        // Only a stored 1 means MASTER; any other value gives SUB.
        return VendorPrefs.getAccountType() == 1 ? AccountType.MASTER : AccountType.SUB;
    }

    // screen

    private static DisplayMetrics getDisplayMetrics() {
        // Before init, the system resources stand in, so screen sizes are still available.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        // resource exists.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
