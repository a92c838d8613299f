/*
 * Wires an OptionPopupWindow to its inflated content. The constructor looks up both text views by
 * id and stores them in the target's fields. It also gives each view a debounced click listener
 * that calls onViewClicked, so rapid repeat taps are dropped. The binding keeps its own references
 * to the views so that unbind can detach their listeners and clear the target's fields. A second
 * unbind throws IllegalStateException because the target has already been cleared.
 */
package com.jalsalia.vendor.chat.quickReply.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class OptionPopupWindow_ViewBinding<T extends OptionPopupWindow> implements Unbinder {
  protected T target;

  private View viewTvAdd;

  private View viewTvDel;

  public OptionPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    viewTvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAdd = null;
    target.tvDel = null;

    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvDel.setOnClickListener(null);
    viewTvDel = null;

    this.target = null;
  }
}
