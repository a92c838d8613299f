/*
 * Drives the second login step, where a user proves ownership of a phone number with an SMS code.
 * onCreate binds the views and reads the phone number, user name and optional push message from
 * the launching intent. Tapping fetch sends request 51 and starts a 60-second countdown on the
 * button, and tapping confirm sends request 52 with the typed code. Both replies go to one shared
 * callback that branches on the request code. A passed check opens MainActivity, while back or
 * exit reopens LoginActivity, and both paths forward the push message.
 */
package com.jalsalia.vendor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vendor.LoginActivity;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.model.LoginData;
import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.net.parser.VendorInfoParser;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.push.PushRegister;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SmsAuthActivity extends VCActivity {
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_fetch)
    TextView tvFetch;
    @BindView(R.id.tv_sms_confirm)
    TextView tvSmsConfirm;
    @BindString(R.string.sms_auth_countdown_unit)
    String unit;
    @BindString(R.string.sms_auth_fetch)
    String fetch;
    @BindString(R.string.sms_auth_get_code_exception)
    String exception;
    @BindString(R.string.generic_server_down)
    String failure;

    private String phoneNumber;
    private String userName;
    private HttpPushMessage pushMessage;
    /**
     * Set from pushMessage in readIntentExtras; both navigation paths check it before forwarding
     * the message.
     */
    private boolean launchedFromPush;
    private Subscription countdownSubscription;
    private Unbinder unbinder;

    /**
     * Handles replies to both requests this screen sends and tells them apart by the request code
     * each call passes: 51 for fetching the SMS, 52 for checking it.
     */
    private RequestCallback responseListener = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            ResultData resultData = VendorInfoParser.getInstance().parseResponse(response);
            // A reply that cannot be parsed shows the generic server-down text instead of a server
            // message.
            if (resultData == null) {
                ToastUtils.showToast(failure);
                return;
            }
            switch (requestCode) {
                // Only the message of the fetch reply is used; its data is ignored.
                case 51:
                    ToastUtils.showToast(resultData.getMessage());
                    break;
                case 52:
                    // Only code "1007" counts as a passed check, and any other code just shows the
                    // server's message and keeps the user on this screen.
                    if ("1007".equals(resultData.getCode())) {
                        setResult(RESULT_OK);
                        Intent intent = new Intent(SmsAuthActivity.this, MainActivity.class);
                        LoginData loginData = (LoginData) resultData.getData();
                        // Without login data the screen stays open and only the message is shown.
                        if (loginData == null) {
                            ToastUtils.showToast(resultData.getMessage());
                        } else {
                            intent.putExtra("permissions", loginData.getPermissions());

                            PushRegister registerDevice = new PushRegister();
                            // Registers the device for push under the stored user id once the
                            // check has passed.
                            registerDevice.registerDevice(SmsAuthActivity.this, null, "1", null, VendorPrefs.getUserId());
                            if (launchedFromPush) {
                                intent.putExtra("launch_from_push_message", pushMessage);
                            }
                            // Calling finish after startActivity removes this screen, so back from
                            // MainActivity does not return here.
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(resultData.getMessage());
                    }
                    break;
            }
        }

        @Override
        public void onError(int requestCode, String response) {
            ToastUtils.showToast(response);
        }
    };

    /**
     * Sent as a GET with the device id and user name, and the reply reaches responseListener under
     * code 51.
     */
    private void requestSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", getLocalDeviceId());
        params.put("userName", userName);
        HttpRequestHelper.getRequestWithMap(this, 51,
                "/index.php?vip_c=appSms&vip_a=getMsg", params, null, responseListener);
    }

    /**
     * Sent as a POST with the typed code, device id and user name, and the reply arrives under
     * code 52. Confirm only becomes enabled once six or more characters are typed, as
     * afterTextChanged enforces.
     */
    private void submitAuthCode() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", getLocalDeviceId());
        params.put("code", etAuthCode.getText().toString());
        params.put("userName", userName);
        HttpRequestHelper.postRequestWithContext(this, 52,
                "/index.php?vip_c=appSms&vip_a=checkMsgApp", null, params, null, responseListener);
    }

    /**
     * Tests whether a screen point lies within the view's on-screen rectangle, edges included, and
     * the view is clickable. For a view at (100, 200) measuring 300 by 50, the point (400, 250) is
     * inside and (401, 250) is not.
     */
    private boolean isTouchInside(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Must run after ButterKnife.bind, because it writes to tvPhoneNumber.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNum");
        userName = intent.getStringExtra("userName");
        pushMessage = (HttpPushMessage) intent.getSerializableExtra("launch_from_push_message");
        launchedFromPush = pushMessage != null;
        tvPhoneNumber.setText(phoneNumber);
    }

    /**
     * Sets result code -2, closes this screen and opens LoginActivity, so leaving returns the user
     * to the first login step.
     */
    private void exitWithCancel() {
        setResult(-2);
        finish();
        goToLogin();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (launchedFromPush) {
            intent.putExtra("launch_from_push_message", pushMessage);
        }
        startActivity(intent);
    }

    // Counts down 60 seconds on the fetch button, keeping it disabled meanwhile
    private void startCountdown() {
        // interval emits 0 through 59 one second apart, and take stops after 60 items. The map
        // turns these into 59 down to 0, so the button reads 59 after the first second and 0 just
        // before it is re-enabled.
        countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .take(60)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60L - aLong - 1L;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        tvFetch.setEnabled(false);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs only when all 60 ticks have been delivered; an unsubscribe from
                        // cancelCountdown skips it.
                        tvFetch.setEnabled(true);
                        tvFetch.setText(fetch);
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Shows the remaining seconds followed by the unit string.
                        tvFetch.setText(aLong + unit);
                    }
                });
    }

    private void cancelCountdown() {
        // Stays null until fetch is first tapped.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @OnTextChanged(value = R.id.et_auth_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // Six or more characters enable confirm, and five keep it disabled. Deleting back below
        // six disables it again.
        tvSmsConfirm.setEnabled(length >= 6);
    }

    private String getLocalDeviceId() {
        return DeviceUtils.getDeviceId(this).toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-relative, which matches getLocationOnScreen in isTouchInside.
        // A touch anywhere outside the code field hides the keyboard.
        if (!isTouchInside(etAuthCode, (int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(etAuthCode.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An exit request from the base activity takes the same path as back.
     */
    @Override
    public void onExitRequested() {
        exitWithCancel();
    }

    /**
     * Back does more than close the screen: it goes through exitWithCancel and reopens
     * LoginActivity.
     */
    @Override
    public void onBackPressed() {
        exitWithCancel();
    }

    @OnClick({R.id.tv_fetch, R.id.tv_sms_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fetch:
                requestSmsCode();
                // Each tap sends a new request and restarts the countdown. The button stays
                // disabled while counting, which blocks repeat taps until the countdown ends.
                startCountdown();
                break;
            case R.id.tv_sms_confirm:
                submitAuthCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_auth);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its main-thread callbacks no longer update the views of a
        // destroyed activity.
        cancelCountdown();
    }
}
