/*
 * Base activity with a lazily created loading dialog and a server-error exit, where
 * showServerError shows a long toast and finishes the activity.
 */
package com.jalsalia.vendor.jit;

import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.views.LoadingDialog;

public class JITBaseActivity extends VCActivity {
	private LoadingDialog loadingDialog;

	protected void showServerError() {
		Toast.makeText(this, R.string.common_server_error_toast_text,
				Toast.LENGTH_LONG).show();
		finish();
	}

	protected void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Dropping the reference makes the next showLoading build a new dialog.
		loadingDialog = null;
	}
}
