/*
 * Finds JitDelayListActivity's tab layout and view pager and loads its tab titles, throwing at
 * bind time if either view is missing or of the wrong type. unbind clears only the two view
 * fields, leaves tabs set, and throws if called a second time.
 */
package com.jalsalia.vendor.jitDelay.view.activity;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class JitDelayListActivity_ViewBinding<T extends JitDelayListActivity> implements Unbinder {
  protected T target;

  public JitDelayListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);

    Resources res = source.getResources();
    target.tabs = res.getStringArray(R.array.jit_delay_list_tab);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
