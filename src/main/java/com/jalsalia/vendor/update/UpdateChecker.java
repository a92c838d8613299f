/*
 * Asks the server for version data, decides whether the installed app or its H5 content is behind,
 * and if so opens UpgradeDialog with the download details. checkUpdate stores the manual flag and
 * sends request code 5, and the shared callback handles the reply. The callback reads manualCheck
 * to decide whether to show toasts, so a silent check shows nothing unless an update is found. An
 * app update takes priority: the H5 version is compared only when the server versionCode is not
 * greater than the installed one. H5 versions are yyyyMMddHH timestamps compared as dates.
 */
package com.jalsalia.vendor.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.net.model.UpdateData;
import com.jalsalia.vendor.net.parser.VersionParser;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 版本更新请求、解析类
 */
public class UpdateChecker {
    /**
     * Context given to the constructor; it may be null, in which case getContext falls back to the
     * application context.
     */
    private Context context;
    /**
     * Set by checkUpdate before each request and read in the callback; true turns failures and the
     * up-to-date case into toasts, false keeps them silent.
     */
    private boolean manualCheck = false;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context == null ? AppContext.getContext() : context;
    }

    /**
     * 请求版本信息
     */
    private void requestVersionInfo(Context context) {
        // Request code 5 is the tag the callback switches on; both onSuccess and onError ignore
        // any other code.
        HttpRequestHelper.getRequestWithContext(context, 5,
                "/index.php?vip_c=appVer&vip_a=index", null, null, callback);
    }

    /**
     * Shared by every request this instance sends, so manualCheck reflects the most recent
     * checkUpdate call when a reply arrives.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String res) {
            switch (requestCode) {
                case 5:
                    if (StringUtils.isEmpty(res)) {
                        if (manualCheck) {
                            Toast.makeText(getContext(), getContext().getString(R.string.generic_get_data_failed), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        VersionParser parser = new VersionParser();
                        ResultData resultData = parser.parseVersion(res);
                        // Only code "1", compared ignoring case, counts as success; any other code
                        // or a failed parse falls to the error branch below.
                        if (resultData != null && "1".equalsIgnoreCase(resultData.getCode())) {
                            UpdateData update = (UpdateData) resultData.getData();
                            // Example: a server versionCode of 12 against an installed 11 opens
                            // the app update dialog, and the H5 check is skipped.
                            if (isVersionNewer(getContext(), update.getVersionCode())) {
                                // 提示客户端下载最新版本
                                showUpdateDialog(update, false);
                            } else if (isH5Outdated(getContext(), update.getH5Version())) {
                                showUpdateDialog(update, true);
                            } else {
                                if (manualCheck) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.latest_version_toast), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // resultData == null or 接口返回出错
                            if (manualCheck) {
                                // Prefers the server message, then the raw code, then the generic
                                // failure text, each used only when the one before it is missing
                                // or empty.
                                if (!(resultData == null || StringUtils.isEmpty(resultData.getMessage()))) {
                                    Toast.makeText(getContext(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                                } else if (!(resultData == null || StringUtils.isEmpty(resultData.getCode()))) {
                                    Toast.makeText(getContext(), ("error code : " + resultData.getCode()), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getContext(), R.string.generic_get_data_failed, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                    break;
                default:
            }
        }

        @Override
        public void onError(int requestCode, String error) {
            switch (requestCode) {
                case 5:
                    if (manualCheck) {
                        if (!StringUtils.isEmpty(error)) {
                            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), R.string.generic_get_data_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
            }
        }
    };

    /**
     * An H5 update downloads from the H5 url and an app update from the app url; an empty
     * description falls back to the default text.
     */
    private void showUpdateDialog(UpdateData updateData, boolean isH5Update) {
        String downloadUrl = isH5Update ? updateData.getH5Url() : updateData.getUrl();
        String defMsg = getContext().getResources().getString(R.string.update_dialog_message_default);
        String message = !StringUtils.isEmpty(updateData.getDesc()) ? updateData.getDesc() : defMsg;
        Intent intent = new Intent(getContext(), UpgradeDialog.class);
        intent.putExtra("message", message);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("isMustUpdate", updateData.isMustUpdate());
        intent.putExtra("h5Version", updateData.getH5Version());
        // Starting an activity from a non-Activity context, such as the application context
        // fallback, needs the new task flag.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * 判断版本是否有更新
     * @return 对比结果
     */
    private boolean isVersionNewer(Context context, int serverVersionCode) {
        // A failed package lookup gives 0, so any positive server code then counts as newer.
        int currentVersionCode = getAppVersionCode(context);
        return serverVersionCode > currentVersionCode;
    }

    private boolean isH5Outdated(Context context, String serverH5Version) {
        boolean outdated = false;
        if (!StringUtils.isEmpty(serverH5Version)) {
            // The bundled H5 version from resources is the floor: the stored version is used only
            // when it is strictly later than this one.
            String baseH5Version = context.getString(R.string.h5_version);
            // Prefs are initialised here on demand because this check can run before they have
            // been set up.
            if (!VendorPrefs.isReady()) {
                VendorPrefs.init(context);
            }
            String localH5Version = VendorPrefs.getH5Version();
            // An empty stored version, or one that is not strictly later than the bundled one
            // (including one that fails to parse), is replaced by the bundled version.
            localH5Version = StringUtils.isEmpty(localH5Version) || !isDateAfter(localH5Version, baseH5Version)
                    ? baseH5Version : localH5Version;
            // The server version must be strictly later; equal or unparsable values give false.
            outdated = isDateAfter(serverH5Version, localH5Version);
        }
        return outdated;
    }

    /**
     * Returns true only when both strings parse with the yyyyMMddHH pattern and the first is
     * strictly later; a parse failure is logged and counts as false.
     */
    private boolean isDateAfter(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            if (d1.after(d2)) {
                return true;
            }
        } catch (ParseException e) {
            VendorLog.logException("vendor", e);
        }
        return false;
    }

    /**
     * 获取当前应用的版本号<br>
     * 对应于 AndroidManifest.xml 中的 android:versionCode
     */
    private int getAppVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            // Looks up the hard-coded package name rather than the context's own package name.
            PackageInfo info = manager.getPackageInfo("com.jalsalia.vendor", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            VendorLog.logException("vendor", e);
        }
        return versionCode;
    }

    /**
     * 请求服务器端的版本信息
     */
    public void checkUpdate(boolean manual) {
        // Set before the request is sent so the asynchronous callback sees the right mode.
        manualCheck = manual;
        requestVersionInfo(getContext());
    }
}
