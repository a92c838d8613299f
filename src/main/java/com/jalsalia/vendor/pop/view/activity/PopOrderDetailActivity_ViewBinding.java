/*
 * Wires the order-detail screen's views, click handlers and label strings into a
 * PopOrderDetailActivity, and later detaches them. The constructor looks up each view by id under
 * the given root view, casts it to the field's type and stores it on the target. Five of those
 * views also get a debounced click listener that forwards to the target's single onViewClicked
 * method. Label strings are read once from the root view's resources. unbind reverses the view and
 * listener work and can run only once per instance, because it empties the target reference it
 * depends on.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.DetailPageBlockTitleView;
import com.jalsalia.vendor.views.TitleBar;

public class PopOrderDetailActivity_ViewBinding<T extends PopOrderDetailActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; it is non-null from construction until unbind clears it,
   * which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These view references exist only so unbind can remove the click listeners set on them.
   * btn_alter and btn_refuse have no field on the activity, so the references further down are the
   * only handle on those two buttons here.
   */
  private View viewTvCartList;

  private View viewFailureLayout;

  private View viewBtnReturn;

  private View viewBtnAlter;

  private View viewBtnRefuse;

  /**
   * Every lookup is required: a missing id, or a view of the wrong class, makes the constructor
   * throw with the quoted field or method name in the message. The layout set on the activity must
   * therefore contain all of these ids before binding.
   */
  public PopOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleBar.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", DetailPageBlockTitleView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_order_created_time, "field 'tvOrderCreatedTime'", TextView.class);
    target.tvOrderAlteredTime = Utils.findRequiredViewAsType(source, R.id.tv_order_altered_time, "field 'tvOrderAlteredTime'", TextView.class);
    target.tvOrderExportedTime = Utils.findRequiredViewAsType(source, R.id.tv_order_exported_time, "field 'tvOrderExportedTime'", TextView.class);
    target.tvOrderSentTime = Utils.findRequiredViewAsType(source, R.id.tv_order_sent_time, "field 'tvOrderSentTime'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.ivTelIcon = Utils.findRequiredViewAsType(source, R.id.iv_tel_icon, "field 'ivTelIcon'", ImageView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.ivTimeIcon = Utils.findRequiredViewAsType(source, R.id.iv_time_icon, "field 'ivTimeIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAddressIcon = Utils.findRequiredViewAsType(source, R.id.iv_address_icon, "field 'ivAddressIcon'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivCashIcon = Utils.findRequiredViewAsType(source, R.id.iv_cash_icon, "field 'ivCashIcon'", ImageView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tvInvoiceAmount'", TextView.class);
    target.tvInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'tvInvoiceTitle'", TextView.class);
    target.ivCartIcon = Utils.findRequiredViewAsType(source, R.id.iv_cart_icon, "field 'ivCartIcon'", ImageView.class);
    // The cart-list label needs both a field and a click handler. It is found once as a plain
    // View, cast separately for the field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cart_list, "field 'tvCartList' and method 'onViewClicked'");
    target.tvCartList = Utils.castView(view, R.id.tv_cart_list, "field 'tvCartList'", TextView.class);
    viewTvCartList = view;
    // The debouncing listener ignores a click that arrives right after another click has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this handler, so onViewClicked must tell them apart by
        // the view it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.rvCartList = Utils.findRequiredViewAsType(source, R.id.rv_cart_list, "field 'rvCartList'", RecyclerView.class);
    target.tvExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tvExpressCompany'", DetailPageBlockTitleView.class);
    target.tvAgentExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_agent_express_company, "field 'tvAgentExpressCompany'", TextView.class);
    target.llExpress = Utils.findRequiredViewAsType(source, R.id.ll_express, "field 'llExpress'", LinearLayout.class);
    target.llVendorRemark = Utils.findRequiredViewAsType(source, R.id.ll_vendor_remark, "field 'llVendorRemark'", LinearLayout.class);
    target.tvVendorRemark = Utils.findRequiredViewAsType(source, R.id.tv_vendor_remark, "field 'tvVendorRemark'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout' and method 'onViewClicked'");
    target.failureLayout = Utils.castView(view, R.id.failure_layout, "field 'failureLayout'", LinearLayout.class);
    viewFailureLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bottomDivider is declared as a plain View, so it needs no cast and no type check.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onViewClicked'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", Button.class);
    viewBtnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.alterAndRefuseLayout = Utils.findRequiredViewAsType(source, R.id.alter_and_refuse_layout, "field 'alterAndRefuseLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.logistics_layout = Utils.findRequiredViewAsType(source, R.id.logistics_layout, "field 'logistics_layout'", LinearLayout.class);
    target.llOrderStatus = Utils.findRequiredViewAsType(source, R.id.ll_order_status, "field 'llOrderStatus'", LinearLayout.class);
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    // The alter and refuse buttons are bound for clicks only. The activity gets no field for them
    // and sees them only as onViewClicked's argument.
    view = Utils.findRequiredView(source, R.id.btn_alter, "method 'onViewClicked'");
    viewBtnAlter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'onViewClicked'");
    viewBtnRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Strings come from the root view's resources, so they reflect its configuration at bind time.
    // unbind leaves these string fields set, since they hold no view.
    Resources res = source.getResources();
    target.pop_order_detail_pre_title = res.getString(R.string.pop_order_detail_pre_title);
    target.pop_order_detail_after_title = res.getString(R.string.pop_order_detail_after_title);
    target.pop_order_detail_order_sn = res.getString(R.string.pop_order_detail_order_sn);
    target.pop_order_detail_order_status = res.getString(R.string.pop_order_detail_order_status);
    target.pop_order_detail_order_created_time = res.getString(R.string.pop_order_detail_order_created_time);
    target.pop_order_detail_order_altered_time = res.getString(R.string.pop_order_detail_order_altered_time);
    target.pop_order_detail_order_exported_time = res.getString(R.string.pop_order_detail_order_exported_time);
    target.pop_order_detail_order_sent_time = res.getString(R.string.pop_order_detail_order_sent_time);
    target.pop_order_detail_order_sum_amount = res.getString(R.string.pop_order_detail_order_sum_amount);
    target.pop_order_detail_order_discount_amount = res.getString(R.string.pop_order_detail_order_discount_amount);
    target.pop_order_detail_order_invoice_amount = res.getString(R.string.pop_order_detail_order_invoice_amount);
    target.pop_order_detail_order_invoice_title = res.getString(R.string.pop_order_detail_order_invoice_title);
    target.pop_order_detail_express_company = res.getString(R.string.pop_order_detail_express_company);
    target.pop_order_detail_transport_sn = res.getString(R.string.pop_order_detail_transport_sn);
    target.pop_order_detail_agent_express_company = res.getString(R.string.pop_order_detail_agent_express_company);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, instead of touching listener fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field drops the activity's references to the view tree. Any later use of
    // these fields in the activity sees null.
    target.titleLayout = null;
    target.tvOrderSn = null;
    target.tvOrderStatus = null;
    target.tvOrderCreatedTime = null;
    target.tvOrderAlteredTime = null;
    target.tvOrderExportedTime = null;
    target.tvOrderSentTime = null;
    target.ivUserIcon = null;
    target.tvUser = null;
    target.ivTelIcon = null;
    target.tvTel = null;
    target.ivTimeIcon = null;
    target.tvTime = null;
    target.ivAddressIcon = null;
    target.tvAddress = null;
    target.ivCashIcon = null;
    target.tvOrderAmount = null;
    target.tvDiscountAmount = null;
    target.tvInvoiceAmount = null;
    target.tvInvoiceTitle = null;
    target.ivCartIcon = null;
    target.tvCartList = null;
    target.ivArrow = null;
    target.rvCartList = null;
    target.tvExpressCompany = null;
    target.tvAgentExpressCompany = null;
    target.llExpress = null;
    target.llVendorRemark = null;
    target.tvVendorRemark = null;
    target.contentLayout = null;
    target.failureLayout = null;
    target.bottomDivider = null;
    target.btnReturn = null;
    target.alterAndRefuseLayout = null;
    target.bottomLayout = null;
    target.logistics_layout = null;
    target.llOrderStatus = null;
    target.llOrderInfo = null;

    // Each anonymous listener captures the target, so removing it breaks the link from the view
    // back to the activity. This must happen before the fields are nulled, or setOnClickListener
    // would hit null.
    viewTvCartList.setOnClickListener(null);
    viewTvCartList = null;
    viewFailureLayout.setOnClickListener(null);
    viewFailureLayout = null;
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
    viewBtnAlter.setOnClickListener(null);
    viewBtnAlter = null;
    viewBtnRefuse.setOnClickListener(null);
    viewBtnRefuse = null;

    // Clearing target last marks this binding as spent for the check at the top.
    this.target = null;
  }
}
