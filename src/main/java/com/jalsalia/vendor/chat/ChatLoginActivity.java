/*
 * Chat sign-in screen that asks for username, password and captcha text, prefilled from
 * VendorPrefs where stored values exist. fetchCaptcha downloads the captcha image on a worker
 * thread, and CaptchaHandler passes the result back on the main thread to captchaListener.
 * captchaListener shows the image and keeps the Set-Cookie string in verificationCookie. login
 * checks the network and the fields, then calls ChatHelper with the fields and that cookie on
 * another worker thread; this class reacts only to a false result, by closing the loading dialog
 * and showing a toast. Back and cancel both restore MainActivity's last channel and finish.
 */
package com.jalsalia.vendor.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ChatLoginActivity extends VCActivity implements View.OnClickListener {
    /**
     * Static handle, set in onCreate and cleared in onDestroy, that lets other code reach the live
     * screen through getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static ChatLoginActivity instance;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText verificationCodeEditText;

    private ImageView usernameDeleteView;
    private ImageView passwordDeleteView;
    private ImageView verificationCodeImage;

    private Button loginButton;
    private Button cancelButton;

    private LoadingDialog loadingDialog;

    /**
     * Set-Cookie text from the latest captcha download, passed to ChatHelper.login with the typed
     * code; each captcha result replaces it, even with an empty string.
     */
    private String verificationCookie;

    /**
     * Creates the dialog lazily, since dismissLoadingDialog drops it, and skips show when it is
     * already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public static void setInstance(ChatLoginActivity activity) {
        instance = activity;
    }

    public static ChatLoginActivity getInstance() {
        return instance;
    }

    private void initViews() {

        usernameEditText = (EditText) findViewById(R.id.username_edittext);
        passwordEditText = (EditText) findViewById(R.id.password_edittext);
        verificationCodeEditText = (EditText) findViewById(R.id.verification_code_edittext);
        usernameDeleteView = (ImageView) findViewById(R.id.username_text_delete);
        passwordDeleteView = (ImageView) findViewById(R.id.password_text_delete);
        verificationCodeImage = (ImageView) findViewById(R.id.verification_code_image);
        loginButton = (Button) findViewById(R.id.login_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);


        usernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon is visible only while the field holds text.
                if (s != null && s.length() > 0) {
                    usernameDeleteView.setVisibility(View.VISIBLE);
                } else {
                    usernameDeleteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s != null && s.length() > 0) {
                    passwordDeleteView.setVisibility(View.VISIBLE);
                } else {
                    passwordDeleteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // loadVerificationCode always returns null, so the default image is shown here and the
        // real captcha replaces it later through CaptchaHandler.
        Bitmap bitmap = loadVerificationCode(AppContext.getVerificationCodeUrl());
        if (bitmap != null) {
            verificationCodeImage.setImageBitmap(bitmap);
        } else {
            verificationCodeImage
                    .setImageResource(R.mipmap.chat_verification_code_default);
        }

        usernameDeleteView.setOnClickListener(this);
        passwordDeleteView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        verificationCodeImage.setOnClickListener(this);

        // Prefs are initialised here if that has not happened yet, before the saved credentials
        // are read.
        if (!VendorPrefs.isInitialized()) {
            VendorPrefs.init(this);
        }

        String username = VendorPrefs.getChatUsername();
        if (!StringUtils.isEmpty(username)) {
            usernameEditText.setText(username);
        }

        String password = VendorPrefs.getChatPassword();
        if (!StringUtils.isEmpty(password)) {
            passwordEditText.setText(password);
        }

    }

    private void login() {
        // With no network only a toast is shown; otherwise the fields are checked in the order
        // username, password, captcha, and the first empty one stops the login with its own toast.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
        } else {
            final String username = usernameEditText.getText().toString();
            final String password = passwordEditText.getText().toString();
            final String verificationCode = verificationCodeEditText
                    .getText().toString();
            if (StringUtils.isEmpty(username)) {
                Toast.makeText(this, R.string.loading_acitvity_username_empty_toast,
                        Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.loading_acitvity_passord_empty_toast,
                        Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(verificationCode)) {
                Toast.makeText(this, R.string.chat_login_verification_code_empty_toast,
                        Toast.LENGTH_LONG).show();
            } else {
                showLoadingDialog();
                // ChatHelper.login runs on a new thread; verificationCookie is read when that
                // thread runs, so it is the cookie of the latest captcha at that moment.
                new Thread(new Runnable() {
                    public void run() {

                        boolean result = ChatHelper.getInstance().login(
                                username, password, verificationCode, verificationCookie);
                        VendorLog.info("Casey", "result..." + result);
                        // Only a false result touches the UI, through runOnUiThread because
                        // dialogs and toasts need the main thread; a true result leaves the dialog
                        // open here.
                        if (!result) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissLoadingDialog();
                                    Toast.makeText(ChatLoginActivity.this,
                                            R.string.chat_login_failed, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }).start();

            }
        }
    }

    private void exitLogin() {
        // Asks MainActivity to restore its last channel, then closes this screen.
        MainActivity.getInstance().restoreLastChannel();
        finish();
    }

    /**
     * Callback that receives the target view, the decoded captcha (which may be null) and the
     * joined Set-Cookie string.
     */
    public interface OnCaptchaLoadedListener {
        void onCaptchaLoaded(ImageView captchaImage, Bitmap captcha, String cookie);
    }

    private OnCaptchaLoadedListener captchaListener = new OnCaptchaLoadedListener() {

        @Override
        public void onCaptchaLoaded(ImageView captchaImage, Bitmap captcha,
                                    String cookie) {
            // A null bitmap leaves the current image in place, but the cookie below is stored
            // either way.
            if (captcha != null) {

                if (captchaImage != null) {
                    captchaImage.setImageBitmap(captcha);
                }
            }
            verificationCookie = cookie;

        }

    };


    /**
     * Starts the download and returns null at once. The result reaches captchaListener through the
     * handler, and nothing is posted when fetchCaptcha returns null. The handler is created on the
     * calling thread; initViews and refreshVerificationCode call this from the main thread, so
     * handleMessage runs there.
     */
    public Bitmap loadVerificationCode(final String url) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
        } else {
            final CaptchaHandler handler = new CaptchaHandler(this);
            Thread thread = new Thread() {
                public void run() {
                    CaptchaResult result = fetchCaptcha(url);
                    if (result != null) {
                        // obtainMessage puts the result in msg.obj with what set to 0.
                        Message message = handler.obtainMessage(0, result);
                        handler.sendMessage(message);
                    }
                }
            };

            thread.start();


        }
        return null;

    }

    /**
     * Returns null if opening, reading or decoding throws. A stream that cannot be decoded still
     * yields a result, with a null bitmap and whatever cookie was sent. It runs on a worker thread
     * because Android forbids network calls on the main thread.
     */
    public CaptchaResult fetchCaptcha(String url) {
        InputStream in = null;
        CaptchaResult result = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            in = conn.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(in, null, options);

            // All Set-Cookie values are joined with "; ", so "a=1" and "b=2" become "a=1; b=2".
            // Header names are case-insensitive, and the status line's null key never matches.
            String setCookie = "";
            Map<String, List<String>> headers = conn.getHeaderFields();
            for (String key : headers.keySet()) {
                if ("Set-Cookie".equalsIgnoreCase(key)) {

                    List<String> setCookies = headers.get(key);

                    if (setCookies != null) {
                        for (int i = 0; i < setCookies.size(); i++) {
                            setCookie += ((StringUtils.isEmpty(setCookie)) ? "" : "; ")
                                    + setCookies.get(i);

                        }
                    }
                }
            }
            VendorLog.info("Morgan", "Set-Cookie length: " + setCookie.length());
            result = new CaptchaResult();
            result.bitmap = b;
            result.cookie = setCookie;
        } catch (Exception ex) {
            VendorLog.logException("vendor", ex);

        } finally {
            // The stream is closed in every case, and a failure to close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    VendorLog.logException("vendor", ioe);
                }
            }
        }
        return result;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is consumed, and it exits. The Back key-down and all other keys
        // go to the default dispatch.
        boolean is_consumed = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            exitLogin();
        } else {
            is_consumed = super.dispatchKeyEvent(event);
        }
        return is_consumed;
    }

    /**
     * Guarded by the null check because releaseViews nulls verificationCodeImage in onDestroy.
     */
    public void refreshVerificationCode() {

        if (verificationCodeImage != null) {

            Bitmap bitmap = loadVerificationCode(AppContext.getVerificationCodeUrl());
            if (bitmap != null) {
                verificationCodeImage.setImageBitmap(bitmap);
            } else {
                verificationCodeImage
                        .setImageResource(R.mipmap.chat_verification_code_default);
            }
        }

    }

    /**
     * Drops the dialog reference after dismissing it, so the next showLoadingDialog builds a fresh
     * one.
     */
    public void dismissLoadingDialog() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;

    }

    /**
     * Static, and holds the activity only weakly, so a captcha message still queued does not keep
     * a destroyed activity reachable.
     */
    static class CaptchaHandler extends Handler {
        WeakReference<ChatLoginActivity> activityRef;

        CaptchaHandler(ChatLoginActivity activity) {
            activityRef = new WeakReference<ChatLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatLoginActivity activity = activityRef.get();
            CaptchaResult result = (CaptchaResult) msg.obj;
            // msg.obj is the CaptchaResult built by fetchCaptcha; it is not null here because null
            // results are never sent.
            activity.captchaListener.onCaptchaLoaded(
                    activity.verificationCodeImage, result.bitmap, result.cookie);
        }
    }

    class CaptchaResult {
        Bitmap bitmap;
        String cookie;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.username_text_delete:
                if (usernameEditText != null) {
                    usernameEditText.setText("");
                    usernameEditText.requestFocus();
                }
                break;
            case R.id.password_text_delete:
                if (passwordEditText != null) {
                    passwordEditText.setText("");
                    passwordEditText.requestFocus();
                }
                break;
            // Tapping the captcha image requests a new one.
            case R.id.verification_code_image:
                refreshVerificationCode();
                break;
            case R.id.login_button:
                //登录按钮
                TrackerUtils.trackActivity("active_service_login");
                login();
                break;
            case R.id.cancel_button:
                //取消按钮
                TrackerUtils.trackActivity("active_service_login_cancel");
                exitLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_login_layout);
        ChatLoginActivity.setInstance(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        releaseViews();
        // Clears the static handle only while it still points at this screen, so a newer instance
        // registered by its own onCreate is kept.
        if (instance == this) {
            ChatLoginActivity.setInstance(null);
        }
    }

    /**
     * Drops view and cookie references; onClick checks the edit texts for null, and
     * refreshVerificationCode checks the image, before using them.
     */
    @Override
    protected void releaseViews() {
        usernameEditText = null;
        passwordEditText = null;
        verificationCodeEditText = null;

        usernameDeleteView = null;
        passwordDeleteView = null;
        verificationCodeImage = null;

        loginButton = null;
        cancelButton = null;

        verificationCookie = null;
    }
}
