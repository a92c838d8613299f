/*
 * Shows a searchable list of orders. onCreate inflates the layout, binds the views and wires an
 * adapter and loader into the list. When onSelect receives a keyword, it is sent as a one-element
 * JSON array under order_sn, together with a fixed set of sale types, and the list reloads.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.pop.adapter.PopOrderAdapter;
import com.jalsalia.vendor.pop.list.PopOrderListLoader;
import com.jalsalia.vendor.pop.request.PopOrderListRequest;
import com.jalsalia.vendor.pop.view.PopArrowDecoration;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CommonSearchBlock;
import com.jalsalia.vendor.views.callback.ResultHandler;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class PopOrderSearchActivity extends VCActivity implements ResultHandler {
    @BindView(R.id.common_list)
    CommonList commonList;

    @BindView(R.id.search_block)
    CommonSearchBlock searchBlock;

    protected PopOrderAdapter adapter;
    protected PopOrderListLoader presenter;



    /**
     * Wraps one keyword as a JSON array string, so abc becomes ["abc"]; this is the form in which
     * the order_sn parameter is sent.
     */
    private String toJsonArray(String str) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(str);
        return jsonArray.toString();
    }

    /**
     * Must run after the views are bound, because it uses commonList. The loader is built around
     * the same list that then takes it as its presenter.
     */
    private void setupList() {
        adapter = new PopOrderAdapter(this, R.layout.pop_list_item);
        presenter = new PopOrderListLoader(new PopOrderListRequest(), commonList);
        commonList.setAdapter(adapter);
        commonList.setPresenter(presenter);
        commonList.addItemDecoration(new PopArrowDecoration(1, 40));
    }

    @Override
    public void onSelect(String s) {
        // An empty keyword only shows a toast, leaving the current params and the list untouched.
        if (StringUtils.isEmpty(s)) {
            ToastUtils.showToast(R.string.pop_order_search_keyword_cannot_empty);
            return;
        }

        // A fresh map replaces any earlier params, so each search carries only this keyword and
        // the sale types, with no status or time range.
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", toJsonArray(s));
        params.put("saleTypes", "2,13,9");
        commonList.setParams(params);
        commonList.refresh();
        TrackerUtils.trackActivity("active_pop_order_search");
    }

    @Override
    public boolean isValid(String s) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poporder_search);
        // Binding has to come before setupList, which dereferences commonList.
        ButterKnife.bind(this);
        setupList();

        TrackerUtils.trackPage("page_pop_search");
    }
}
