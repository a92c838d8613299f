/*
 * Displays one refused item as three read-only lines (name, serial number and amount), each
 * written as a localized label followed by the value passed in. The layout is inflated once in the
 * constructor, and its text views are kept for the setters.
 */
package com.jalsalia.vendor.pop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class RefuseGoodView extends FrameLayout {
    private TextView goodNameText;
    private TextView goodSnText;
    private TextView goodAmountText;

    public RefuseGoodView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_refuse_good_item, null, false);
        goodNameText = (TextView) view.findViewById(R.id.tv_good_name);
        goodSnText = (TextView) view.findViewById(R.id.tv_good_sn);
        goodAmountText = (TextView) view.findViewById(R.id.tv_good_amount);

        addView(view);
    }

    /**
     * The amount is shown exactly as given, with no number formatting, and a null appears as the
     * text null after the label.
     */
    public void setGoodAmount(String amount) {
        String hint = getContext().getString(R.string.pop_order_return_good_amount);
        goodAmountText.setText(hint + amount);
    }

    public void setGoodName(String name) {
        String hint = getContext().getString(R.string.pop_order_return_good_name);
        goodNameText.setText(hint + name);
    }

    public void setGoodSn(String sn) {
        String hint = getContext().getString(R.string.pop_order_return_good_sn);
        goodSnText.setText(hint + sn);
    }
}
