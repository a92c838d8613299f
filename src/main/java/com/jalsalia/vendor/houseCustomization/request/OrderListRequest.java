/*
 * Supplies a DataLoader whose every load posts the caller's params to the order list endpoint,
 * tagged 80, without passing any context.
 */
package com.jalsalia.vendor.houseCustomization.request;

import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;

import java.util.Map;

public class OrderListRequest implements DataLoader {

    @Override
    public void load(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.postRequest(80, "/index.php?vip_c=houseCustom&vip_a=getOrderList",
                params, null, callback);
    }
}
