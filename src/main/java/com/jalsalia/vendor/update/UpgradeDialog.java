/*
 * Activity that shows the update prompt launched by UpdateChecker, starts DownloadContentService
 * when the user confirms, and shows download progress fed by broadcasts. onCreate reads the Intent
 * extras, registers the progress receiver, then shows the confirm dialog; the receiver stays
 * registered until onDestroy. The cancelled flag on the UpgradeDownloader singleton is cleared
 * when the prompt appears and set when the user cancels the download. When mustUpdate is true,
 * declining or cancelling also exits the app.
 */
package com.jalsalia.vendor.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.monitor.UpgradeDownloader;
import com.jalsalia.vendor.service.DownloadContentService;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CommonAlertDialog;

/**
 * @description 更新提示广播显示 更新提示UI显示
 */
public class UpgradeDialog extends VCActivity {

    private ProgressBar progressBar;
    private TextView percentText;
    private CommonAlertDialog updateDialog;
    private CommonAlertDialog progressDialog;
    private String downloadUrl;
    private String h5Version;
    private String message;
    /**
     * Read from the isMustUpdate extra; it switches button text, dialog cancelability and whether
     * dismissal exits the app.
     */
    private boolean mustUpdate;

    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must equal the registered action ignoring case; a missing percent extra
            // reads as -1.
            if (intent.getAction().equalsIgnoreCase("BROADCAST_LOADING_PROGRESS_CHANGEDcom.jalsalia.vendor")) {
                try {
                    int percent = intent.getIntExtra("percent", -1);
                    VendorLog.info("sunny", "percent in Receiver..." + percent);
                    // The views are created only in showProgressDialog, so a broadcast that
                    // arrives before the user confirms throws NullPointerException, which is
                    // caught and logged.
                    progressBar.setProgress(percent);
                    percentText.setText(percent + "%");
                    // Reaching exactly 100 closes the progress dialog and this activity.
                    if (percent == 100) {
                        progressDialog.dismiss();
                        finish();
                    }
                } catch (NullPointerException e) {
                    VendorLog.logException("vendor", e);
                }
            }
        }
    };

    /**
     * Reached only from the progress dialog's button and cancel listener, so progressDialog is
     * already set here.
     */
    private void cancelUpdate() {
        progressDialog.dismiss();
        finish();
        // A forced update leaves the app once the download is abandoned.
        if (mustUpdate) {
            AppContext.exitApp();
        }
    }

    /**
     * 启动下载服务
     */
    private void startDownloadService(String downloadUrl) {
        Intent downloadService = new Intent(this, DownloadContentService.class);
        downloadService.putExtra("INTENT_TAG_DOWNLOAD_URL", downloadUrl);
        downloadService.putExtra("INTENT_TAG_H5_VERSION", h5Version);
        downloadService.putExtra("INTENT_TAG_MUST_UPGRADE", mustUpdate);
        startService(downloadService);
    }

    private void setUpgradeState(boolean isCancelled) {
        // Writes the cancelled flag on the UpgradeDownloader singleton: true when the user
        // abandons a download, false when a new prompt appears.
        UpgradeDownloader downloader = UpgradeDownloader.getInstance();
        downloader.setCancelled(isCancelled);
    }

    /**
     * 从 Intent 读取提示信息
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            finish();
        }
        message = getIntent().getStringExtra("message");
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        mustUpdate = getIntent().getBooleanExtra("isMustUpdate", false);
        h5Version = getIntent().getStringExtra("h5Version");
    }

    /**
     * 注册进度更新广播接收器
     */
    private void registerProgressReceiver() {
        // Same action string the receiver compares against.
        IntentFilter couponFilter = new IntentFilter();
        couponFilter.addAction("BROADCAST_LOADING_PROGRESS_CHANGEDcom.jalsalia.vendor");
        registerReceiver(progressReceiver, couponFilter);
    }

    /**
     * 注销广播接收器
     */
    private void unregisterProgressReceiver() {
        // Nulling the field makes a second call do nothing.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before the dialog is built, since the dialog uses message and
        // mustUpdate.
        readIntentExtras(); // 读取 Intent
        // Registered before any download can start, so no progress broadcast is missed.
        registerProgressReceiver();
        showUpdateDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterProgressReceiver();
    }

    /**
     * 显示确认更新对话框
     */
    private void showUpdateDialog() {
        // Clears a cancel left over from an earlier download before a new one can begin.
        setUpgradeState(false);
        final int btnCancel;
        if (mustUpdate) {
            // Forced mode builds a dialog that cannot be cancelled, and its negative button shows
            // the logout text because declining exits the app.
            updateDialog = new CommonAlertDialog(this, 0, 2, false);
            btnCancel = R.string.mypage_text_logout;
            updateDialog.setCancelable(false);
        } else {
            updateDialog = new CommonAlertDialog(this, 0, 2);
            btnCancel = R.string.dialog_button_cancel;
            updateDialog.setCancelable(true);
        }
        updateDialog.setTitleRes(R.string.update_dialog_title).setMessage(message);
        updateDialog.setPositiveButton(R.string.dialog_button_confirm_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击立即更新
                showProgressDialog();
                // showProgressDialog ran just above, so the progress views exist before the
                // service can broadcast.
                startDownloadService(downloadUrl);
                updateDialog.dismiss();
            }
        });
        updateDialog.setNegativeButton(btnCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUpdateDialog();
            }
        });
        // Back or an outside tap takes the same path as the negative button.
        updateDialog.setCancelListener(new CommonAlertDialog.CommonDialogCancelListener() {
            @Override
            public void onCancel() {
                dismissUpdateDialog();
            }
        });
        updateDialog.show();
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_progress_layout, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_update);
        percentText = (TextView) view.findViewById(R.id.download_percent);
        Button button = (Button) view.findViewById(R.id.button_cancel);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
        progressBar.setProgress(0);
        // In forced mode the cancel button reads as logout, since abandoning the download exits
        // the app.
        if (mustUpdate) {
            button.setText(getResources().getString(R.string.mypage_text_logout));
        }
        progressDialog = new CommonAlertDialog(this, 0, 0, false);
        progressDialog.setContent(view);
        // Back cannot dismiss it; both the button and the cancel listener set the cancelled flag
        // before closing.
        progressDialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before cancelUpdate finishes the activity.
                setUpgradeState(true);
                cancelUpdate();
            }
        });
        progressDialog.setCancelListener(new CommonAlertDialog.CommonDialogCancelListener() {
            @Override
            public void onCancel() {
                setUpgradeState(true);
                cancelUpdate();
            }
        });
        progressDialog.show();
    }

    /**
     * 关闭更新对话框，强制更新时退出应用
     */
    private void dismissUpdateDialog() {
        // Shared by the negative button and the cancel listener.
        updateDialog.dismiss();
        finish();
        if (mustUpdate) {
            AppContext.exitApp();
        }
    }
}
