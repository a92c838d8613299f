/*
 * Supplies a DataLoader whose every load issues a GET for the goods list, tagged 85, passing the
 * caller's paging params through unchanged. It uses the application context taken from AppContext
 * rather than the instance itself.
 */
package com.jalsalia.vendor.houseCustomization.request;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;

import java.util.Map;

public class GoodsListRequest implements DataLoader {

    @Override
    public void load(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance().getApplicationContext(), 85,
                "/index.php?vip_c=houseCustom&vip_a=getGoodsList",
                params, null, callback);
    }
}
