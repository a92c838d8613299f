/*
 * Contract for loading data from string parameters and reporting through a RequestCallback.
 */
package com.jalsalia.vendor.views.commonList.loader;

import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

/**
 * 数据加载器
 */
public interface DataLoader {

    void load(Map<String, String> params, RequestCallback ajaxRequestCallBack);

}
