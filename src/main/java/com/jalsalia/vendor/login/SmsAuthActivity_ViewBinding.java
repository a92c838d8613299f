/*
 * Connects SmsAuthActivity's annotated fields and handlers to the inflated layout. The constructor
 * looks up each required view and casts it into the activity's field. It then attaches a text
 * watcher to the code field and click listeners to fetch and confirm, and loads the four strings
 * from resources. unbind reverses the field and listener assignments and may run once, because a
 * second call throws.
 */
package com.jalsalia.vendor.login;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class SmsAuthActivity_ViewBinding<T extends SmsAuthActivity> implements Unbinder {
    protected T target;
    private View fetchView;
    private TextWatcher authCodeTextWatcher;
    private View authCodeView;
    private View confirmView;

    public SmsAuthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The findRequired helpers throw if the id is missing from source or the view has the
        // wrong type, so a layout mismatch fails here at bind time.
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode' and method 'afterTextChanged'");
        target.etAuthCode = Utils.castView(view, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
        // Kept so that unbind can remove exactly this watcher.
        authCodeView = view;
        // Only afterTextChanged forwards to the activity, and the other two callbacks do nothing.
        authCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(authCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_fetch, "field 'tvFetch' and method 'onClick'");
        target.tvFetch = Utils.castView(view, R.id.tv_fetch, "field 'tvFetch'", TextView.class);
        fetchView = view;
        // Debouncing listeners ignore clicks that arrive in quick succession, so a double tap does
        // not send a request twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms_confirm, "field 'tvSmsConfirm' and method 'onClick'");
        target.tvSmsConfirm = Utils.castView(view, R.id.tv_sms_confirm, "field 'tvSmsConfirm'", TextView.class);
        confirmView = view;
        // Both fetch and confirm route into the single onClick, which switches on the view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The strings are read once here, so they reflect the configuration at bind time.
        Resources res = source.getResources();
        target.unit = res.getString(R.string.sms_auth_countdown_unit);
        target.fetch = res.getString(R.string.sms_auth_fetch);
        target.exception = res.getString(R.string.sms_auth_get_code_exception);
        target.failure = res.getString(R.string.generic_server_down);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPhoneNumber = null;
        target.etAuthCode = null;
        target.tvFetch = null;
        target.tvSmsConfirm = null;

        ((TextView) authCodeView).removeTextChangedListener(authCodeTextWatcher);
        authCodeTextWatcher = null;
        authCodeView = null;
        // Clearing the listeners stops the views from calling back into the activity after
        // unbinding.
        fetchView.setOnClickListener(null);
        fetchView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
