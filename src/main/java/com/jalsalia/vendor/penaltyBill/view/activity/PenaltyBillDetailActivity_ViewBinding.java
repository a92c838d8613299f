/*
 * Connects each field of PenaltyBillDetailActivity to its view in the layout and sends clicks on
 * the five clickable views to the activity's onClick. ButterKnife.bind finds this class by the
 * activity's name. The constructor looks up every view by id and fails with an exception naming
 * the field if a required view is missing or has the wrong type. It keeps the clickable views in
 * its own fields so unbind can clear their listeners later, and unbind also nulls every bound
 * field on the activity and can run only once.
 */
package com.jalsalia.vendor.penaltyBill.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.DetailPageItemView;

public class PenaltyBillDetailActivity_ViewBinding<T extends PenaltyBillDetailActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View viewSeeMore;

  private View viewAgree;

  private View viewCompliant;

  private View viewReduce;

  private View viewRetry;

  /**
   * Lookups run in this fixed order. A missing or mistyped id stops binding at that field with an
   * IllegalStateException, whose message includes the description string.
   */
  public PenaltyBillDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvExpid = Utils.findRequiredViewAsType(source, R.id.tv_expid, "field 'tvExpid'", DetailPageItemView.class);
    target.tvVendor = Utils.findRequiredViewAsType(source, R.id.tv_vendor, "field 'tvVendor'", DetailPageItemView.class);
    target.tvVendorContact = Utils.findRequiredViewAsType(source, R.id.tv_vendor_contact, "field 'tvVendorContact'", DetailPageItemView.class);
    target.tvBusinessAssistant = Utils.findRequiredViewAsType(source, R.id.tv_business_assistant, "field 'tvBusinessAssistant'", DetailPageItemView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tvDept'", DetailPageItemView.class);
    target.tvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'tvCreator'", DetailPageItemView.class);
    target.tvApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tvApplyDate'", DetailPageItemView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", DetailPageItemView.class);
    target.tvFeeItem = Utils.findRequiredViewAsType(source, R.id.tv_fee_item, "field 'tvFeeItem'", DetailPageItemView.class);
    target.tvFeeDefinition = Utils.findRequiredViewAsType(source, R.id.tv_fee_definition, "field 'tvFeeDefinition'", DetailPageItemView.class);
    target.tvFeeDescription = Utils.findRequiredViewAsType(source, R.id.tv_fee_description, "field 'tvFeeDescription'", DetailPageItemView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount, "field 'tvFeeAmount'", DetailPageItemView.class);
    target.tvConfirmAmount = Utils.findRequiredViewAsType(source, R.id.tv_confirm_amount, "field 'tvConfirmAmount'", DetailPageItemView.class);
    target.tvCurrencyKind = Utils.findRequiredViewAsType(source, R.id.tv_currency_kind, "field 'tvCurrencyKind'", DetailPageItemView.class);
    target.tvScheduleNo = Utils.findRequiredViewAsType(source, R.id.tv_schedule_no, "field 'tvScheduleNo'", DetailPageItemView.class);
    target.tvPo = Utils.findRequiredViewAsType(source, R.id.tv_po, "field 'tvPo'", DetailPageItemView.class);
    target.tvDeductKind = Utils.findRequiredViewAsType(source, R.id.tv_deduct_kind, "field 'tvDeductKind'", DetailPageItemView.class);
    target.tvDeductCompany = Utils.findRequiredViewAsType(source, R.id.tv_deduct_company, "field 'tvDeductCompany'", DetailPageItemView.class);
    target.rvFeeDetail = Utils.findRequiredViewAsType(source, R.id.rv_fee_detail, "field 'rvFeeDetail'", RecyclerView.class);
    target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tvSeeMore'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Clickable views are fetched as a plain View first, so the listener can be attached and the
    // view kept for unbind, and then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.ll_see_more, "field 'llSeeMore' and method 'onClick'");
    target.llSeeMore = Utils.castView(view, R.id.ll_see_more, "field 'llSeeMore'", LinearLayout.class);
    viewSeeMore = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed, so onClick can dispatch on its id.
        target.onClick(v);
      }
    });
    target.llFeeDetail = Utils.findRequiredViewAsType(source, R.id.ll_fee_detail, "field 'llFeeDetail'", LinearLayout.class);
    target.rvOpRecord = Utils.findRequiredViewAsType(source, R.id.rv_op_record, "field 'rvOpRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onClick'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_compliant, "field 'btnCompliant' and method 'onClick'");
    target.btnCompliant = Utils.castView(view, R.id.btn_compliant, "field 'btnCompliant'", Button.class);
    viewCompliant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The reduce button's id binds to the field named btnApply, and the description string carries
    // that field name for error messages.
    view = Utils.findRequiredView(source, R.id.btn_reduce, "field 'btnApply' and method 'onClick'");
    target.btnApply = Utils.castView(view, R.id.btn_reduce, "field 'btnApply'", Button.class);
    viewReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_retry, "field 'llRetry' and method 'onClick'");
    target.llRetry = Utils.castView(view, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    // Fields typed as plain View need no cast, so findRequiredView is used directly.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    target.placeHolder1 = Utils.findRequiredView(source, R.id.placeholder1, "field 'placeHolder1'");
    target.placeHolder2 = Utils.findRequiredView(source, R.id.placeholder2, "field 'placeHolder2'");
    target.placeHolder3 = Utils.findRequiredView(source, R.id.placeholder3, "field 'placeHolder3'");
    target.placeHolder4 = Utils.findRequiredView(source, R.id.placeholder4, "field 'placeHolder4'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.tvExpid = null;
    target.tvVendor = null;
    target.tvVendorContact = null;
    target.tvBusinessAssistant = null;
    target.tvDept = null;
    target.tvCreator = null;
    target.tvApplyDate = null;
    target.tvStatus = null;
    target.tvFeeItem = null;
    target.tvFeeDefinition = null;
    target.tvFeeDescription = null;
    target.tvFeeAmount = null;
    target.tvConfirmAmount = null;
    target.tvCurrencyKind = null;
    target.tvScheduleNo = null;
    target.tvPo = null;
    target.tvDeductKind = null;
    target.tvDeductCompany = null;
    target.rvFeeDetail = null;
    target.tvSeeMore = null;
    target.ivArrow = null;
    target.llSeeMore = null;
    target.llFeeDetail = null;
    target.rvOpRecord = null;
    target.btnAgree = null;
    target.btnCompliant = null;
    target.btnApply = null;
    target.llRetry = null;
    target.llContent = null;
    target.llEdit = null;
    target.bottomDivider = null;
    target.placeHolder1 = null;
    target.placeHolder2 = null;
    target.placeHolder3 = null;
    target.placeHolder4 = null;

    // Listeners are removed through the stored views, because the activity's fields were already
    // nulled above.
    viewSeeMore.setOnClickListener(null);
    viewSeeMore = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewCompliant.setOnClickListener(null);
    viewCompliant = null;
    viewReduce.setOnClickListener(null);
    viewReduce = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;

    // Clearing target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
