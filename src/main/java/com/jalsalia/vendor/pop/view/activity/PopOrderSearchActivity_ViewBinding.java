/*
 * Assigns the activity's searchBlock and commonList fields from the inflated view by id, and
 * clears them again on unbind. The lookup fails if either view is missing or has another type.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.CommonSearchBlock;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

public class PopOrderSearchActivity_ViewBinding<T extends PopOrderSearchActivity> implements Unbinder {
  protected T target;

  public PopOrderSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchBlock = Utils.findRequiredViewAsType(source, R.id.search_block, "field 'searchBlock'", CommonSearchBlock.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.common_list, "field 'commonList'", CommonList.class);
      }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBlock = null;
    target.commonList = null;

    this.target = null;
  }
}
