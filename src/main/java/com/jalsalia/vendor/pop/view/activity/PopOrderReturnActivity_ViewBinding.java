/*
 * Binds the return screen. It finds the two TransportSnView inputs, the label, the goods container
 * and the confirm button, loads three HTML label strings, and sends confirm taps to onViewClicked.
 * unbind nulls the view fields and detaches the listener; a second call throws
 * IllegalStateException.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.widget.TransportSnView;

public class PopOrderReturnActivity_ViewBinding<T extends PopOrderReturnActivity> implements Unbinder {
    private View confirmView;
    protected T target;

    public PopOrderReturnActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tsvExpress = Utils.findRequiredViewAsType(source, R.id.tsv_express, "field 'tsvExpress'", TransportSnView.class);
        target.tsvTransportSn = Utils.findRequiredViewAsType(source, R.id.tsv_transport_sn, "field 'tsvTransportSn'",
                TransportSnView.class);
        target.tvReturnLabel = Utils.findRequiredViewAsType(source, R.id.tv_return_label, "field 'tvReturnLabel'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        View view;
        // One lookup serves both the button field and its click handler, so a missing id produces
        // a single error naming both.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        // Kept so that unbind can clear the listener after the target is released.
        confirmView = view;
        // The debouncing listener drops taps that follow each other too quickly, so validation and
        // the dialog run once per fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // String fields are filled from the view's resources, and unbind does not clear them.
        Resources res = source.getResources();
        target.pop_order_alter_express = res.getString(R.string.pop_order_alter_express);
        target.pop_order_alter_transport_sn = res.getString(R.string.pop_order_alter_transport_sn);
        target.pop_order_return_good = res.getString(R.string.pop_order_return_good);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tsvExpress = null;
        target.tsvTransportSn = null;
        target.tvReturnLabel = null;
        target.llContent = null;
        target.btnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        this.target = null;
    }
}
