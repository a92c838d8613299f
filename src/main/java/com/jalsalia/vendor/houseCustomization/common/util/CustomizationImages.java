/*
 * Holds shared image options with the small placeholder and error images, built once in a static
 * initializer, and turns scheme-less image URLs into absolute ones.
 */
package com.jalsalia.vendor.houseCustomization.common.util;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.utils.image.ImageOptions;

/**
 * 定制模块使用的所有图片相关的配置
 */
public class CustomizationImages {
    public static ImageOptions displayOptions;
    static {
        displayOptions = ImageLoader.DEFAULT_OPTIONS;
        displayOptions = ImageOptions.toBuilder(ImageLoader.DEFAULT_OPTIONS)
                .setPlaceholderResId(R.mipmap.pic_default)
                .setErrorResId(R.mipmap.pic_error)
                .build();
    }

    public static String absoluteUrl(String url) {
        return (AppContext.BuildType.PROD == AppContext.buildType ? "https:" : "http:") + url;
    }
}
