/*
 * Pages through orders using the same BaseListPresenter flow, but reads each reply by hand with
 * org.json. It checks code, parses the data string into OrderModel items through
 * JsonUtil2.parseList and takes the optional rowCnt as the total. Paging goes out as pageNo and
 * pageSize, with the base pageSize left unchanged.
 */
package com.jalsalia.vendor.houseCustomization.presenter;

import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;
import com.jalsalia.vendor.views.commonList.presenter.impl.BaseListPresenter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListPresenter extends BaseListPresenter {

    /**
     * Collects every loaded page. It is cleared on page 1 and appended to afterwards.
     */
    private List<OrderModel> orderList;

    public OrderListPresenter(DataLoader dataLoader, CommonListView view) {
        super(dataLoader, view);
    }

    @Override
    protected void fetchData() {
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        dataLoader.load(params, callback);
    }

    @Override
    protected boolean hasNextPage(String responseData) {
        try {
            JSONObject dataObj = new JSONObject(responseData);
            // getString throws if data is missing. That lands in the catch below, which shows an
            // error state with no message.
            if (200 == dataObj.getInt("code") && !StringUtils.isEmpty(dataObj.getString("data"))) {

                if (pageNo == 1) {
                    if (orderList != null) {
                        orderList.clear();
                    } else {
                        orderList = new ArrayList<>();
                    }
                }

                if (orderList != null) {
                    orderList.addAll(JsonUtil2.parseList(dataObj.getString("data"), OrderModel.class));
                }

                if (orderList != null && orderList.size() > 0) {
                    view.showState(ListState.NORMAL_STATE, view.hasData());
                    view.setData(orderList);
                } else {
                    view.showState(ListState.EMPTY_STATE, view.hasData());
                }


                // A missing or null rowCnt counts as 0, which marks the load complete for any list
                // size. Example: rowCnt 12 with 10 rows held gives false.
                int rowCnt = 0;
                if (!dataObj.isNull("rowCnt")) {
                    rowCnt = dataObj.getInt("rowCnt");
                }

                boolean loadComplete = rowCnt <= orderList.size();
                view.setLoadComplete(loadComplete);
                return true;
            } else {
                // If msg is absent, getString throws before showState runs, so the catch shows the
                // error state with a null message instead.
                view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), dataObj.getString("msg"));
            }
        } catch (Exception e) {
            // Any parse or lookup failure is logged, shown as a server error with no message, and
            // returns false.
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
            view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), null);
        }
        return false;
    }
}
