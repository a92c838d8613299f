/*
 * Connects RespondDialog's annotated fields and handlers to its inflated layout. The constructor
 * finds each required view by id, casts it, assigns it to the target, and installs listeners that
 * forward to onItemSelected or onViewClicked. It then loads the string array and strings from
 * resources. The views are kept in fields so that unbind can detach their listeners and clear the
 * target's references; it may run once.
 */
package com.jalsalia.vendor.jitDelay.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class RespondDialog_ViewBinding<T extends RespondDialog> implements Unbinder {
  protected T target;

  private View spinnerVerifyResultView;

  private View spinnerDelayReasonView;

  private View cancelView;

  private View confirmView;

  public RespondDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text ends up in the error raised when a required view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.spinner_verify_result, "field 'spinner_verify_result' and method 'onItemSelected'");
    target.spinner_verify_result = Utils.castView(view, R.id.spinner_verify_result, "field 'spinner_verify_result'", Spinner.class);
    spinnerVerifyResultView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_delay_reason, "field 'spinner_delay_reason' and method 'onItemSelected'");
    target.spinner_delay_reason = Utils.castView(view, R.id.spinner_delay_reason, "field 'spinner_delay_reason'", Spinner.class);
    spinnerDelayReasonView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so confirm is less likely to post the
    // same reply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Resources are read at bind time, before onViewCreated uses results and default_reason_text
    // to build the adapters.
    Resources res = source.getResources();
    target.results = res.getStringArray(R.array.jit_delay_reply_verify_result);
    target.default_reason_text = res.getString(R.string.jit_delay_dialog_default_delay_reason);
    target.reason_empty_tip = res.getString(R.string.jit_delay_reason_tip);
    target.result_empty_tip = res.getString(R.string.jit_delay_result_tip);
    target.processing_tip = res.getString(R.string.jit_delay_reply_processing_tip);
    target.reply_success_tip = res.getString(R.string.jit_delay_reply_success_tip);
    target.reply_fail_tip = res.getString(R.string.jit_delay_reply_fail_tip);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields are cleared so the dialog holds no views after unbinding.
    target.spinner_verify_result = null;
    target.spinner_delay_reason = null;
    target.cancel = null;
    target.confirm = null;

    ((AdapterView<?>) spinnerVerifyResultView).setOnItemSelectedListener(null);
    spinnerVerifyResultView = null;

    ((AdapterView<?>) spinnerDelayReasonView).setOnItemSelectedListener(null);
    spinnerDelayReasonView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
