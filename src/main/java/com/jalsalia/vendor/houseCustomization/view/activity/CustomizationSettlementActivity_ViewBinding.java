/*
 * Connects the settlement screen's views to the activity's fields and clears them again later. The
 * constructor looks up each of the fifteen views by id in the given root view and stores it in the
 * matching field on the activity. unbind then sets all of those fields to null. The layout must
 * contain every id before the constructor runs. unbind can succeed only once for each binding
 * object.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.widget.SoldOutView;
import com.jalsalia.vendor.views.DetailPageItemView;
import com.jalsalia.vendor.views.QuantityView;

public class CustomizationSettlementActivity_ViewBinding<T extends CustomizationSettlementActivity> implements Unbinder {
  /**
   * Holds the activity only until unbind runs. Once it is null, the bindings count as cleared, and
   * the check in unbind depends on that.
   */
  protected T target;

  public CustomizationSettlementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. If the layout lacks the id, or the view at that id is not of the
    // given class, binding fails with an exception whose message includes the quoted field
    // description.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_list_furniture, "field 'mImageView'", ImageView.class);
    target.mSoldOutView = Utils.findRequiredViewAsType(source, R.id.sold_out_view, "field 'mSoldOutView'", SoldOutView.class);
    target.mLeavingView = Utils.findRequiredViewAsType(source, R.id.leaving, "field 'mLeavingView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescView'", TextView.class);
    target.mPayPriceView = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mPayPriceView'", TextView.class);
    target.mOriPriceView = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mOriPriceView'", TextView.class);
    target.mPayAmountTView = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmountTView'", TextView.class);
    target.mCreateOrderButton = Utils.findRequiredViewAsType(source, R.id.create_order, "field 'mCreateOrderButton'", Button.class);
    target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantityView_default, "field 'mQuantityView'", QuantityView.class);
    target.mDiscountEView = Utils.findRequiredViewAsType(source, R.id.discount_amount, "field 'mDiscountEView'", EditText.class);
    target.mScanButton = Utils.findRequiredViewAsType(source, R.id.scan, "field 'mScanButton'", Button.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mNameView'", DetailPageItemView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'mPhoneView'", DetailPageItemView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.contact_address, "field 'mAddressView'", DetailPageItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the activity no longer holds references to its views. Any activity code that
    // reads these fields afterwards gets null.
    target.toolbar = null;
    target.mImageView = null;
    target.mSoldOutView = null;
    target.mLeavingView = null;
    target.mDescView = null;
    target.mPayPriceView = null;
    target.mOriPriceView = null;
    target.mPayAmountTView = null;
    target.mCreateOrderButton = null;
    target.mQuantityView = null;
    target.mDiscountEView = null;
    target.mScanButton = null;
    target.mNameView = null;
    target.mPhoneView = null;
    target.mAddressView = null;

    this.target = null;
  }
}
