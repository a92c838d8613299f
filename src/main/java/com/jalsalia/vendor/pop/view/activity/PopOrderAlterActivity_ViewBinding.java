/*
 * Binds PopOrderAlterActivity's views and strings from a source view and wires the confirm button
 * to onViewClicked through a debouncing click listener. The constructor fills the target's fields.
 * unbind clears those fields and the click listener. It works once only: a second call finds
 * target null and throws IllegalStateException.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class PopOrderAlterActivity_ViewBinding<T extends PopOrderAlterActivity> implements Unbinder {
    protected T target;

    private View confirmView;

    public PopOrderAlterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.spinnerExpress = Utils.findRequiredViewAsType(source, R.id.spinner_express, "field 'spinnerExpress'", Spinner.class);
        target.spinnerAgentExpress = Utils.findRequiredViewAsType(source, R.id.spinner_agent_express, "field 'spinnerAgentExpress'", Spinner.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
        // The confirm view is kept in a field so unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        // A debouncing listener ignores clicks that arrive too close together, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        // Strings are read from the source view's resources at bind time, before initData passes
        // two of them to Html.fromHtml and uses the third as the agent spinner's default entry.
        Resources resources = source.getResources();
        target.pop_order_alter_express = resources.getString(R.string.pop_order_alter_express);
        target.pop_order_alter_transport_sn = resources.getString(R.string.pop_order_alter_transport_sn);
        target.pop_order_alter_default_agent = resources.getString(R.string.pop_order_alter_default_agent);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.spinnerExpress = null;
        target.spinnerAgentExpress = null;
        target.llContent = null;
        target.tvExpress = null;
        target.btnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
