/*
 * Runs the vendor login screen, where the user enters a user name, a password and a check code
 * read from a server image. The image is downloaded on a background thread, and the Set-Cookie
 * value it returns is stored and sent with the JSON login POST, which includes an MD5 digest of
 * the password. requestCallback branches on the result code. On success it saves the token and
 * opens MainActivity with the permissions and any push message. Code 1005 leads to SMS
 * verification, and any other outcome loads a new check code. An update check runs once, when a
 * network is available.
 */
package com.jalsalia.vendor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.jalsalia.vendor.update.UpdateChecker;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.Md5Util;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three asynchronous paths meet here: the check-code download thread, the login request callback
 * and the SMS activity result. The cookie field links the first two.
 */
public class LoginActivity extends VCActivity implements View.OnClickListener {

	private EditText usernameEditText;
	private EditText passwordEditText;
	private ImageView checkCodeImage;
	private ProgressBar progressBar;
	private RelativeLayout progressLayout;
	private EditText checkCodeEditText;
	private ImageView usernameDeleteButton;
	private ImageView passwordDeleteButton;
	private Button checkCodeButton;
	private Button loginButton;

	private LoadingDialog loadingDialog;

	private String username;
	private String password;
	/**
	 * Set only when a check-code image decodes, from that response's Set-Cookie header.
	 * submitLogin sends it as the Cookie header.
	 */
	private String cookie;
	/**
	 * Set together with launchedFromPush by handlePushIntent. It is forwarded to MainActivity only
	 * when that flag is true.
	 */
	private HttpPushMessage pushMessage;
	private Context context;
	private LoginActivity activity;
	/**
	 * These three values are compared against the response message in onSuccess, not against its
	 * result code.
	 */
	private final String codeInvalidUser = "2000";
	private final String codeInvalidUserAlt = "2001";
	private final String codeInvalidVendor = "5000";
	private String token = "";
	/**
	 * Keeps checkForUpdate to a single run per activity instance, even though the connectivity
	 * receiver calls it on every reconnect.
	 */
	private boolean updateChecked = false;
	/**
	 * True while a check-code download is in flight. onClick ignores the refresh button until the
	 * listener clears it.
	 */
	private boolean checkCodeLoading = false;
	private boolean launchedFromPush = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉title
		requestWindowFeature(1);
		// 去掉信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		context = LoginActivity.this;
		if (activity != null && !activity.isFinishing()) {
			finish();
		} else {
			// initViews must run before refreshCheckCode, because refreshCheckCode uses
			// progressLayout, checkCodeImage and checkCodeEditText.
			setContentView(R.layout.loading_activity_layout);
			initViews();
			refreshCheckCode();
			// 检测更新
			checkForUpdate();
			registerNetworkReceiver();
			TrackerUtils.trackPage("page_login");

			// onNewIntent repeats this for later intents, so the push message from the most recent
			// intent is the one kept.
			handlePushIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}

