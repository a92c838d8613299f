package com.jalsalia.vendor.app;

import android.content.Context;

import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.push.PushRegister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One-time set-up of the app once the main screen opens (init) and again after new H5 content
 * was downloaded (initialize).
 */
public class AppInitializer {

    public void init(Context context) {
        initialize(context);
        new PushRegister().registerPush(context);
    }

    public void initialize(Context context) {
        AppContext.init(context);
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(context.getApplicationContext());
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(ApplicationController.displayOptions)
                    .build());
        }
    }
}
