/*
 * Binds the order detail screen's view fields for ButterKnife. The constructor looks up each id in
 * the source view and assigns it, cast to the field's type, to the matching field of the target;
 * unbind clears those fields again. findRequiredViewAsType fails with the quoted field description
 * when a view is missing or of another type, so a mismatch between layout and fields shows up at
 * bind time. The field list here has to follow the activity's @BindView annotations.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.DetailPageItemView;

public class CustomizationOrderDetailActivity_ViewBinding<T extends CustomizationOrderDetailActivity> implements Unbinder {
    /**
     * Kept until unbind and null afterwards; that null is how a cleared binding is detected.
     */
    protected T target;

    public CustomizationOrderDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Every field is required, so the layout must contain each of these ids with a compatible
        // view type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.orderNoTView = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNoTView'", DetailPageItemView.class);
        target.orderStatusTView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatusTView'", DetailPageItemView.class);
        target.payTypeTView = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payTypeTView'", DetailPageItemView.class);
        target.orderTimeTView = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeTView'", DetailPageItemView.class);
        target.contactNameTView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactNameTView'", DetailPageItemView.class);
        target.contactPhoneTView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhoneTView'", DetailPageItemView.class);
        target.contactAddressTView = Utils.findRequiredViewAsType(source, R.id.contact_address, "field 'contactAddressTView'", DetailPageItemView.class);
        target.priceTotalTView = Utils.findRequiredViewAsType(source, R.id.price_total, "field 'priceTotalTView'", DetailPageItemView.class);
        target.priceDiscountTView = Utils.findRequiredViewAsType(source, R.id.price_discount, "field 'priceDiscountTView'", DetailPageItemView.class);
        target.pricePayTView = Utils.findRequiredViewAsType(source, R.id.price_pay, "field 'pricePayTView'", DetailPageItemView.class);
        target.goodNameTView = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodNameTView'", TextView.class);
        target.priceTView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTView'", TextView.class);
        target.buyNumTView = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'buyNumTView'", TextView.class);
        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonsLayout'", LinearLayout.class);
        target.payButton = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'payButton'", Button.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the bound views once the binding
        // is cleared.
        target.toolbar = null;
        target.orderNoTView = null;
        target.orderStatusTView = null;
        target.payTypeTView = null;
        target.orderTimeTView = null;
        target.contactNameTView = null;
        target.contactPhoneTView = null;
        target.contactAddressTView = null;
        target.priceTotalTView = null;
        target.priceDiscountTView = null;
        target.pricePayTView = null;
        target.goodNameTView = null;
        target.priceTView = null;
        target.buyNumTView = null;
        target.buttonsLayout = null;
        target.payButton = null;
        target.cancelButton = null;

        // Clearing the target last marks the binding as used up for the check above.
        this.target = null;
    }
}
