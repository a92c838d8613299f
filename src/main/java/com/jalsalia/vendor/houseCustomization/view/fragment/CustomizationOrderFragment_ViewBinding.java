/*
 * Copies the search view and the order list view of CustomizationOrderFragment out of the inflated
 * source view by id, and sets both fields to null on unbind.
 */
package com.jalsalia.vendor.houseCustomization.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.views.SearchView;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

public class CustomizationOrderFragment_ViewBinding<T extends CustomizationOrderFragment> implements Unbinder {
    protected T target;

    public CustomizationOrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.orderListView = Utils.findRequiredViewAsType(source, R.id.house_order_list, "field 'orderListView'", CommonList.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws; the fields stay null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchView = null;
        target.orderListView = null;

        this.target = null;
    }
}
