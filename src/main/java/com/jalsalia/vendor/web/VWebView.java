/*
 * Base web view that turns on JavaScript and storage, blocks file-URL cross access, and exposes a
 * bridge object to page scripts under the name "vendor". A script call reaches callBackClient with
 * an action name and JSON text. The name is turned into an Actions ordinal and posted to
 * mJSHandler. The handler rebuilds the JSON as a string map and passes it to the subclass's
 * onCallBack. Only names declared in Actions get through; any other name is logged and dropped.
 */
package com.jalsalia.vendor.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class VWebView extends WebView {

    protected AbsClientCallback mCallBack;

    public VWebView(Context context) {
        super(context);
        initView();
    }

    public VWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        WebSettings web = this.getSettings();
        web.setJavaScriptEnabled(true);
        web.setDatabaseEnabled(true);
        web.setDomStorageEnabled(true);
        // An explicit database path is set only below API 19, built from the package name under
        // /data/data.
        if (Build.VERSION.SDK_INT < 19) {
            web.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
        }
        // 不支持缩放
        web.setSupportZoom(false);
        web.setDefaultTextEncodingName("UTF-8");
        disableFileAccess(web);// 支持禁止js加载本地资源
        // The bridge is kept in mCallBack and registered as window.vendor, so scripts call
        // vendor.callBackClient(action, json).
        mCallBack = new AbsClientCallback();
        this.addJavascriptInterface(mCallBack, "vendor");
    }

    /**
     * 支持禁止js加载本地资源
     */
    public static void disableFileAccess(WebSettings setting) {
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
    }

    public abstract void onCallBack(Actions action, CallBackData data);

    public abstract void onCallBack(Actions action, HashMap<String, String> jsonMap);

    /**
     * Declares no constants; callBackClient looks action names up here with valueOf.
     */
    public static enum Actions {
        ;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view, which moves bridge calls off the JavaScript thread.
     */
    private Handler mJSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.what holds the ordinal set in callBackClient, so indexing values() gives
                // back the same constant.
                Actions action = Actions.values()[msg.what];
                final String json = (String) msg.obj;
                HashMap<String,String> jsonMap = null;
                // Empty text, or the string JavaScript produces for undefined, leaves jsonMap
                // null, so subclasses receive null rather than an empty map.
                if(!StringUtils.isEmpty(json) && !"undefined".equals(json)) {
                    JSONObject object = new JSONObject(json);
                    jsonMap = new HashMap<>();
                    Iterator<String> iterator = object.keys();
                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        // getString turns each top-level value into text, e.g. {"a":1,"b":{"c":2}}
                        // gives a="1" and b="{"c":2}".
                        jsonMap.put(key, object.getString(key));
                    }
                }
                VWebView.this.onCallBack(action, jsonMap);
            } catch (Exception e) {
                VendorLog.logException("vendor", e);
            }
        }
    };

    private class AbsClientCallback {

        public AbsClientCallback() {
        }

        @JavascriptInterface
        public void callBackClient(String action, String json) {
            VendorLog.info("sunny", "VWebView callBackClient" + " action..."
                    + action + "...json ... " + json);
            try {
                Message msg = Message.obtain();
                // An unknown name throws IllegalArgumentException, which is caught below, so
                // nothing is posted.
                msg.what = Actions.valueOf(action).ordinal();
                msg.obj = json;
                mJSHandler.sendMessage(msg);
            } catch (Exception e) {
                VendorLog.logException("vendor", e);
            }
        }
    }
}
