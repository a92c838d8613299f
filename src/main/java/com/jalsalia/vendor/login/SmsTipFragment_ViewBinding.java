/*
 * Wires SmsTipFragment's confirm button field and click handler to the inflated dialog view, and
 * unbind reverses both. The constructor requires btn_confirm to exist and be a Button. unbind
 * clears the field and listener, and throws if the bindings were already cleared.
 */
package com.jalsalia.vendor.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class SmsTipFragment_ViewBinding<T extends SmsTipFragment> implements Unbinder {
    protected T target;
    private View confirmView;

    public SmsTipFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        // The listener is debounced, so a quick double tap calls onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        // Nulling target marks the binding as cleared, which is what the check at the top of
        // unbind tests.
        this.target = null;
    }
}
