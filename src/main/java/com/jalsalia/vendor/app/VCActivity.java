/*
 * Every screen deriving from this class adds itself to one static list on create and leaves it on
 * destroy, and the newest created or resumed screen becomes currentActivity. AppContext uses the
 * list to look for a class and to finish all screens, and Launcher starts new screens from it.
 * Each screen builds its LoadingDialog lazily, and the title bar's StateListener callbacks are
 * routed through chains of overridable hooks.
 */
package com.jalsalia.vendor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;

import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.callback.StateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: keeps the activity stack, shows the loading UI and forwards the
 * title bar's clicks (StateListener) to hooks the screens override.
 */
public class VCActivity extends AppCompatActivity implements StateListener {

    /**
     * Kept in creation order with the newest last; every access synchronizes on the list itself.
     */
    private static final List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Set on each create and resume, so it tracks the last screen shown; it is not guarded by the
     * lock.
     */
    private static VCActivity currentActivity;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up AppContext when it has no context yet, so the getters this screen uses work.
        if (AppContext.getContext() == null) {
            AppContext.init(getApplicationContext());
        }
        synchronized (activityStack) {
            activityStack.add(this);
        }
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; the subclass hooks then release
        // their state.
        hideLoading2();
        releaseFragments();
        clearFragmentCache();
        clearAttachmentViews();
        releaseViews();
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        // When the current screen dies, the newest remaining entry takes over, or null if none is
        // left. With A, B and C stacked and C current, destroying C makes B current.
        if (currentActivity == this) {
            currentActivity = null;
            synchronized (activityStack) {
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    if (activityStack.get(i) instanceof VCActivity) {
                        currentActivity = (VCActivity) activityStack.get(i);
                        break;
                    }
                }
            }
        }
        super.onDestroy();
    }

    // activity stack

    public static VCActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the newest created entry, which can differ from currentActivity after an older
     * screen resumes.
     */
    public static Activity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    static boolean isInStack(String className) {
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void finishAll() {
        List<Activity> activities;
        synchronized (activityStack) {
            // The list is copied under the lock so that finish(), whose onDestroy later removes
            // entries, does not change the list being walked; screens finish newest first.
            activities = new ArrayList<Activity>(activityStack);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * The chat account was forced off while the main screen is gone: the chat login is shown
     * again on top of the current screen.
     */
    public static void handleChatOffNow() {
        Activity top = getTopActivity();
        if (top != null) {
            Intent intent = new Intent();
            // The target is named by a string, so that exact class name must be registered or
            // startActivity throws; nothing happens when no screen is stacked.
            intent.setClassName(top, "com.jalsalia.vendor.chat.ChatLoginActivity");
            top.startActivity(intent);
        }
    }

    public static Launcher getLauncher() {
        // A fresh Launcher per call keeps the target and extras from leaking between launches.
        return new Launcher();
    }

    /**
     * Starts an activity from the current one: setTarget(Class), putExtra(...)*, launch(requestCode, options).
     */
    public static class Launcher {
        private Class<?> target;
        private final Bundle extras = new Bundle();

        public Launcher setTarget(Class<?> target) {
            this.target = target;
            return this;
        }

        public Launcher putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Launcher putExtra(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Launcher putExtra(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Launcher putExtra(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Launcher putExtra(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        public Launcher putExtra(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public void launch(int requestCode, Bundle options) {
            // Starts from currentActivity, or else from the newest stacked screen. With neither,
            // the application context starts the target in a new task, as a non-activity context
            // requires, and requestCode is ignored.
            Activity from = getCurrentActivity();
            if (from == null) {
                from = getTopActivity();
            }
            Intent intent;
            if (from == null) {
                intent = new Intent(AppContext.getContext(), target);
                intent.putExtras(extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent, options);
                return;
            }
            intent = new Intent(from, target);
            intent.putExtras(extras);
            // A requestCode of 0 or more asks for a result; -1 or any other negative value starts
            // the screen plainly.
            if (requestCode >= 0) {
                from.startActivityForResult(intent, requestCode, options);
            } else {
                from.startActivity(intent, options);
            }
        }
    }

    // loading UI

    public void showLoading2() {
        // A finishing screen gets no dialog; the dialog is built once and reused.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading2() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * showProgress and hideProgress are aliases of the loading pair.
     */
    public void showProgress() {
        showLoading2();
    }

    public void hideProgress() {
        hideLoading2();
    }

    // hooks (called from onDestroy)

    protected void releaseViews() {
    }

    /**
     * Empty by default; onDestroy calls releaseFragments, clearFragmentCache, clearAttachmentViews
     * and releaseViews in that order.
     */
    protected void releaseFragments() {
    }

    protected void clearFragmentCache() {
    }

    protected void clearAttachmentViews() {
    }

    // hooks of the title bar's back button (onHide), each passing on to the next

    public void onBackAction() {
        // A back press runs onHide, then onBackAction, onBackClick, onNavigateBack,
        // onExitRequested and onExit, and finally finish(); an override that skips super ends the
        // chain at that step.
        onBackClick();
    }

    public void onBackClick() {
        onNavigateBack();
    }

    public void onNavigateBack() {
        onExitRequested();
    }

    public void onExitRequested() {
        onExit();
    }

    public void onExit() {
        finish();
    }

    // hooks of the filter button (onShow), the create order button (onReset), the edit button (onRetry)

    public void openFilter() {
        // The filter button reaches onRightButtonClick, which is empty by default.
        onRightButtonClick();
    }

    public void onRightButtonClick() {
    }

    public void onCreateOrderClicked() {
    }

    public void onSetup() {
    }

    // StateListener

    @Override
    public void onShow() {
        openFilter();
    }

    @Override
    public void onHide() {
        onBackAction();
    }

    @Override
    public void onRetry() {
        onSetup();
    }

    /**
     * Does nothing unless a screen overrides it.
     */
    @Override
    public void onMore() {
    }

    @Override
    public void onReset() {
        onCreateOrderClicked();
    }

    /**
     * The title bar's QR button: opens the scanner.
     */
    @Override
    public void onClear() {
        // Starts the scanner without asking for a result, so this screen is not told what was
        // scanned.
        startActivity(new Intent(this, CaptureActivity.class));
    }
}
