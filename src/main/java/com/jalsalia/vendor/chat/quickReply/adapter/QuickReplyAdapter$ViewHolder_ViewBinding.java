/*
 * Wires the four view fields of a QuickReplyAdapter.ViewHolder to children of one inflated list
 * item, looking each up by resource id, and releases them again on unbind. ButterKnife's
 * required-view lookups throw if an id is absent or has the wrong type, so a layout missing any of
 * these views fails here at construction rather than later.
 */
package com.jalsalia.vendor.chat.quickReply.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class QuickReplyAdapter$ViewHolder_ViewBinding<T extends QuickReplyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public QuickReplyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.quickReplyLayout = Utils.findRequiredViewAsType(source, R.id.quick_reply_layout, "field 'quickReplyLayout'", RelativeLayout.class);
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckbox = null;
    target.tvContent = null;
    target.quickReplyLayout = null;
    target.arrow = null;

    this.target = null;
  }
}
