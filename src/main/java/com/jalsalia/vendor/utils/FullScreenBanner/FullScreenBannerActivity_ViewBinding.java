/*
 * Binds the activity's preview field to the HackyViewPager with id preview, failing if that view
 * is absent or of another type. unbind nulls the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.jalsalia.vendor.utils.FullScreenBanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.view.HackyViewPager;

public class FullScreenBannerActivity_ViewBinding<T extends FullScreenBannerActivity> implements Unbinder {
  protected T target;

  public FullScreenBannerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preview = null;

    this.target = null;
  }
}
