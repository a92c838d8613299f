/*
 * Lists household orders in a CommonList, optionally narrowed to one order number. initViews
 * attaches a presenter, a spacing item decoration and an adapter. loadData builds the query from
 * orderNo and the current account and refreshes the list. searchByOrderNo sets orderNo and reloads
 * at once.
 */
package com.jalsalia.vendor.houseCustomization.view.fragment;

import butterknife.BindView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.houseCustomization.adapter.OrderListAdapter;
import com.jalsalia.vendor.houseCustomization.request.OrderListRequest;
import com.jalsalia.vendor.houseCustomization.presenter.OrderListPresenter;
import com.jalsalia.vendor.houseCustomization.view.SpaceItemDecoration;
import com.jalsalia.vendor.jit.views.SearchView;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import java.util.HashMap;
import java.util.Map;

public class CustomizationOrderFragment extends CustomizationBaseFragment {

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.house_order_list)
    CommonList orderListView;

    /**
     * Null until searchByOrderNo is called; null or empty sends no orderNo filter.
     */
    private String orderNo;


    @Override
    protected String getPageName() {
        return "page_household_order_list";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customization_order;
    }

    @Override
    protected void initViews() {

        OrderListPresenter presenter = new OrderListPresenter(new OrderListRequest(), orderListView);

        OrderListAdapter adapter = new OrderListAdapter(getActivity(), R.layout.customization_order_list_item);
        orderListView.setPresenter(presenter);
        orderListView.addItemDecoration(new SpaceItemDecoration(
                10,
                0, 0,
                getActivity().getResources().getColor(android.R.color.transparent))
        );
        orderListView.setAdapter(adapter);
    }

    /**
     * Whitespace is stripped with StringUtils.removeWhitespace before storing. Unlike the base
     * class path, this calls loadData directly, so it reloads even when the fragment is not
     * visible.
     */
    public void searchByOrderNo(String orderNoStr) {
        this.orderNo = StringUtils.removeWhitespace(orderNoStr);
        loadData();
    }


    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();

        if (StringUtils.isNotEmpty(orderNo)) {
            params.put("orderNo", orderNo);
        }
        // Only one ownership key is sent: vendor_id for master accounts, shopAccountId for all
        // others.
        if (AppContext.getAccountType() == AppContext.AccountType.MASTER) {
            params.put("vendor_id", AppContext.getVendorId());
        } else {
            params.put("shopAccountId", AppContext.getShopAccountId());
        }
        params.put("subOrderTypes", "23");

        // searchByOrderNo can call loadData before the views are bound or after unbind nulls them,
        // so the list is touched only when it exists.
        if (orderListView != null) {
            orderListView.setParams(params);
            orderListView.refresh();
        }
    }
}
