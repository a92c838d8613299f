/*
 * Binds PopOrderListActivity's search block, tab layout and content frame, and routes debounced
 * clicks on the search block to onViewClicked. A missing or wrongly typed view makes the
 * constructor throw. unbind nulls the fields and removes the listener, and throws if it is called
 * a second time.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class PopOrderListActivity_ViewBinding<T extends PopOrderListActivity> implements Unbinder {
  protected T target;

  private View viewSearchBlock;

  public PopOrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_block, "field 'searchBlock' and method 'onViewClicked'");
    target.searchBlock = Utils.castView(view, R.id.search_block, "field 'searchBlock'", RelativeLayout.class);
    // Kept so unbind can remove the listener, whose anonymous class holds a reference to the
    // target.
    viewSearchBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBlock = null;
    target.tabLayout = null;
    target.flContent = null;

    viewSearchBlock.setOnClickListener(null);
    viewSearchBlock = null;

    this.target = null;
  }
}
