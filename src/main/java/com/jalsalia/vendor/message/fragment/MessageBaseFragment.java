package com.jalsalia.vendor.message.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the message tab's pages. The page's view is a StateLayout: loading first, then the
 * content view once getDataList (run on the background runner) has handed back its list. The
 * unread counts of the three tabs are shared by all pages and pushed to MainActivity's badges.
 */
public abstract class MessageBaseFragment extends Fragment {

	protected int pageSize = 20;
	/**
	 * The tab's message type from the argument "type": 3 work orders, 1 announcements, 0 new
	 * features.
	 */
	protected String messageType;

	protected static int jobsTotal;
	protected static int businessBulletinTotal;
	protected static int functionUpdateTotal;

	private LoadingDialog loadingDialog;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	protected abstract View createContentView();

	protected abstract List getDataList();

	public abstract void onPageShow();

	public abstract void onPageHide();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("type")) {
			messageType = String.valueOf(args.getInt("type"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new StateLayout(getActivity()) {
			@Override
			protected List loadItems() {
				return getDataList();
			}

			@Override
			protected View createContentView() {
				return MessageBaseFragment.this.createContentView();
			}
		};
	}

	/**
	 * May be called from the background runner, so the dialog is shown on the main thread.
	 */
	protected void showLoading() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Activity activity = getActivity();
				if (activity == null || activity.isFinishing()) {
					return;
				}
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity, 0, true);
				}
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}

	protected void hideLoading() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
		});
	}

	/**
	 * The session fields the message calls carry.
	 */
	protected Map<String, String> getAuthParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("vendorId", AppContext.getVendorId());
		params.put("userName", AppContext.getUserName());
		params.put("token", AppContext.getToken());
		params.put("sessionId", AppContext.getSessionId());
		return params;
	}

	/**
	 * Reloads the unread counts (msg/getTotalToCaller) and shows them.
	 */
	protected void requestTotals() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", "VISAPP");
		RequestUtils.sendRequest(AppContext.getContext(), 18,
				"/index.php?vip_c=msg&vip_a=getTotalToCaller", params, null, totalsCallback, false);
	}

	/**
	 * Tab 0 work orders, 1 announcements, 2 new features; the bottom bar shows their sum.
	 */
	protected void updateBadges() {
		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null) {
			mainActivity.setUnreadCount(0, jobsTotal);
			mainActivity.setUnreadCount(1, businessBulletinTotal);
			mainActivity.setUnreadCount(2, functionUpdateTotal);
			mainActivity.setBadgeCount(jobsTotal + businessBulletinTotal + functionUpdateTotal);
		}
	}

	private RequestCallback totalsCallback = new RequestCallback() {
		@Override
		public void onSuccess(int requestCode, String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 200 && !jsonObject.isNull("result")) {
					JSONObject result = jsonObject.getJSONObject("result");
					jobsTotal = result.optInt("jobsTotal", jobsTotal);
					businessBulletinTotal = result.optInt("businessBulletinTotal", businessBulletinTotal);
					functionUpdateTotal = result.optInt("functionUpdateTotal", functionUpdateTotal);
					updateBadges();
				}
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
			}
		}

		@Override
		public void onError(int requestCode, String message) {
		}
	};
}
