/*
 * Shows the vendor's furniture goods in a CommonList that can be filtered by a typed price range
 * and sorted by sale price. initViews connects the SortView, the two price fields and the list
 * with its adapter, presenter and param listener. loadData runs when the base class finds the
 * fragment visible, when the sort changes, and on a search or Enter key in either price field. It
 * builds the filter map, adds the fixed status and vendor name, pushes the map into the list and
 * refreshes it. sortOrder is shared state: the sort listener writes it and buildParams reads it.
 */
package com.jalsalia.vendor.houseCustomization.view.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.houseCustomization.adapter.FurnitureListAdapter;
import com.jalsalia.vendor.houseCustomization.request.GoodsListRequest;
import com.jalsalia.vendor.houseCustomization.presenter.FurnitureListPresenter;
import com.jalsalia.vendor.houseCustomization.widget.SortView;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import java.util.HashMap;
import java.util.Map;

public class CustomizationFurnitureFragment extends CustomizationBaseFragment {


    @BindView(R.id.ll_filter_layout)
    LinearLayout llFilterLayout;
    @BindView(R.id.furniture_list_view)
    CommonList furnitureListView;
    @BindView(R.id.sort_view)
    SortView sortView;

    /**
     * Null until the first sort change; null and "" both mean buildParams sends no orderBy key.
     */
    private String sortOrder;// 价格排序
    private FurnitureListAdapter furnitureAdapter;
    private FurnitureListPresenter furniturePresenter;
    @BindView(R.id.et_price_from)
    EditText et_price_from;
    @BindView(R.id.et_price_to)
    EditText et_price_to;


    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME search actions may arrive with a null event, so the null check must come before
            // reading the key code; returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                loadData();
                return true;
            }
            return false;
        }
    };

    private SortView.SortChangeListener sortChangeListener = new SortView.SortChangeListener() {
        @Override
        public void onSortChanged(int sortState) {
            // States come from SortView as 0 none, 1 ascending, 2 descending. An unmatched value
            // leaves sortOrder as it was but still reloads.
            switch (sortState) {
                case 0:
                    sortOrder = "";
                    break;
                case 1:
                    sortOrder = "sale_price ASC";
                    break;
                case 2:
                    sortOrder = "sale_price DESC";
                    break;
            }
            loadData();
        }
    };


    /**
     * The cast holds because this listener is attached only to the two price EditTexts; the cursor
     * shows only while a field has focus.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ((EditText) v).setCursorVisible(hasFocus);
        }
    };

    /**
     * Sets the same params as loadData whenever the list calls onPageRequested, but without
     * refreshing, so every request carries the current price range and sort.
     */
    private CommonList.ParamListener paramListener = new CommonList.ParamListener() {
        @Override
        public void onPageRequested() {
            Map<String, String> params = buildParams();
            params.put("status", "23");
            params.put("vendorName", AppContext.getVendorName());
            furnitureListView.setParams(params);
        }
    };


    /**
     * Returns a new mutable map so callers can add status and vendorName. Only non-empty values
     * are put, and prices go out as typed, unparsed. For example, from "100", an empty to, and
     * ascending sort give {lowerPrice=100, orderBy=sale_price ASC}.
     */
    private Map<String, String> buildParams() {

        Map<String, String> params = new HashMap<>();

        String priceFrom = et_price_from.getText().toString();
        String priceTo = et_price_to.getText().toString();

        if (StringUtils.isNotEmpty(priceFrom))
            params.put("lowerPrice", priceFrom);
        if (StringUtils.isNotEmpty(priceTo))
            params.put("upperPrice", priceTo);
        if (StringUtils.isNotEmpty(sortOrder))
            params.put("orderBy", sortOrder);
        return params;
    }

    @Override
    protected String getPageName() {
        return "page_household_goods_list";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customization_furniture;
    }

    @Override
    protected void initViews() {


        sortView.setOnSortChangeListener(sortChangeListener);

        // The adapter and presenter are set on the list before the param listener.
        furnitureAdapter = new FurnitureListAdapter(R.layout.customization_furniture_item, getActivity());

        furniturePresenter = new FurnitureListPresenter(new GoodsListRequest(), furnitureListView);
        furnitureListView.setAdapter(furnitureAdapter);
        furnitureListView.setPresenter(furniturePresenter);
        furnitureListView.setParamListener(paramListener);

        et_price_from.setOnFocusChangeListener(focusChangeListener);
        et_price_to.setOnFocusChangeListener(focusChangeListener);

        et_price_from.setOnEditorActionListener(editorActionListener);
        et_price_to.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Replaces the list's params with a fresh map and then refreshes, so the filters take effect
     * at once.
     */
    @Override
    protected void loadData() {
        Map<String, String> params = buildParams();
        params.put("status", "23");
        params.put("vendorName", AppContext.getVendorName());
        furnitureListView.setParams(params);
        furnitureListView.refresh();
    }
}
