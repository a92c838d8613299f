/*
 * Loads a furniture item's detail and its remaining stock through FurnitureDetailRequest and
 * passes the parsed results to a FurnitureDetailView. Both requests share one callback, which
 * tells the replies apart by the request id each request method sends (86 for detail, 84 for sale
 * info) and hands the JSON to the matching parser. loadDetail puts the view in its empty state
 * before the call, and every reply, success or error, first calls showContent.
 */
package com.jalsalia.vendor.houseCustomization.presenter;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.request.FurnitureDetailRequest;
import com.jalsalia.vendor.houseCustomization.model.FurnitureDetailRequestBean;
import com.jalsalia.vendor.houseCustomization.model.InventoryBean;
import com.jalsalia.vendor.houseCustomization.view.activity.FurnitureDetailView;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.Map;

public class FurnitureDetailPresenter {

    private FurnitureDetailRequest api;
    private FurnitureDetailView view;

    public FurnitureDetailPresenter(FurnitureDetailView view) {
        this.api = new FurnitureDetailRequest();
        this.view = view;
    }

    /**
     * Shared by both requests. An id other than 86 or 84 still reaches showContent and is
     * otherwise ignored.
     */
    private RequestCallback callback = new RequestCallback() {

        @Override
        public void onSuccess(int what, String json) {
            view.showContent();
            switch (what) {
                case 86:
                    parseDetail(json);
                    break;
                case 84:
                    parseInventory(json);
                    break;
            }
        }

        @Override
        public void onError(int what, String error) {
            // Network errors skip the parsers, so the raw error string goes straight to the view.
            view.showContent();
            view.showError(error);
        }
    };

    private void parseInventory(String json) {
        InventoryBean bean = JsonUtil2.fromJson(json, InventoryBean.class);
        // Only the first entry of the data list is read. A missing bean, a non-200 code or an
        // empty list all fall back to showProgress(false, 0).
        if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
            int inventoryNum = bean.getData().get(0).getLeavings();
            // Example: leavings 3 gives showProgress(true, 3), while leavings 5 gives
            // showProgress(false, 5).
            if (inventoryNum < 5) {
                view.showProgress(true, inventoryNum);
            } else {
                view.showProgress(false, inventoryNum);
            }
        } else {
            view.showProgress(false, 0);
        }
    }

    private void parseDetail(String json) {
        FurnitureDetailRequestBean bean = JsonUtil2.fromJson(json, FurnitureDetailRequestBean.class);
        if (bean != null && bean.getCode() == 200) {
            view.showFurnitureDetail(bean);
        } else if (bean != null && StringUtils.isNotEmpty(bean.getMsg())){
            view.showError(bean.getMsg());
        } else {
            view.showStatus(R.string.customization_furniture_detail_common_error);
        }
    }

    public void loadDetail(Map<String, String> params) {
        // The empty state set here lasts until the callback calls showContent on the reply.
        view.showEmpty();
        api.getGoodsDetail(params, callback);
    }

    /**
     * Unlike loadDetail, this leaves the view state alone before the request.
     */
    public void loadSaleInfo(Map<String, String> params) {
        api.getProductSaleInfo(params, callback);
    }
}
