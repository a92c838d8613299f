/*
 * Connects a JitPickAdapter.ViewHolder to its row views. The constructor looks up the pick and
 * replenish checkboxes and the warehouse label by id and stores them in the holder's fields. It
 * routes clicks on both checkboxes through a debouncing listener to the holder's onViewClicked.
 * unbind reverses all of this.
 */
package com.jalsalia.vendor.jitCreatePick.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class JitPickAdapter$ViewHolder_ViewBinding<T extends JitPickAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the holder's
   * fields have been cleared.
   */
  private View viewCbPick;

  private View viewCbReplenish;

  public JitPickAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout has no view with this id, and the description
    // string names the field in that error.
    view = Utils.findRequiredView(source, R.id.cb_pick, "field 'cbPick' and method 'onViewClicked'");
    target.cbPick = Utils.castView(view, R.id.cb_pick, "field 'cbPick'", CheckBox.class);
    viewCbPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_replenish, "field 'cbReplenish' and method 'onViewClicked'");
    target.cbReplenish = Utils.castView(view, R.id.cb_replenish, "field 'cbReplenish'", CheckBox.class);
    viewCbReplenish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbPick = null;
    target.cbReplenish = null;
    target.tvWarehouse = null;

    viewCbPick.setOnClickListener(null);
    viewCbPick = null;
    viewCbReplenish.setOnClickListener(null);
    viewCbReplenish = null;

    this.target = null;
  }
}
