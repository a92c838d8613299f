/*
 * Concrete web view that installs its own page client and a default chrome client, offers a static
 * cache trim, and builds work-order jump parameters as JSON. The superclass constructor runs
 * first, so JavaScript settings and the bridge exist before this class's initView sets the
 * clients. clearHTTPCache picks the cache directory by API level and sums its size with dirSize.
 * At or above 50 MB it deletes everything inside that directory with deleteRecursive, keeping the
 * directory itself. Both onCallBack overrides only log.
 */
package com.jalsalia.vendor.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsalia.vendor.utils.VendorLog;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorWebView extends VWebView {

	private Context mContext;

    /**
     * 50<<20 is 50 × 1,048,576 = 52,428,800 bytes.
     */
    private static final int MAX_CACHE_SIZE  = 50<<20;

	public VendorWebView(Context context) {
		super(context);
        mContext = context;
        initView();
	}

	public VendorWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
        initView();
	}

    public static void clearHTTPCache(Context context) {
        // A null context returns without touching anything.
        if(context == null) return;
        String path;
        // API 15–18 use webviewCacheChromium under the app cache dir, API 19 and up use
        // app_webview/Cache in the app data dir, and older versions use webviewCache.
        if (Build.VERSION.SDK_INT >= 15 && Build.VERSION.SDK_INT < 19) {
            path = context.getCacheDir() + "/webviewCacheChromium";
        } else if (Build.VERSION.SDK_INT >= 19) {
            path = "/data/data/" + context.getPackageName() + "/app_webview/Cache";
        } else {
            path = context.getCacheDir() + "/webviewCache";
        }
        try {
            File file = new File(path);
            // Trimming happens only at or above MAX_CACHE_SIZE, e.g. 60 MB is emptied while 49 MB
            // is left alone; a missing directory sums to 0, so nothing is deleted.
            if(Long.valueOf(dirSize(file)) >= MAX_CACHE_SIZE){
                if (file != null && file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    // Deletes the directory's contents but not the directory itself.
                    for (File file2 : files) {
                        deleteRecursive(file2);
                    }
                }
            }

        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; listFiles returns null
     * for a plain file, which ends the recursion, and failed deletes are not reported.
     */
    private static void deleteRecursive(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        f.delete();
    }

    /**
     * Directories count only through their contents, and an unreadable or missing directory counts
     * as 0.
     */
    private static long dirSize(File dir) {
        long size = 0;
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                // 判断是否为文件夹
                if (fileList[i].isDirectory()) {
                    size = size + dirSize(fileList[i]);
                } else {

                    size = size + fileList[i].length();
                }
            }
        }
        return size;
    }

    public enum WorkOrderType {
        Normal, Undone, Delay, Urgent
    }
    /**
     * Stays Undone until setWorkOrderType is called.
     */
    private WorkOrderType workOrderType = WorkOrderType.Undone;

    public void setWorkOrderType(WorkOrderType workOrderType) {
        this.workOrderType = workOrderType;
    }

    /**
     * Works from its argument, not the field; e.g. Delay gives workOrder_fastJump=true,
     * jumpSearchKey=problemStatus, jumpSearchValue=indexDelay, jump_active_tab=overTimeWorkOrder,
     * while Normal sets only workOrder_fastJump=false. A null argument throws at the switch, and a
     * failed put returns null.
     */
    private String getParam(WorkOrderType workOrderType) {
        JSONObject object = new JSONObject();
        try {
            switch (workOrderType) {
            case Undone:
                object.put("workOrder_fastJump", true);
                object.put("jumpSearchKey", "problemStatus");
                object.put("jumpSearchValue", "undone");
                object.put("jump_active_tab", "allWorkOrder");
                break;

            case Delay:
                object.put("workOrder_fastJump", true);
                object.put("jumpSearchKey", "problemStatus");
                object.put("jumpSearchValue", "indexDelay");
                object.put("jump_active_tab", "overTimeWorkOrder");
                break;

            case Urgent:
                object.put("workOrder_fastJump", true);
                object.put("jumpSearchKey", "problemStatus");
                object.put("jumpSearchValue", "indexUrgent");
                object.put("jump_active_tab", "urgentWorkOrder");
                break;

            default: // Normal
                object.put("workOrder_fastJump", false);
                break;
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            return null;
        }
        return object.toString();
    }

    /**
     * Private, so it hides rather than overrides VWebView.initView; the super constructor runs its
     * own version, then this one runs.
     */
    private void initView() {
        setWebViewClient(mWebViewClient);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onCallBack(Actions action, CallBackData data) {
        // Calls data.toString() directly, so a null data throws here.
        VendorLog.info("sunny", "VendorWebView" + "...onCallBack..." + "action..." + action + "...data..." + data.toString());
        switch (action) {
            default:
                break;
        }
    }

    @Override
    public void onCallBack(Actions action, HashMap<String, String> jsonMap) {
        VendorLog.info("sunny", "action = " + action);
        switch (action) {
            default:
                break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient () {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels every SSL error, so a page with a certificate problem does not load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VendorLog.debug("sunny", "VendorWebView" + "...shouldoverrideUrlLoading..." );
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };
}
