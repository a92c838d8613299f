/*
 * Binds the refusal screen. It looks up each view by id and stores it in the matching activity
 * field, loads the three HTML label strings, and routes confirm-button taps to onViewClicked.
 * unbind reverses this by nulling the view fields and detaching the click listener; a second call
 * throws.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class PopOrderRefuseActivity_ViewBinding<T extends PopOrderRefuseActivity> implements Unbinder {

    private View confirmView;
    protected T target;

    public PopOrderRefuseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout, quoting the field name
        // in the message, so a layout change fails at bind time rather than at first use.
        target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'",
                TextView.class);
        target.tvTransportSn = Utils.findRequiredViewAsType(source, R.id.tv_transport_sn, "field 'tvTransportSn'",
                TextView.class);
        target.spinnerTransportSn = Utils.findRequiredViewAsType(source, R.id.spinner_transport_sn, "field " +
                "'spinnerTransportSn'", Spinner.class);
        target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        // The button is kept so that unbind can remove its listener.
        confirmView = view;
        // The debouncing listener drops taps that follow each other too quickly, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvReturnLabel = Utils.findRequiredViewAsType(source, R.id.tv_return_label, "field 'tvReturnLabel'", TextView.class);

        // Strings are read once from the view's resources, and unbind leaves these string fields
        // set.
        Resources res = source.getResources();
        target.pop_order_alter_express = res.getString(R.string.pop_order_alter_express);
        target.pop_order_alter_transport_sn = res.getString(R.string.pop_order_alter_transport_sn);
        target.pop_order_refuse_good = res.getString(R.string.pop_order_refuse_good);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvExpress = null;
        target.tvExpressName = null;
        target.tvTransportSn = null;
        target.spinnerTransportSn = null;
        target.llGoods = null;
        target.etRemark = null;
        target.btnConfirm = null;
        target.tvReturnLabel = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        this.target = null;
    }
}
