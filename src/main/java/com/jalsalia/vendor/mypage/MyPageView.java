/*
 * Builds the "my page" panel by inflating a layout into this LinearLayout and routing taps on six
 * text entries to a single click handler. The entries open the notification, language, about and
 * feedback screens or run an update check. The notification row is hidden when the main activity's
 * home has neither a "workOrder" nor an "overTimeOrderList" item. Logout sends a server logout
 * request and blanks five stored credential values. It then opens the login screen, broadcasts a
 * clear-message intent, re-registers push with empty values, stops the timer service and finishes
 * the main activity. The constructor needs MainActivity's instance to exist already.
 */
package com.jalsalia.vendor.mypage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.LoginActivity;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.home.TimerService;
import com.jalsalia.vendor.push.PushRegister;
import com.jalsalia.vendor.update.UpdateChecker;

public class MyPageView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TextView notifySettingView;
	private TextView multiLangView;
	private TextView checkUpdateView;
	private TextView aboutView;
	private TextView logoutView;
	private TextView feedbackView;
	private LinearLayout notifyLayout;

	public MyPageView(Context context) {
		super(context);
		this.context = context;
		// initViews must run first, because updateNotifyVisibility reads notifyLayout, which is
		// assigned only there.
		initViews();
		updateNotifyVisibility();
	}

	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so its root layout params are ignored; the
		// addView call at the end gives it match-parent size.
		LinearLayout mypageView = (LinearLayout) inflater.inflate(R.layout.mypage_view_layout, null);

		notifySettingView = (TextView) mypageView.findViewById(R.id.notify_setting);
		multiLangView = (TextView) mypageView.findViewById(R.id.multilang);
		checkUpdateView = (TextView) mypageView.findViewById(R.id.check_update);
		aboutView = (TextView) mypageView.findViewById(R.id.about);
		logoutView = (TextView) mypageView.findViewById(R.id.logout);
		feedbackView = (TextView) mypageView.findViewById(R.id.feedback);
		notifyLayout = (LinearLayout) mypageView.findViewById(R.id.ll_notify);

		notifySettingView.setOnClickListener(this);
		multiLangView.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);

		addView(mypageView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void updateNotifyVisibility() {
		// The row is hidden only when both keys are absent; if either home item exists, the row
		// keeps its layout-defined visibility.
		if (!MainActivity.getInstance().containsHomeItem("workOrder")
				&& !MainActivity.getInstance().containsHomeItem("overTimeOrderList")) {
			// 以前的通知栏不存在的时候，不能选择消息提醒
			notifyLayout.setVisibility(View.GONE);
		}
	}

	private void requestLogout() {
		// Sends the logout request through the shared HTTP helper; nothing it returns is used in
		// this class.
		HttpRequestHelper.getRequestWithContext(MyPageView.this.context, 50,
				"/index.php?vip_c=logout&vip_a=doActionApp", null, null, null );
	}

	/**
	 * Clears the context and several view references; onClick starts activities through context,
	 * so no click should be handled after this.
	 */
	public void release() {
		multiLangView = null;
		aboutView = null;
		logoutView = null;
		context = null;
		feedbackView = null;
	}

	@Override
	public void onClick(View v) {
		// Each entry's view id selects its action; a tap on any other id does nothing.
		switch (v.getId()) {
			case R.id.notify_setting: {
				Intent intent = new Intent(context, NotifySettingActivity.class);
				context.startActivity(intent);
				break;
			}
			case R.id.multilang: {
				Intent intent = new Intent(context, MultiLangActivity.class);
				context.startActivity(intent);
				break;
			}
			case R.id.check_update:
				UpdateChecker checker = new UpdateChecker(context);
				checker.checkUpdate(true);
				break;
			case R.id.about: {
				Intent intent = new Intent(context, AboutPageActivity.class);
				context.startActivity(intent);
				break;
			}
			case R.id.feedback: {
				Intent intent = new Intent(context, FeedbackActivity.class);
				context.startActivity(intent);
				break;
			} case R.id.logout: {
				// Preferences are initialized on demand, so the setters below have a ready store
				// even if nothing earlier in the process set it up.
				if(!VendorPrefs.isReady()) {
					VendorPrefs.init(context);
				}

				// The logout request is issued while the stored user name, token and session id
				// still hold their values; they are blanked only afterwards.
				requestLogout();

				VendorPrefs.setUserName("");
				VendorPrefs.setPassword("");
				VendorPrefs.setToken("");
				VendorPrefs.setSessionId("");
				VendorPrefs.setPermission("");
				VendorPrefs.commit();

				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				// Receivers must match this action string exactly, including the package name
				// appended to it.
				Intent clearBroadCastIntent = new Intent("BROADCAST_CLEAR_MESSAGEcom.jalsalia.vendor");
				context.sendBroadcast(clearBroadCastIntent);
				// 登出时清除推送账号
				new PushRegister().registerDevice(context, null, "0", null, "0");

				// The timer service is stopped so it does not keep running for a user who has
				// logged out.
				Intent tickService = new Intent(context, TimerService.class);
				context.stopService(tickService);

				// Finishing the main activity leaves the login screen started above as the visible
				// screen.
				MainActivity.getInstance().finish();

				break;
			}
		}
	}
}
