/*
 * Application subclass that, on start, initializes AppContext, publishes itself through
 * getInstance and builds two shared sets of image display options. It also owns one Volley
 * RequestQueue, created lazily, whose requests are tagged and cancelled by a string tag.
 */
package com.jalsalia.vendor.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The application: owns the request queue of HttpRequestHelper and the image options of the image lists.
 */
public class ApplicationController extends Application {

    /**
     * AppInitializer uses displayOptions as the image loader default; both sets stay null until
     * onCreate runs.
     */
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions displayImageOptions;

    private static ApplicationController instance;

    private RequestQueue requestQueue;

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            // The tag is turned into a String to match the String tags set in addToRequestQueue,
            // so 5 cancels requests tagged "5"; with no queue yet, nothing was ever queued.
            requestQueue.cancelAll(String.valueOf(tag));
        }
    }
}