	/**
	 * Works when no dialog exists. Clearing the reference makes showLoading build a new dialog
	 * next time.
	 */
	private void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } 
        loadingDialog  = null;
	}
	
	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onSuccess(int requestType, String response) {
			// Only request type 3, the login POST sent by submitLogin, is handled. Other types are
			// ignored.
			switch (requestType) {
			case 3:
			    dismissLoading();

				if (StringUtils.isEmpty(response)) {
					Toast.makeText(context, R.string.generic_server_down,
							Toast.LENGTH_LONG).show();
				}
				// Result codes map as follows: "1" success, "1005" SMS step, "0" wrong check code,
				// "1008" expired check code, and "-2001" and "2007" show the server message.
				// Message values 2000/2001 and 5000 show user or vendor toasts, and anything else
				// shows a generic server error.
				ResultData resultData = VendorInfoParser.getInstance()
						.parseResponse(response);
				boolean loginSucceeded = false;
				try {
					if (resultData != null
							&& "1".equalsIgnoreCase(resultData.getCode())) {
						if (!VendorPrefs.isReady()) {
							VendorPrefs.init(context);
						}

						// The token is read from the raw JSON's data object, not from the parsed
						// ResultData. If it is missing, JSONException skips the rest of the
						// branch, including the check-code refresh.
						JSONObject jsonObject = new JSONObject(response);
						JSONObject jsonData = jsonObject.getJSONObject("data");

						String token = jsonData.getString("token");
						
						VendorPrefs.setUserName(username);
						VendorPrefs.setToken(token);
						VendorPrefs.commit();

						
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("permissions",
								((LoginData) resultData.getData())
										.getPermissions());

						if (launchedFromPush) {
							intent.putExtra("launch_from_push_message", pushMessage);
						}

						startActivity(intent);
						finish();
						// Device push registration still runs after finish(), since finish only
						// marks the activity to close.
						new PushRegister().registerDevice(LoginActivity.this, null, "1", null, VendorPrefs.getUserId());
						loginSucceeded = true;
					} else if (resultData != null && "1005".equalsIgnoreCase(resultData.getCode())) {
						// SMS verification is required before login can complete
						String phoneNumber = resultData.getType();
						// An empty type means no phone number came back, so only a tip dialog is
						// shown. Otherwise SmsAuthActivity starts with request code 0, which
						// onActivityResult handles.
						if (StringUtils.isEmpty(phoneNumber)) {
							SmsTipFragment f = new SmsTipFragment();
					    	f.setOnConfirmListener(new SmsTipFragment.OnConfirmListener() {
								@Override
								public void onConfirm() {
									f.dismiss();
								}
							});
							f.show(getSupportFragmentManager(), "sms_tip");
						} else {
							Intent i = new Intent(LoginActivity.this, SmsAuthActivity.class);
							i.putExtra("phoneNum", phoneNumber);
							i.putExtra("userName", usernameEditText.getText().toString());
							startActivityCompat(i, 0);
						}
					} else if (resultData != null
							&& "0".equalsIgnoreCase(resultData.getCode())) {
						Toast.makeText(
								LoginActivity.this,
								R.string.loading_activity_checkcode_error,
								Toast.LENGTH_LONG).show();
					} else if (resultData != null
							&& "-2001".equalsIgnoreCase(resultData.getCode())) {
						String msg = resultData.getMessage();
						Toast.makeText(
								LoginActivity.this,
								msg,
								Toast.LENGTH_LONG).show();
					} else if (resultData != null
							&& "1008".equalsIgnoreCase(resultData.getCode())) {
						Toast.makeText(
								LoginActivity.this,
								R.string.loading_activity_check_code_out_of_date,
								Toast.LENGTH_LONG).show();
					} else if (resultData != null
							&& (codeInvalidUser.equals(resultData.getMessage()) || codeInvalidUserAlt.equals(resultData.getMessage()))) {

						ToastUtils.showToast(context, getString(R.string.invalid_user));
					} else if (resultData != null
							&& codeInvalidVendor.equals(resultData.getMessage())) {

						ToastUtils.showToast(context, getString(R.string.invalid_vendor));
					} else if (resultData != null
							&& "2007".equalsIgnoreCase(resultData.getCode())) {
						Toast.makeText(
								LoginActivity.this,
								resultData.getMessage(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, R.string.generic_server_down,
								Toast.LENGTH_LONG).show();
					}
					// Every outcome other than success loads a new image and cookie and clears the
					// typed code. The next attempt therefore pairs with a fresh check code.
					if (!loginSucceeded) {
						refreshCheckCode();
					}
				} catch (JSONException e) {
					VendorLog.logException("vendor", e);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(int requestType, String error) {
		    // This error path only dismisses the dialog and shows the error text. It does not load
		    // a new check code.
		    dismissLoading();
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The spinner replaces the image while the download runs, and the listener swaps them back.
	 * The same device id in the URL is also sent in the login body.
	 */
	private void refreshCheckCode() {
		checkCodeLoading = true;
		String url = AppContext.getBaseUrl()
				+ "/index.php?vip_c=login&vip_a=getCheckCodeImage"
				+ "&deviceId=" + getLocalDeviceId();
		progressLayout.setVisibility(View.VISIBLE);
		checkCodeImage.setVisibility(View.GONE);
		loadCheckCodeImage(checkCodeImage, url, new CheckCodeListener() {
			@Override
			public void onImageLoaded(ImageView imageView, Bitmap bitmap,
					String cookie) {
				progressLayout.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				// On a failed download the image is cleared but the previous cookie is kept.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					LoginActivity.this.cookie = cookie;
				} else {
					imageView.setImageBitmap(null);
				}
				checkCodeLoading = false;
			}
		});
		// Runs as soon as the download starts, not after it finishes.
		checkCodeEditText.setText("");
	}

	private void checkForUpdate() {
		// Without a network, updateChecked stays false, so the connectivity receiver can retry
		// later. The check is also recorded in MainActivity's static flag.
		if (!updateChecked && NetworkMonitor.getInstance().isNetworkAvailable()) {
			updateChecked = true;
			new UpdateChecker(this).checkUpdate(false);
			MainActivity.sIsUpdateChecked = true;
		}
	}

	/**
	 * Always returns null, so the bitmap reaches the caller only through the listener. The
	 * no-argument Handler binds to the calling thread's looper, so handleMessage and the listener
	 * run on the UI thread.
	 */
	private Bitmap loadCheckCodeImage(final ImageView imageView,
			final String url, final CheckCodeListener listener) {
		if (NetworkMonitor.getInstance().isNetworkAvailable()) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A null result, meaning the download threw, is passed on as a null bitmap and
					// a null cookie.
					CheckCodeResult result = (CheckCodeResult) msg.obj;
					listener.onImageLoaded(imageView,
							result != null ? result.bitmap : null,
							result != null ? result.cookie : null);
				}

			};
			new Thread() {
				public void run() {
					CheckCodeResult r = downloadCheckCode(url);
					Message msg = handler.obtainMessage(0, r);
					handler.sendMessage(msg);
				};
			}.start();
		} else {
			Toast.makeText(AppContext.getContext(),
					AppContext.getContext().getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
			// Without a network the listener is called right away. This restores the image view
			// and clears checkCodeLoading.
			listener.onImageLoaded(imageView, null, null);
		}
		return null;
	}

	/**
	 * Provides an easy way to call the appropriate startActivityForResult
	 * based on Android Version.
	 */
	@SuppressLint("NewApi")
	private void startActivityCompat(Intent intent, int requestCode) {
		// API 16 added the overload that takes an options Bundle. Older versions use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 16) {
			startActivityForResult(intent, requestCode, null);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	private void submitLogin(String username, String password, String code, String token)
			throws UnsupportedEncodingException, JSONException {
		// Only the upper-case MD5 hex of a fixed prefix plus the password is sent, never the typed
		// text.
		password = Md5Util.md5("PASSWORD_SALT" + password)
				.toUpperCase();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userName", username);
		jsonObject.put("password", password);
		jsonObject.put("code", code);
		jsonObject.put("token", token);
		jsonObject.put("deviceId", getLocalDeviceId());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		// Uses the cookie from the last successful check-code download. It is null if none has
		// loaded yet.
		headers.put("Cookie", cookie);
		byte[] dotAddPathByteStr = jsonObject.toString().getBytes("utf-8");
		// The dialog opens before the request, and both onSuccess and onError dismiss it.
		showLoading();
		// Request type 3 is the value that requestCallback's switch matches.
		HttpRequestHelper.postRequestWithBytesAndContext(context,
				3,
				"/index.php?vip_c=login&vip_a=doAction", headers,
				dotAddPathByteStr, requestCallback);
	}

	private void handlePushIntent(Intent intent) {
		if (intent != null) {
			// Reset on every intent, so an intent without the extra leaves pushMessage null and
			// launchedFromPush false.
			pushMessage = (HttpPushMessage) intent.getSerializableExtra("launch_from_push_message");
			launchedFromPush = pushMessage != null;
		}
	}

	private void initViews() {
		usernameEditText = (EditText) findViewById(R.id.username_edittext);
		passwordEditText = (EditText) findViewById(R.id.password_edittext);
		usernameDeleteButton = (ImageView) findViewById(R.id.username_text_delete);
		passwordDeleteButton = (ImageView) findViewById(R.id.password_text_delete);
		loginButton = (Button) findViewById(R.id.login_button);
		checkCodeImage = (ImageView) findViewById(R.id.check_code_image);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		checkCodeEditText = (EditText) findViewById(R.id.check_code_et);
		checkCodeButton = (Button) findViewById(R.id.check_code_btn);

		// Both watchers keep the username/password fields current and show a clear button only
		// while the field has text.
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					usernameDeleteButton.setVisibility(View.VISIBLE);
				} else {
					usernameDeleteButton.setVisibility(View.GONE);
				}
				if(s != null){
					username = s.toString();
				}else{
					username = "";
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
					passwordDeleteButton.setVisibility(View.VISIBLE);
				} else {
					passwordDeleteButton.setVisibility(View.GONE);
				}
				if(s != null){
					password = s.toString();
				}else{
					password = "";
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

		usernameDeleteButton.setOnClickListener(this);
		passwordDeleteButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		checkCodeButton.setOnClickListener(this);

		if (!VendorPrefs.isReady()) {
			VendorPrefs.init(context);
		}

		// Prefills from saved preferences. setText fires the watchers, which show the clear
		// buttons.
		username = VendorPrefs.getUserName();
		if (!StringUtils.isEmpty(username)) {
			usernameEditText.setText(username);
		}

		password = VendorPrefs.getPassword();
		if (!StringUtils.isEmpty(password)) {
			passwordEditText.setText(password);
		}
	}

	/**
	 * register network receiver
	 */
	private void registerNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered in onCreate and released in onDestroy.
		registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * unregister network receiver
	 */
	private void unregisterNetworkReceiver() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Calls checkForUpdate on each connection. The updateChecked flag stops repeats
				// after the first successful check.
				if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
					checkForUpdate();
				}
			}
		}
	};

	/**
	 * Checks, in order, the network, user name, password and check code, and shows the toast for
	 * the first one that fails. The token is passed as an empty string.
	 */
	private void attemptLogin() {
		username = usernameEditText.getText().toString();
		password = passwordEditText.getText().toString();
		String checkCodeStr = checkCodeEditText.getText().toString();

		if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
			Toast.makeText(AppContext.getContext(),
					AppContext.getContext().getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		} else {
			if (StringUtils.isEmpty(username)) {
				Toast.makeText(this,
						R.string.loading_acitvity_username_empty_toast,
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(password)) {
				Toast.makeText(this,
						R.string.loading_acitvity_passord_empty_toast,
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(checkCodeStr)) {
				Toast.makeText(this,
						R.string.loading_acitvity_checkcode_empty_toast,
						Toast.LENGTH_LONG).show();
			} else {
				// JSONException and UnsupportedEncodingException, which is an IOException, are
				// only logged. No toast is shown and no loading dialog opens, because showLoading
				// runs after encoding.
				try {
					submitLogin(username, password, checkCodeStr, "");
				} catch (JSONException e) {
					VendorLog.logException("vendor", e);
				} catch (IOException e) {
					VendorLog.logException("vendor", e);
				}
			}
		}
	}

	private String getLocalDeviceId() {
		return DeviceUtils.getDeviceId(this).toString();
	}

	/**
	 * Carries the bitmap and cookie from the download thread to the Handler in a single Message.
	 */
	class CheckCodeResult {
		public Bitmap bitmap;
		public String cookie;
	}

	public interface CheckCodeListener {
		public void onImageLoaded(ImageView imageView, Bitmap bitmap,
				String cookie);
	}

	/**
	 * Called on a background thread. Returns null on any exception. Otherwise the bitmap is null
	 * if decoding fails, and the cookie is null if the header is absent.
	 */
	public CheckCodeResult downloadCheckCode(String url) {
		InputStream is = null;
		Bitmap result = null;
		CheckCodeResult checkCodeResult = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			URL bitmapUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) bitmapUrl
					.openConnection();
			is = conn.getInputStream();
			result = BitmapFactory.decodeStream(is, null, options);
			String cookie = conn.getHeaderField("Set-Cookie");
			checkCodeResult = new CheckCodeResult();
			checkCodeResult.bitmap = result;
			checkCodeResult.cookie = cookie;
		} catch (Exception e) {
			VendorLog.error("dev",
					"loadVerificationCode Exception = " + e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					VendorLog.logException("vendor", e);
				}
			}
		}
		return checkCodeResult;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is consumed, and it exits the whole app through
		// AppContext.exitApp rather than closing this screen. The press still goes to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppContext.exitApp();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetworkReceiver();
		usernameEditText = null;
		passwordEditText = null;
		usernameDeleteButton = null;
		passwordDeleteButton = null;
		loginButton = null;
	}

	@Override
	public void onSetup() {
		super.onSetup();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the SmsAuthActivity launch. RESULT_OK closes this screen, -2 clears
		// the credentials and loads a new check code, and other results leave the form as it is.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			} else if (resultCode == -2) {
				usernameEditText.setText("");
				passwordEditText.setText("");
				refreshCheckCode();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		case R.id.login_button:
			attemptLogin();
			break;
		case R.id.check_code_btn:
			// Ignored while a download is running. The case then falls through into default, which
			// only breaks.
			if (!checkCodeLoading) {
				refreshCheckCode();
			}
		default:
			break;
		}
	}

    /**
     * Reuses the existing dialog unless dismissLoading has cleared it, and never shows it twice.
     */
    private void showLoading() {
        if (loadingDialog == null ) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
}
