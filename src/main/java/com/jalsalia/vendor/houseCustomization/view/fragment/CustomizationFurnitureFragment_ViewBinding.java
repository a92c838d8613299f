/*
 * Copies five views of CustomizationFurnitureFragment out of the inflated source view by id, and
 * clears them again on unbind. findRequiredViewAsType fails with the given field description when
 * a view is missing or has the wrong type. The base fragment binds in onCreateView and unbinds in
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.jalsalia.vendor.houseCustomization.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.widget.SortView;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

public class CustomizationFurnitureFragment_ViewBinding<T extends CustomizationFurnitureFragment> implements Unbinder {
    protected T target;

    public CustomizationFurnitureFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.llFilterLayout = Utils.findRequiredViewAsType(source, R.id.ll_filter_layout, "field 'llFilterLayout'", LinearLayout.class);
        target.furnitureListView = Utils.findRequiredViewAsType(source, R.id.furniture_list_view, "field 'furnitureListView'", CommonList.class);
        target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'sortView'", SortView.class);
        target.et_price_from = Utils.findRequiredViewAsType(source, R.id.et_price_from, "field 'et_price_from'", EditText.class);
        target.et_price_to = Utils.findRequiredViewAsType(source, R.id.et_price_to, "field 'et_price_to'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than silently doing nothing; the base fragment avoids this
        // by nulling its unbinder after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llFilterLayout = null;
        target.furnitureListView = null;
        target.sortView = null;
        target.et_price_from = null;
        target.et_price_to = null;

        this.target = null;
    }
}
