/*
 * Connects CustomizationFurnitureDetailActivity to its layout. The constructor finds each view by
 * id, casts it to the field's type and stores it on the target. It also attaches click listeners
 * to the buy button and the empty layout that forward to onViewClicked. unbind reverses this once,
 * clearing every field and both listeners.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.widget.FloatingTab;
import com.jalsalia.vendor.houseCustomization.widget.SoldOutView;
import com.jalsalia.vendor.views.VpViewPagerIndicator;

public class CustomizationFurnitureDetailActivity_ViewBinding<T extends CustomizationFurnitureDetailActivity> implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View btnBuyView;

  private View emptyLayoutView;

  public CustomizationFurnitureDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing from
    // the layout or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvFurnitureName = Utils.findRequiredViewAsType(source, R.id.tv_furniture_name, "field 'tvFurnitureName'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Views that also carry a click handler are first found as plain Views and then cast, so the
    // same View reference can receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first is processed;
    // both clickable views route to the single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.furnitureLayout = Utils.findRequiredViewAsType(source, R.id.furniture_layout, "field 'furnitureLayout'", RelativeLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.floatingTab = Utils.findRequiredViewAsType(source, R.id.floating_tab, "field 'floatingTab'", FloatingTab.class);
    target.stableTab = Utils.findRequiredViewAsType(source, R.id.stable_tab, "field 'stableTab'", FloatingTab.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", FrameLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.soldOutView = Utils.findRequiredViewAsType(source, R.id.sold_out_view, "field 'soldOutView'", SoldOutView.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", VpViewPagerIndicator.class);
    target.tvRestInventory = Utils.findRequiredViewAsType(source, R.id.tv_rest_inventory, "field 'tvRestInventory'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvFurnitureName = null;
    target.tvPayPrice = null;
    target.tvOriginalPrice = null;
    target.scrollView = null;
    target.tvTitle = null;
    target.tvDiscount = null;
    target.toolbar = null;
    target.btnBuy = null;
    target.furnitureLayout = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.floatingTab = null;
    target.stableTab = null;
    target.webContent = null;
    target.llInfo = null;
    target.soldOutView = null;
    target.vpIndicator = null;
    target.tvRestInventory = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the target.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;

    this.target = null;
  }
}
