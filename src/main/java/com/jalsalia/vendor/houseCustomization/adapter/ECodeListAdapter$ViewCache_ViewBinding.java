/*
 * Binds the views of ECodeListAdapter.ViewCache. The constructor looks up each required child of
 * the source view by id and assigns it, cast to its type, to the matching field of the target.
 * unbind nulls those fields and drops the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class ECodeListAdapter$ViewCache_ViewBinding<T extends ECodeListAdapter.ViewCache> implements Unbinder {
  protected T target;

  public ECodeListAdapter$ViewCache_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing from
    // source or the view is not of the given type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", ImageView.class);
    target.sn = Utils.findRequiredViewAsType(source, R.id.sn, "field 'sn'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.basePrice = Utils.findRequiredViewAsType(source, R.id.base_price, "field 'basePrice'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.effDateRange = Utils.findRequiredViewAsType(source, R.id.eff_date_range, "field 'effDateRange'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBox = null;
    target.sn = null;
    target.title = null;
    target.basePrice = null;
    target.marketPrice = null;
    target.status = null;
    target.effDateRange = null;

    this.target = null;
  }
}
