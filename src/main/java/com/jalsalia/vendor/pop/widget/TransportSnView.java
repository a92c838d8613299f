/*
 * Wraps an input for a transport number with a header and an error hint that can be shown or
 * hidden. Both constructors end in initView, and the two-argument one lets the view be declared in
 * XML. The methods then act on the cached header, hint and input.
 */
package com.jalsalia.vendor.pop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class TransportSnView extends FrameLayout {
    private TextView headerText;
    private TextView errorHintText;
    private EditText transportSnEdit;

    public TransportSnView(Context context) {
        this(context, null);
    }

    public TransportSnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_transport_sn_item, null, false);
        headerText = (TextView) view.findViewById(R.id.tv_transport_sn);
        errorHintText = (TextView) view.findViewById(R.id.tv_error_hint);
        transportSnEdit = (EditText) view.findViewById(R.id.et_transport_sn);

        addView(view);
    }

    public void focusInput() {
        transportSnEdit.requestFocus();
    }

    public String getText() {
        return transportSnEdit.getText().toString();
    }

    public void setEnable(boolean enable) {
        transportSnEdit.setEnabled(enable);
    }

    /**
     * Hides the hint first and shows it again only when asked, so false leaves it GONE rather than
     * INVISIBLE.
     */
    public void setErrorHintVisibility(boolean visible) {
        errorHintText.setVisibility(View.GONE);
        if (visible) {
            errorHintText.setVisibility(View.VISIBLE);
        }
    }

    public void setHeader(CharSequence header) {
        headerText.setText(header);
    }

    /**
     * Moves the cursor to the end of the new text, which needs a non-null value because its length
     * is read.
     */
    public void setTransportSn(String transportSn) {
        transportSnEdit.setText(transportSn);
        transportSnEdit.setSelection(transportSn.length());
    }
}
