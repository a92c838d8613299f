/*
 * Looks up the coupon list screen's four views by id in the given root and stores them in the
 * activity's fields, then sets them to null on unbind. Each id must be present with the stated
 * type, or construction throws. A second unbind throws because target is already null.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class ECodeListActivity_ViewBinding<T extends ECodeListActivity> implements Unbinder {
  protected T target;

  public ECodeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmButton'", TextView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainLayout = null;
    target.mListView = null;
    target.mConfirmButton = null;
    target.mCancelButton = null;

    this.target = null;
  }
}
