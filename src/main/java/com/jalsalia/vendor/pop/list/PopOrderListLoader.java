/*
 * Loads paged order lists. fetchData puts the current page number and page size into the shared
 * params map and hands them to the DataLoader. hasNextPage parses each response into a PopBean,
 * adds its orders to one list kept across pages, and pushes that list and the list state to the
 * view. A response for page 1 clears the list first, so a reload replaces the earlier pages
 * instead of appending to them.
 */
package com.jalsalia.vendor.pop.list;

import com.jalsalia.vendor.pop.bean.PopBean;
import com.jalsalia.vendor.pop.bean.PopOrder;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;
import com.jalsalia.vendor.views.commonList.presenter.impl.BaseListPresenter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class PopOrderListLoader extends BaseListPresenter {
    /**
     * Orders of every page loaded since the last successful page-1 response. It stays null until
     * page 1 first succeeds.
     */
    private List<PopOrder> orders;

    public PopOrderListLoader(DataLoader dataLoader, CommonListView view){
        super(dataLoader,view);
    }


    /**
     * 具体加载逻辑
     */
    @Override
    protected void fetchData() {
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        dataLoader.load(params, callback);
    }

    /**
     * 解析返回数据，设置界面状态以及是否已全部加载
     * @param responseString 返回的数据
     * @return 是否成功处理了订单数据
     */
    @Override
    protected boolean hasNextPage(String responseString) {
        boolean hasNextPage = false;
        PopBean bean = JsonUtil2.fromJson(responseString, PopBean.class);
        if (bean != null){
            if ("001".equals(bean.getCode()) && bean.getOrders() != null){
                // Page 1 starts a fresh list and later pages append to it. If page 1 has never
                // succeeded, orders is still null, so a later page is dropped and false is
                // returned.
                if (pageNo==1){
                    if (orders != null) {
                        orders.clear();
                    } else {
                        orders = new ArrayList<>();
                    }
                }
                if (orders != null){
                    orders.addAll(bean.getOrders());
                    if (orders != null && orders.size() > 0) {
                        view.showState(ListState.NORMAL_STATE, view.hasData());
                        view.setData(orders);
                    } else {
                        view.showState(ListState.EMPTY_STATE, view.hasData());
                    }
                    int count = bean.getTotal();// 总数
                    // Loading counts as complete once the list reaches the total. With a total of
                    // 25 and pages of 10, sizes 10 and 20 leave it open and the third page (25)
                    // closes it.
                    view.setLoadComplete(count <= orders.size());
                    // The return value reports that the orders were handled, not whether more
                    // pages remain. It is false on a null parse, a code other than "001", or null
                    // orders.
                    hasNextPage = true;
                }
            }else {
                view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), bean.getMessage());
            }
        } else {
            view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), null);
        }
        return hasNextPage;
    }
}
