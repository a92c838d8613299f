/*
 * Connects JitDelayDetailActivity's annotated fields to its inflated layout and resources. The
 * constructor finds each required view by id and assigns it to the activity, routes the submit
 * button's clicks to onViewClicked, and copies every label string from resources into the
 * activity. unbind undoes the view part: it clears the view fields and the click listener and
 * drops the target, so it can succeed only once.
 */
package com.jalsalia.vendor.jitDelay.view.activity;

import android.content.res.Resources;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.TitleBar;

public class JitDelayDetailActivity_ViewBinding<T extends JitDelayDetailActivity> implements Unbinder {
  /**
   * Used by unbind to reach the activity's fields. It is set to null afterwards, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.btnSubmit because unbind nulls that field before it removes the click
   * listener.
   */
  private View submitView;

  public JitDelayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // A layout without any of these views therefore fails at bind time, not later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The button is looked up once and used for both the field and the listener. The description
    // string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores a click that follows another too quickly, which limits
    // repeated dialog opening from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.reply_layout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'reply_layout'", RelativeLayout.class);

    // Strings are copied here at bind time, which is why the activity can read them in initData
    // right after binding.
    Resources res = source.getResources();
    target.base_title = res.getString(R.string.jit_delay_detail_base_block_title);
    target.exception_id = res.getString(R.string.jit_delay_detail_item_title_exception_id);
    target.order_sn = res.getString(R.string.jit_delay_detail_item_title_order_sn);
    target.schedule_id = res.getString(R.string.jit_delay_detail_item_title_schedule_id);
    target.po = res.getString(R.string.jit_delay_detail_item_title_po);
    target.warehouse = res.getString(R.string.jit_delay_detail_item_title_warehouse);
    target.order_area = res.getString(R.string.jit_delay_detail_item_title_order_area);
    target.good_brand = res.getString(R.string.jit_delay_detail_item_title_good_brand);
    target.good_desc = res.getString(R.string.jit_delay_detail_item_title_good_desc);
    target.good_barcode = res.getString(R.string.jit_delay_detail_item_title_good_barcode);
    target.lack_num = res.getString(R.string.jit_delay_detail_item_title_lack_num);
    target.pay_num = res.getString(R.string.jit_delay_detail_item_title_pay_num);
    target.customer = res.getString(R.string.jit_delay_detail_item_title_customer);
    target.business_assistant = res.getString(R.string.jit_delay_detail_item_title_business_assistant);
    target.pick_no = res.getString(R.string.jit_delay_detail_item_title_pick_no);
    target.delivery_title = res.getString(R.string.jit_delay_detail_delivery_block_title);
    target.delivery_no = res.getString(R.string.jit_delay_detail_item_title_delivery_no);
    target.actual_arrive_num = res.getString(R.string.jit_delay_detail_item_title_actual_arrive_num);
    target.required_arrive_num = res.getString(R.string.jit_delay_detail_item_title_required_arrive_num);
    target.iqc_start = res.getString(R.string.jit_delay_detail_item_title_iqc_start);
    target.express = res.getString(R.string.jit_delay_detail_item_title_express);
    target.status = res.getString(R.string.jit_delay_detail_item_title_status);
    target.answer_title = res.getString(R.string.jit_delay_detail_answer_block_title);
    target.vendor_verify = res.getString(R.string.jit_delay_detail_item_title_vendor_verify);
    target.delay_reason = res.getString(R.string.jit_delay_detail_item_title_delay_reason);
    target.second_verify = res.getString(R.string.jit_delay_detail_item_title_second_verify);
    target.responsible_dept = res.getString(R.string.jit_delay_detail_item_title_responsible_dept);
    target.verifier = res.getString(R.string.jit_delay_detail_item_title_verifier);
    target.default_delay_reason = res.getString(R.string.jit_delay_dialog_default_delay_reason);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the string fields keep their values.
    target.titleBar = null;
    target.llContent = null;
    target.scrollView = null;
    target.btnSubmit = null;
    target.reply_layout = null;

    // Removing the listener stops clicks from reaching the activity after unbinding.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
