/*
 * Shows one returnable item with a checkbox, a labeled name and serial number, and an editable
 * amount field. The inflated layout's views are cached once in the constructor. The getters and
 * setters then read or write the checkbox and the amount directly, so a caller can collect which
 * items are selected and the quantity typed for each.
 */
package com.jalsalia.vendor.pop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class ReturnGoodView extends FrameLayout {
    private CheckBox checkBox;
    private TextView goodNameText;
    private TextView goodSnText;
    private EditText amountEdit;

    public ReturnGoodView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_return_good_item, null, false);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        goodNameText = (TextView) view.findViewById(R.id.tv_good_name);
        goodSnText = (TextView) view.findViewById(R.id.tv_good_sn);
        amountEdit = (EditText) view.findViewById(R.id.et_good_amount);

        addView(view);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Passes FOCUS_RIGHT as the direction hint, so focus lands on the amount field as if arriving
     * from its left.
     */
    public void focusAmount() {
        amountEdit.requestFocus(View.FOCUS_RIGHT);
    }

    /**
     * Returns the raw text, unparsed and possibly empty, so a caller needing a number has to check
     * and parse it.
     */
    public String getAmount() {
        return amountEdit.getText().toString();
    }

    public void setAmount(String amount) {
        amountEdit.setText(amount);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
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
