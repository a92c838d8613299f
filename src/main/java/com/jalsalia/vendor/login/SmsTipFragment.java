/*
 * Shows a dialog without a title that has one confirm button, and reports a tap to the listener
 * the host registered. Views are bound in onCreateView and unbound in onDestroyView. With no
 * listener set, a tap does nothing.
 */
package com.jalsalia.vendor.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;

public class SmsTipFragment extends DialogFragment {
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private OnConfirmListener listener;
    private Unbinder unbinder;

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog dismisses it without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.login_sms_tip, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a repeated onDestroyView from unbinding twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Replaces any earlier listener; it is kept only in a field and is not saved with the
     * fragment's state.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
