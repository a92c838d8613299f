/*
 * Supplies the order-list data. The given params go out as a GET request to a fixed path with the
 * application context and request id 70, and the result reaches the caller only through the
 * callback.
 */
package com.jalsalia.vendor.pop.request;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;

import java.util.Map;

/**
 *  Jit订单列表请求的实现
 */
public class PopOrderListRequest implements DataLoader {


    /**
     * 加载订单列表数据
     * @param params  请求的参数
     * @param callback 回调
     */
    @Override
    public void load(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance().getApplicationContext(), 70, "/index.php?vip_c=vendorJitZf&vip_a=getListSaleBefor",
                params, null, callback);
    }
}
