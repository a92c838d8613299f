/*
 * Fills the fragment's five view fields from the inflated layout by id, failing if any view is
 * missing or has another type. On unbind it sets them back to null, so the fragment no longer
 * refers to those views.
 */
package com.jalsalia.vendor.pop.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.CommonDateSelect;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;
import com.jalsalia.vendor.views.statusFilter.CommonStatusFilter;

public class PopBaseFragment_ViewBinding<T extends PopBaseFragment> implements Unbinder {
  protected T target;

  public PopBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llFilterBlock = Utils.findRequiredViewAsType(source, R.id.ll_filter_block, "field 'llFilterBlock'", LinearLayout.class);
    target.csfStatus = Utils.findRequiredViewAsType(source, R.id.csf_status, "field 'csfStatus'", CommonStatusFilter.class);
    target.cdsStart = Utils.findRequiredViewAsType(source, R.id.cds_start, "field 'cdsStart'", CommonDateSelect.class);
    target.cdsEnd = Utils.findRequiredViewAsType(source, R.id.cds_end, "field 'cdsEnd'", CommonDateSelect.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.common_list, "field 'commonList'", CommonList.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFilterBlock = null;
    target.csfStatus = null;
    target.cdsStart = null;
    target.cdsEnd = null;
    target.commonList = null;

    this.target = null;
  }
}
