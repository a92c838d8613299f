/*
 * Fetches penalty bills one page at a time through the common list framework and keeps a running
 * list across pages, reset whenever page 1 loads. BaseListPresenter supplies params, pageNo,
 * pageSize, dataLoader, view and callback; hasNextPage parses a response, updates the list view's
 * state and data, and returns true only when a successful page was applied.
 */
package com.jalsalia.vendor.penaltyBill.presenter;

import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillBean;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;
import com.jalsalia.vendor.views.commonList.presenter.impl.BaseListPresenter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class PenaltyBillListPresenter extends BaseListPresenter{
    /**
     * Accumulated bills from page 1 up to the current page; null until the first successful page
     * 1.
     */
    private List<PenaltyBillBean.DataBean.PenaltyBill> items;

    public PenaltyBillListPresenter(DataLoader dataLoader, CommonListView view) {
        super(dataLoader, view);
    }

    @Override
    protected void fetchData() {
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        dataLoader.load(params, callback);
    }

    @Override
    protected boolean hasNextPage(String response) {
        PenaltyBillBean result = JsonUtil2.fromJson(response, PenaltyBillBean.class);
        if (result != null) {
            if (200 == result.getCode() && result.getData() != null) {
                if (pageNo == 1) {
                    if (items != null) {
                        items.clear();
                    } else {
                        items = new ArrayList<>();
                    }
                }
                // If the first successful response is for a page other than 1, items is still
                // null, nothing is shown and false is returned.
                if (items != null) {
                    if(result.getData().getList()!=null){
                        items.addAll(result.getData().getList());
                    }
                    if (items != null && items.size() > 0) {
                        view.showState(ListState.NORMAL_STATE, view.hasData());
                        view.setData(items);
                    } else {
                        view.showState(ListState.EMPTY_STATE, view.hasData());
                        view.setData(items);
                    }
                    // Loading is complete once the accumulated count reaches the server total,
                    // e.g. total 25 with pageSize 10 finishes after page 3 brings items to 25.
                    int total = result.getData().getTotal();
                    view.setLoadComplete(total<=items.size());

                    return true;
                }
            } else {
                view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), result.getMsg());
            }
        } else {
            view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), null);
        }
        return false;
    }
}
