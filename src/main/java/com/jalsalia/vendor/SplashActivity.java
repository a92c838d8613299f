/*
 * Shows a full-screen splash, clears local caches and decides where the user lands on launch.
 * onCreate prepares the app context and stored prefs, and captures any push message from the
 * launching intent. onStart either waits one second on a background thread and opens the login
 * screen (when offline or when no saved name or token exists), or posts a token login. The shared
 * resultCallback reads the response code and routes to MainActivity, SmsAuthActivity, an SMS tip
 * dialog or back to login. Whenever launchFromPush is set, the push message is handed on to the
 * next screen.
 */
package com.jalsalia.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.login.SmsAuthActivity;
import com.jalsalia.vendor.login.SmsTipFragment;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.model.LoginData;
import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.net.parser.VendorInfoParser;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.push.PushRegister;
import com.jalsalia.vendor.utils.CacheCleaner;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends VCActivity {
    /**
     * These three codes are compared against result.getMessage(), not getCode(), in the login
     * callback, so the server is expected to put them in the message field.
     */
    private final String errorCodeInvalidUser = "2000";
    private final String errorCodeInvalidPassword = "2001";
    private final String errorCodeLocked = "5000";
    /**
     * Set only when the launching intent carries "launch_from_push_message"; forwarded unchanged
     * to whichever screen follows the splash.
     */
    private HttpPushMessage pushMessage;
    private boolean launchFromPush = false;

    /**
     * Milliseconds the splash stays visible before moving to login when no login request is sent.
     */
    private final int splashDelayMillis = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Must run before onStart, whose offline toast reads AppContext.getContext().
        AppContext.init(this.getApplicationContext());

        TrackerUtils.trackLaunch();
        CacheCleaner.clearWorkOrderCache();
        CacheCleaner.clearUploadDir();
        CacheCleaner.clearMainCache();

        initSession();

        Intent intent = getIntent();
        // The push flag is raised only for a non-null extra, so a normal launch leaves pushMessage
        // null and launchFromPush false.
        if (intent != null && intent.getSerializableExtra("launch_from_push_message") != null) {
            launchFromPush = true;
            pushMessage = (HttpPushMessage) intent.getSerializableExtra("launch_from_push_message");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Offline path: show the hint and leave for login after the delay without attempting a
        // login request.
        boolean isConnected = NetworkMonitor.getInstance().isConnected();
        if (!isConnected) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            // The sleep runs off the main thread so the splash layout stays on screen for 1000 ms;
            // an interrupted sleep is only logged and navigation still happens.
            Thread splashThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(splashDelayMillis);
                    } catch (InterruptedException e) {
                        VendorLog.logException("vendor", e);
                    }
                    goToLogin();
                    finish();
                }

            });
            splashThread.start();
            return;
        }
        // Prefs must be ready before the saved credentials are read below.
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(this);
        }

        String userName = VendorPrefs.getUserName();
        String token = VendorPrefs.getToken();
        String sessionId = VendorPrefs.getSessionId();
        // A missing name or token means there is no saved session, so the same delayed login path
        // is taken; an empty sessionId alone does not stop auto login.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(token)) {
            Thread splashThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(splashDelayMillis);
                    } catch (InterruptedException e) {
                        VendorLog.logException("vendor", e);
                    }
                    goToLogin();
                    finish();
                }

            });
            splashThread.start();
            return;
        }

        // Encoding and JSON failures are only logged, so the activity then stays on the splash
        // with no navigation.
        try {
            login(userName, token, sessionId);
        } catch (ParseException e) {
            VendorLog.logException("vendor", e);
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        } catch (IOException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Only request type 3, the type login() sends, is handled; any other type is ignored.
     */
    private RequestCallback resultCallback = new RequestCallback() {

        @Override
        public void onSuccess(int requestType, String resultStr) {
            switch (requestType) {
            case 3: // login
                // An empty body is treated the same as a server outage.
                if (StringUtils.isEmpty(resultStr)) {
                    Toast.makeText(SplashActivity.this, R.string.generic_server_down, Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                    break;
                }
                // The branches below are tested in order and the first match wins; code "1" means
                // the token login succeeded.
                ResultData result = VendorInfoParser.getInstance().parseResponse(resultStr);
                if ((result != null) && "1".equalsIgnoreCase(result.getCode())) {
                    if (!VendorPrefs.isReady()) {
                        VendorPrefs.init(SplashActivity.this);
                    }

                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // Assumes the parser put a LoginData into the result whenever the code is "1".
                    LoginData loginData = (LoginData) result.getData();
                    mainIntent.putExtra("permissions", loginData.getPermissions());
                    if (launchFromPush) {
                        mainIntent.putExtra("launch_from_push_message", pushMessage);
                    }
                    startActivity(mainIntent);
                    finish();
                    // Push registration for this user is started after MainActivity has been
                    // launched and the splash finished.
                    new PushRegister().registerDevice(SplashActivity.this, null,
                            "1", null, VendorPrefs.getUserId());
                } else if ((result != null) && "1005".equalsIgnoreCase(result.getCode())) {
                    // Code "1005" asks for SMS verification, with the phone number carried in the
                    // type field.
                    final String phoneNum = result.getType(); // get phone number
                    // Without a phone number, a tip dialog is shown instead; confirming it goes to
                    // login, and return leaves onSuccess so no other branch runs.
                    if (StringUtils.isEmpty(phoneNum)) {
                        final SmsTipFragment tipFragment = new SmsTipFragment();
                        tipFragment.setOnConfirmListener(new SmsTipFragment.OnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                tipFragment.dismiss();
                                goToLogin();
                                finish();
                            }

                        });
                        tipFragment.show(getSupportFragmentManager(), "sms_tip");
                        return;
                    }
                    Intent intent = new Intent(SplashActivity.this, SmsAuthActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("userName", VendorPrefs.getUserName());
                    if (launchFromPush) {
                        intent.putExtra("launch_from_push_message", pushMessage);
                    }
                    startActivity(intent);
                    finish();
                } else if ((result != null) && "0".equalsIgnoreCase(result.getCode())) {
                    // Code "0" only shows a toast; nothing navigates, so the splash stays open.
                    Toast.makeText(SplashActivity.this, R.string.loading_activity_checkcode_error, Toast.LENGTH_LONG).show();
                } else if ((result != null) && "-2001".equalsIgnoreCase(result.getCode())) {
                    String errorMsg = result.getMessage();
                    Toast.makeText(SplashActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                } else if (resultStr.contains("Invalid User") || resultStr.contains("Invalid Password")) {
                    Toast.makeText(SplashActivity.this, R.string.account_or_password_error, Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                } else if ((result != null) && (errorCodeInvalidUser.equals(result.getMessage()) || errorCodeInvalidPassword.equals(result.getMessage()) || errorCodeLocked
                        .equals(result.getMessage()))) {
                    Toast.makeText(SplashActivity.this, R.string.account_or_password_error, Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                } else if ((result != null) && "2007".equalsIgnoreCase(result.getCode())) {
                    // Code "2007" shows the server message and, like code "0", stays on the
                    // splash.
                    Toast.makeText(SplashActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // Anything else, including a null parse result, is reported as server down and
                    // sent to login.
                    Toast.makeText(SplashActivity.this, R.string.generic_server_down, Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                }
                break;
            default:
                break;
            }

        }

        @Override
        public void onError(int requestType, String errorMsg) {
            // Any request failure shows its message and returns to login.
            Toast.makeText(SplashActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            goToLogin();
            finish();
        }

    };

    /**
     * Sends name, token, session id and device id as a UTF-8 JSON body with request type 3, so the
     * response arrives in the type 3 branch of resultCallback.
     */
    private void login(String userName, String token, String sessionId) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("token", token);
        jsonObject.put("sessionId", sessionId);
        jsonObject.put("deviceId", getLocalDeviceId());

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        HttpRequestHelper.postRequestWithBytesAndContext(this, 3, "/index.php?vip_c=login&vip_a=doAction", headers,
                jsonObject.toString().getBytes("utf-8"), resultCallback);
    }

    /**
     * Runs in onCreate before onStart reads the credentials; if reading the user name throws, the
     * stored values are cleared so the later checks in onStart do not work from unreadable data.
     */
    private void initSession() {
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(this);
        }

        // clear the stored login data if it cannot be read
        try {
            VendorPrefs.getUserName();
        } catch (IllegalArgumentException e) {
            VendorPrefs.clear();
        }
    }

    private String getLocalDeviceId() {
        String deviceId = DeviceUtils.getDeviceId(this).toString();
        return deviceId;
    }

    /**
     * Only starts the login screen; each caller follows it with finish() itself.
     */
    private void goToLogin() {
        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
        if (launchFromPush) {
            loginIntent.putExtra("launch_from_push_message", pushMessage);
        }
        startActivity(loginIntent);
    }
}
