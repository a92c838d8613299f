/*
 * DataLoader whose load does nothing: the parameters are ignored and the callback is never called.
 */
package com.jalsalia.vendor.views.commonList.loader.impl;

import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;

import java.util.Map;

/**
 * 默认数据加载器
 */
public class DefaultDataLoader implements DataLoader {

    @Override
    public void load(Map<String, String> params, RequestCallback ajaxRequestCallBack) {
    }
}
