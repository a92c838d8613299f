/*
 * Supplies the vendor's expense list to the common list framework by overriding
 * DefaultDataLoader.load. That method sends the given params as a GET to the
 * getVendorExpListByParam action and reports back through the callback.
 */
package com.jalsalia.vendor.penaltyBill.api;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.loader.impl.DefaultDataLoader;

import java.util.Map;

public class BillListRequest extends DefaultDataLoader {

    @Override
    public void load(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 90,
                "/index.php?vip_c=businessExpenseList&vip_a=getVendorExpListByParam", params, null, callback);
    }
}
