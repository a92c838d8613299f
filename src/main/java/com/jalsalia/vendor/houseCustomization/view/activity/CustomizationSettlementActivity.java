/*
 * Android screen where a vendor settles a custom-furniture order: it loads the product by id,
 * checks its stock, scans and redeems a voucher code to find the customer's booking order and
 * contact, lets the user set quantity and a discount, then creates the order and hands off to
 * payment. Every network call passes one shared requestCallback an integer request code (86
 * detail, 84 sale info, 25 voucher list, 26 write-off, 80 order list, 82 create order), and the
 * switch in onSuccess routes each response to its parser. Detail loading chains into the sale-info
 * query, and a scan result chains into the voucher list, coupon handling and the order lookup. The
 * price, quantity and discount fields are shared state that updateAmount folds into payAmount
 * whenever any of them changes.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationImages;
import com.jalsalia.vendor.houseCustomization.model.Contact;
import com.jalsalia.vendor.houseCustomization.model.FurnitureDetailRequestBean;
import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.houseCustomization.view.activity.pay.CustomizationPayActivity;
import com.jalsalia.vendor.houseCustomization.widget.SoldOutView;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.DecimalInputFilter;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.views.CenterAlertDialog;
import com.jalsalia.vendor.views.DetailPageItemView;
import com.jalsalia.vendor.views.QuantityView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the scan and create-order buttons; bindListeners registers it on
 * both.
 */
public class CustomizationSettlementActivity extends VCActivity implements View.OnClickListener {
    @BindView(R.id.tv_description)
    TextView mDescView;
    @BindView(R.id.iv_list_furniture)
    ImageView mImageView;
    @BindView(R.id.tv_pay_price)
    TextView mPayPriceView;
    @BindView(R.id.tv_original_price)
    TextView mOriPriceView;
    @BindView(R.id.leaving)
    TextView mLeavingView;
    @BindView(R.id.scan)
    Button mScanButton;
    @BindView(R.id.contact_name)
    DetailPageItemView mNameView;
    @BindView(R.id.contact_phone)
    DetailPageItemView mPhoneView;
    @BindView(R.id.contact_address)
    DetailPageItemView mAddressView;
    @BindView(R.id.quantityView_default)
    QuantityView mQuantityView;
    @BindView(R.id.discount_amount)
    EditText mDiscountEView;
    @BindView(R.id.pay_amount)
    TextView mPayAmountTView;
    @BindView(R.id.create_order)
    Button mCreateOrderButton;
    @BindView(R.id.sold_out_view)
    SoldOutView mSoldOutView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds the latest open screen. onCreate finishes any other live instance before storing
     * itself, so only one settlement screen stays open.
     */
    @SuppressLint("StaticFieldLeak")
    private static CustomizationSettlementActivity activeInstance; //单例 防止重复打开
    /**
     * Returned by ButterKnife.bind in onCreate.
     */
    private Unbinder unbinder; //解绑View
    private Context context; //上下文

    /**
     * First order from the order-list response (code 80). It supplies the user id, name, contacts
     * and booking number to submitOrder and the user id to the pay screen. It stays null until a
     * coupon lookup succeeds.
     */
    private OrderModel order;
    /**
     * Set from the scan result. It is reused as the ecode for write-off and as cardProNo in the
     * order-list query.
     */
    private String ecode; //外券编码
    /**
     * Reused across scans: parseEcodeList empties and refills it, and openCouponList passes it
     * whole to the chooser screen.
     */
    private ArrayList<Coupon> coupons; //兑换券列表
    private FurnitureDetailRequestBean furnitureDetail; //商品详情

    /**
     * Starts at 1, which handleBack treats as the untouched value.
     */
    private int quantity = 1; //数量
    /**
     * Unit price parsed from the detail's salePrice. It stays 0 until detail arrives.
     */
    private float price = 0; //售价
    private float discount = 0; //优惠金额
    /**
     * Derived only by updateAmount; it is sent as the order amount and passed to the pay screen.
     */
    private float payAmount = 0; //支付金额
    private long productId;
    /**
     * Taken from the first sale-info entry and sent as priceId in buildAmountItems. It stays 0 if
     * sale info never arrived.
     */
    private long skuPriceId;
    /**
     * Non-null once an order's contacts are loaded. Order creation requires it, and handleBack
     * counts it as unsaved input.
     */
    private Contact contact = null;

    /**
     * Keeps discount in step with the discount field: empty text gives 0, otherwise the text is
     * parsed, e.g. "12.5" gives 12.5, and the total is recomputed. bindListeners installs a
     * DecimalInputFilter on the same field.
     */
    private TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())) {
                discount = 0;
            } else {
                discount = Float.parseFloat(s.toString());
            }

            updateAmount();
        }
    };

    /**
     * Called by QuantityView whenever the count changes. It stores the reported value as the
     * current quantity and recomputes the payable amount.
     */
    private QuantityView.OnQuantityChangeListener quantityListener = new QuantityView.OnQuantityChangeListener() {
        @Override
        public void onLimitReached() {

        }

        @Override
        public void onQuantityChanged(int oldQuantity, boolean triggerByUser) {
            Log.i("Morgan", "onQuantityChanged: " + oldQuantity);
            quantity = oldQuantity;
            updateAmount();
        }
    };

    /**
     * Shared by every request on this screen. The request code given to HttpRequestHelper comes
     * back as code and selects the handler.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int code, String data) {
            // Hidden on every response, including the detail and sale-info calls, which never show
            // the loader.
            hideLoading2();
            // An empty body shows a toast and leaves all state unchanged.
            if (StringUtils.isEmpty(data)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            } else {
                switch (code) {
                    // Sale info is requested only after detail parses, because
                    // queryProductSaleInfo reads the detail's coupon list and sold-out flag.
                    case 86: // 商品详情
                        furnitureDetail = JsonUtil2.fromJson(data, FurnitureDetailRequestBean.class);
                        if (furnitureDetail != null) {
                            showProductInfo();
                            queryProductSaleInfo();
                        }
                        break;
                    // Zero coupons gives a toast, exactly one is handled at once, and more than
                    // one opens the chooser, whose pick comes back in onActivityResult under
                    // request code 1.
                    case 25: // 兑换券列表
                        parseEcodeList(data);

                        if (coupons == null || coupons.size() == 0) {
                            showCouponListEmpty();
                        } else if (coupons.size() == 1) {
                            Coupon coupon = coupons.get(0);
                            handleCoupon(coupon);
                        } else {
                            openCouponList();
                        }
                        break;
                    case 26: // 核销兑换券
                        handleCouponWriteOff(data);
                        break;
                    case 84: // 商品销售信息
                        parseProductSaleInfo(data);
                        break;
                    case 80: // 订单列表
                        parseOrderList(data);
                        break;
                    case 82: // 创建订单
                        handleCreateOrderResponse(data);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            hideLoading2();

            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Builds the create-order form from furnitureDetail, the loaded order and the current amounts,
     * then posts it with code 82. It reads furnitureDetail and its coupon list, so detail must
     * have loaded first.
     */
    private void submitOrder() {
        HashMap<String, String> body = new HashMap<>();
        body.put("productId", String.valueOf(furnitureDetail.getProductId())); // 商品ID
        body.put("productSn", furnitureDetail.getSn());                        // 商品SN
        body.put("productName", furnitureDetail.getTitle());                  // 商品名称
        body.put("productType", String.valueOf(furnitureDetail.getProductType()));                        // 商品类型

        // The order type reuses the product type value.
        body.put("orderType", String.valueOf(furnitureDetail.getProductType()));

        List<FurnitureDetailRequestBean.ECouponList> list = furnitureDetail.getECouponList();
        if (list.size() > 0) {
            // sizeId is the first coupon-list entry's SKU, the same one queryProductSaleInfo asks
            // about.
            body.put("sizeId", String.valueOf(list.get(0).getVendorSkuId()));               // 尺码ID

        }
        // Sends the float payAmount as text, e.g. "289.7".
        body.put("amount", String.valueOf(payAmount));                         // 支付金额
        if (null != order) {
            body.put("orderUserId", order.getOrderUserId());     // 用户ID
            body.put("orderUserName", order.getOrderUserName()); // 用户昵称

            // The contacts object is serialized alone and wrapped in brackets, so the server
            // receives a one-element JSON array.
            String contactsString = JsonUtil2.toJson(order.getContacts());
            body.put("contacts", "[" + contactsString + "]");             // 收货人信息
            body.put("parentSn", order.getOrderNo());                        // 预约单号


        }
        body.put("orderUserIp", DateUtils2.getIpAddress(this)); // 用户IP地址
        body.put("openInvoice", "0"); // 是否开启发票
        body.put("amountItems", buildAmountItems()); // 价格明细
        body.put("favouableMoney", String.valueOf(discount)); // 优惠金额
        // Sent as a JSON string built from the logged-in account.
        body.put("shop", buildShopInfo());  // 门店信息

        showLoading2();
        // Code 82 routes the reply to handleCreateOrderResponse, which either opens payment or
        // rechecks stock.
        HttpRequestHelper.postRequestWithBytes(82,
                "/index.php?vip_c=houseCustom&vip_a=createOrder",
                null, body, null, requestCallback);
    }

    /**
     * Returns a one-element JSON array such as
     * [{"priceId":123,"price":"99.9","buyNum":3,"priceType":1}]. A JSONException is only logged,
     * so the item may be missing later keys.
     */
    private String buildAmountItems() {
        JSONArray amountItems = new JSONArray();
        JSONObject item = new JSONObject();
        long id = skuPriceId;
        try {
            item.put("priceId", id);
            item.put("price", String.valueOf(price));
            item.put("buyNum", quantity);
            item.put("priceType", 1);
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
        amountItems.put(item);
        return amountItems.toString();
    }

    /**
     * Returns the account id, nickname and vendor name from AppContext as a JSON object string.
     */
    private String buildShopInfo() {
        JSONObject shopInfo = new JSONObject();
        try {
            shopInfo.put("accountId", AppContext.getUserId());
            shopInfo.put("accountName", AppContext.getUserNick());
            shopInfo.put("shopName", AppContext.getVendorName());
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }

        return shopInfo.toString();
    }

    /**
     * Shows the first large image, the title, the sale price and the struck-through original
     * price. OR-ing STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags. An empty salePrice
     * leaves price at its previous value. updateAmount then refreshes the total with the new
     * price.
     */
    private void showProductInfo() {
        String imageUrl = null;
        if (null != furnitureDetail.getBigImg() && furnitureDetail.getBigImg().size() > 0) {
            imageUrl = furnitureDetail.getBigImg().get(0);
        }
        if (StringUtils.isNotEmpty(imageUrl))
            ImageLoader.loadUrl(CustomizationImages.absoluteUrl(imageUrl), mImageView, CustomizationImages.displayOptions);
        mDescView.setText(furnitureDetail.getTitle());
        if (StringUtils.isNotEmpty(furnitureDetail.getSalePrice()))
            price = Float.parseFloat(furnitureDetail.getSalePrice());
        mPayPriceView.setText(String.format(getString(R.string.customization_order_list_price), furnitureDetail.getSalePrice()));
        mOriPriceView.setText(String.format(getString(R.string.customization_order_list_price), furnitureDetail.getOriPrice()));
        mOriPriceView.getPaint().setFlags(mOriPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        updateAmount();
    }

    /**
     * Request code 1 lets onActivityResult tell the chooser result apart from the scanner result
     * (code 0).
     */
    private void openCouponList() {
        Intent intent = new Intent(this, ECodeListActivity.class);
        intent.putParcelableArrayListExtra("list", coupons);
        startActivityForResult(intent, 1);
    }

    /**
     * Reached from the hardware back key and the toolbar home button. It closes at once only when
     * quantity is still 1, the discount field is empty and no contact has been loaded; otherwise
     * it asks for confirmation.
     */
    private void handleBack() {
        String discount = null;
        if (mDiscountEView != null && mDiscountEView.getText() != null) {
            discount = mDiscountEView.getText().toString();
        }

        if (quantity == 1 && !StringUtils.isNotEmpty(discount) && contact == null) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * Confirming dismisses the dialog and finishes the screen. Cancelling or dismissing only
     * closes the dialog.
     */
    private void showExitDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0,
                2, true);
        dialog.setMessage(R.string.customization_settlement_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.chat_logout_dialog_confirm,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.setNegativeButton(R.string.chat_logout_dialog_cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelListener(new CenterAlertDialog.CenterDialogCancelListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Has a single button, which dismisses the dialog and closes the screen, because a sold-out
     * product cannot be ordered.
     */
    private void showSoldOutDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0,
                1, false);
        dialog.setMessage(R.string.customization_settlement_sold_out_msg);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.qr_code_tip_confirm,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    private void showContactFailure() {
        Toast.makeText(context, R.string.customization_get_contact_fail, Toast.LENGTH_LONG).show();
    }

    private void showEcodeListEmpty() {
        Toast.makeText(context, R.string.customization_ecode_list_empty, Toast.LENGTH_LONG).show();
    }

    private void showCouponListEmpty() {
        Toast.makeText(context, R.string.customization_coupon_list_empty, Toast.LENGTH_LONG).show();
    }

    /**
     * Both branches query the order list. The unused-coupon branch also fires the write-off first,
     * without waiting for it, so the order-list reply may arrive before the write-off reply; each
     * is routed by its own code.
     */
    private void handleCoupon(Coupon coupon) {
        // 未使用的券先核销，再查询订单
        if (coupon.getStatus() == Coupon.Status.RELEASED_UNUSED) {
            // Pairs the coupon's SKU with the scanned ecode field rather than with a code taken
            // from the coupon.
            verifyEcode(coupon.getVendorSkuId(), ecode);
            queryOrderList(coupon);
        } else {
            queryOrderList(coupon);
        }
    }

    public static void setActiveInstance(CustomizationSettlementActivity activity) {
        activeInstance = activity;
    }

    /**
     * Looks up the vouchers behind a scanned code for the current vendor and user. The reply comes
     * back under code 25.
     */
    private void queryEcodeList(String qrcode) {
        Map<String, String> params = new HashMap<>();
        params.put("sysId", getString(R.string.app_id_coupon));
        params.put("vendorCode", AppContext.getVendorCode());
        params.put("vendorName", AppContext.getVendorName());
        params.put("userId", AppContext.getUserId());
        params.put("userName", AppContext.getUserNick());
        params.put("ecode", qrcode);

        showLoading2();
        HttpRequestHelper.getRequestWithContext(context,
                25,
                "/index.php?vip_c=voucherExchange&vip_a=getEcodeList",
                params, null, requestCallback);
    }

    /**
     * Redeems the voucher; the reply comes back under code 26 and is handled by
     * handleCouponWriteOff.
     */
    private void verifyEcode(String vendorSkuId, String ecode) {
        Map<String, String> params = new HashMap<>();
        params.put("sysId", getString(R.string.app_id_coupon));
        params.put("userId", AppContext.getUserId());
        params.put("userName", AppContext.getUserNick());
        params.put("vendorSkuId", vendorSkuId);
        params.put("ecode", ecode);

        showLoading2();
        HttpRequestHelper.getRequestWithContext(context,
                26,
                "/index.php?vip_c=voucherExchange&vip_a=verifyEcode",
                params, null, requestCallback);
    }

    /**
     * 查询订单列表
     */
    private void queryOrderList(Coupon coupon) {
        // Requests the first 20 orders matching the scanned code and the coupon's product SN, with
        // sub-type "22". parseOrderList uses only the first result.
        HashMap<String, String> paramsTrue = new HashMap<>();
        paramsTrue.put("pageNo", "1");  // 页码
        paramsTrue.put("pageSize", "20"); // 每页数量
        paramsTrue.put("cardProNo", ecode); // 外券码
        paramsTrue.put("productSn", coupon.getSn()); // 商品SN
        paramsTrue.put("subOrderTypes", "22"); // 订单子类型

        showLoading2();
        HttpRequestHelper.postRequest(80, "/index.php?vip_c=houseCustom&vip_a=getOrderList",
                paramsTrue, null, this.requestCallback);
    }

    /**
     * Needs no request when the detail is flagged sold out or has no coupon-list entries: the
     * sold-out overlay and dialog show instead. Otherwise it asks for the first SKU's stock under
     * code 84. It is also rerun after a failed order so the remaining-count label reflects the
     * server.
     */
    private void queryProductSaleInfo() {
        Map<String, String> params = new HashMap<>();
        List<FurnitureDetailRequestBean.ECouponList> eList = furnitureDetail.getECouponList();
        if (furnitureDetail.isSoldOut() || null == eList || eList.size() <= 0) {
            mSoldOutView.setVisibility(View.VISIBLE);
            showSoldOutDialog();
        } else {
            params.put("vendorSkuId", String.valueOf(eList.get(0).getVendorSkuId())); // 尺码ID
            params.put("vendorProductId", String.valueOf(furnitureDetail.getProductId())); // 商品ID
            params.put("pageSize", "20");  // 每页数量
            params.put("pageNo", "1"); // 页码
            HttpRequestHelper.getRequestWithContext(context,
                    84, "/index.php?vip_c=houseCustom&vip_a=getProductSaleInfo",
                    params, null, this.requestCallback);
        }

    }

    /**
     * Any code other than "200" shows the msg, else the code, else a generic toast, and stops. On
     * success data is a JSON array string; only its first element is read, for skuPriceId and
     * leavings.
     */
    private void parseProductSaleInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.isNull("code") || !"200".equalsIgnoreCase(jsonObject.getString("code"))) {
                if (!jsonObject.isNull("msg") && !StringUtils.isEmpty(jsonObject.getString("msg"))) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
                return;
            }

            if (jsonObject.isNull("data") || !StringUtils.isNotEmpty(jsonObject.getString("data"))) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            } else {
                JSONArray dataArray = new JSONArray(jsonObject.getString("data"));
                if (dataArray.length() > 0) {
                    JSONObject obj = dataArray.getJSONObject(0);
                    if (!obj.isNull("skuPriceId")) {
                        skuPriceId = obj.getLong("skuPriceId");
                    }
                    if (!obj.isNull("leavings")) {
                        int leavings = obj.getInt("leavings");
                        VendorLog.info("Morgan", "leavings..." + leavings);
                        // Below 5 the remaining count is shown, e.g. leavings 3 makes the label
                        // visible with 3; at 5 or more the label is hidden.
                        if (leavings < 5) {
                            if (null != mLeavingView) {
                                mLeavingView.setText(String.format(getString(R.string.customization_settlement_leaving),
                                        leavings));
                                mLeavingView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (null != mLeavingView) {
                                mLeavingView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(e, "parseProductSaleInfo");
        }
    }

    /**
     * Empties the list first so coupons from an earlier scan never carry over. On an error code or
     * a parse failure the list is left empty, which the caller reports as no coupons. This
     * endpoint puts its error text under "message", not "msg".
     */
    private void parseEcodeList(String data) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        } else if (coupons.size() > 0) {
            coupons.clear();
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.isNull("code") || !"200".equalsIgnoreCase(jsonObject.getString("code"))) {
                if (!jsonObject.isNull("message") && !StringUtils.isEmpty(jsonObject.getString("message"))) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
                return;
            }

            if (!jsonObject.isNull("ecodeModelList")) {
                coupons.addAll(JsonUtil2.parseList(jsonObject.getString("ecodeModelList"), Coupon.class));
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * 获取用户信息
     */
    private void parseOrderList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (200 == jsonObject.getInt("code")) {
                if (jsonObject.isNull("data") || StringUtils.isEmpty(jsonObject.getString("data"))) {
                    showContactFailure();
                } else {
                    ArrayList<OrderModel> list = new ArrayList<>();
                    list.addAll(JsonUtil2.parseList(jsonObject.getString("data"), OrderModel.class));
                    if (list.size() > 0) {
                        order = list.get(0);
                        contact = order.getContacts();
                        if (StringUtils.isNotEmpty(contact.getContactName()))
                            mNameView.setText(contact.getContactName());
                        if (StringUtils.isNotEmpty(contact.getPhone()))
                            mPhoneView.setText(contact.getPhone());
                        // Area and street address are joined with no separator; a missing part is
                        // skipped.
                        String address = "";
                        if (StringUtils.isNotEmpty(contact.getArea()))
                            address += contact.getArea();
                        if (StringUtils.isNotEmpty(contact.getAddress()))
                            address += contact.getAddress();
                        mAddressView.setText(address);
                        Toast.makeText(context, R.string.customization_get_contact_success, Toast.LENGTH_LONG).show();
                    } else
                        showContactFailure();
                }
            } else {
                showContactFailure();
            }
        } catch (JSONException e) {
            showContactFailure();
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
        }
    }

    /**
     * Success needs code "200" and a data object, from which orderId is passed with payAmount and
     * the user id to the pay screen before this screen closes. Every failure path reruns
     * queryProductSaleInfo so the stock display is refreshed, then shows the server msg or a
     * generic failure.
     */
    private void handleCreateOrderResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.isNull("code") || !"200".equals(jsonObject.getString("code")) || jsonObject.isNull("data")) {
                if (!jsonObject.isNull("msg") && StringUtils.isNotEmpty(jsonObject.getString("msg"))) {
                    queryProductSaleInfo(); //下单异常，查询是否卖光
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                } else {
                    queryProductSaleInfo();  //下单异常，查询是否卖光
                    Toast.makeText(context, R.string.customization_create_order_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }

            JSONObject result = jsonObject.getJSONObject("data");
            Intent intent = new Intent(context, CustomizationPayActivity.class);
            intent.putExtra("orderId", result.getLong("orderId"));
            intent.putExtra("amount", payAmount);
            if (null != order)
                intent.putExtra("orderUserId", order.getOrderUserId());
            context.startActivity(intent);
            finish();
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            queryProductSaleInfo();  //下单异常，查询是否卖光
            Toast.makeText(context, R.string.customization_create_order_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Code "200" reports success. A missing code or "400" shows the server message, else the code,
     * else a generic toast. Any other code shows the write-off failure toast.
     */
    private void handleCouponWriteOff(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull("code") && "200".equalsIgnoreCase(jsonObject.getString("code"))) {
                Toast.makeText(context, R.string.coupon_write_off_success, Toast.LENGTH_LONG).show();
            } else if (jsonObject.isNull("code") || "400".equalsIgnoreCase(jsonObject.getString("code"))) {
                if (!jsonObject.isNull("message") && !StringUtils.isEmpty(jsonObject.getString("message"))) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.coupon_write_off_fail, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Without the extra, productId becomes -1, and that value is sent in the detail request.
     */
    private void readIntentExtras() {
        if (getIntent() != null)
            productId = getIntent().getLongExtra("productId", -1);
    }

    /**
     * Must run after ButterKnife.bind, since it touches the bound views. The decimal filter keeps
     * the discount text in a form the watcher parses.
     */
    private void bindListeners() {
        setupToolbar();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalInputFilter();
        mDiscountEView.setFilters(filters);
        mDiscountEView.addTextChangedListener(discountWatcher);
        mQuantityView.setOnQuantityChangeListener(quantityListener);

        mScanButton.setOnClickListener(this);
        mCreateOrderButton.setOnClickListener(this);
    }

    /**
     * Hides the toolbar title and shows the up arrow, whose press arrives in onOptionsItemSelected
     * as android.R.id.home.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds BigDecimals from the string forms of the values so the product keeps the decimal
     * digits shown, e.g. price 99.9 × quantity 3 − discount 10 = 289.7. A discount larger than the
     * total gives zero or a negative amount, which onClick refuses before ordering. Called from
     * the discount watcher, the quantity listener and showProductInfo.
     */
    private void updateAmount() {
        java.math.BigDecimal pricePerUnitDecimal = new java.math.BigDecimal(Float.toString(price));
        java.math.BigDecimal multiplierDecimal = new java.math.BigDecimal(Integer.toString(quantity));
        java.math.BigDecimal discountDecimal = new java.math.BigDecimal(Float.toString(discount));
        payAmount = pricePerUnitDecimal.multiply(multiplierDecimal).subtract(discountDecimal).floatValue();
        mPayAmountTView.setText(StringUtils.fromHtml("<b>" + String.format(getString(R.string.customization_order_list_price),
                String.valueOf(payAmount)) + "</b>"));
    }

    /**
     * Fetches product detail under code 86; its reply starts the chain that fills the screen and
     * checks stock.
     */
    private void requestProductDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(productId));
        HttpRequestHelper.getRequestWithContext(context,
                86,
                "/index.php?vip_c=houseCustom&vip_a=getGoodsDetail",
                params, null, this.requestCallback);

    }

    /**
     * Only the release of the back key is consumed and sent to handleBack; the press and every
     * other key go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleBack();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Request 0 is the scanner: ecode is replaced only when result data exists, then a non-empty
     * code starts the voucher lookup. Request 1 is the coupon chooser: any result other than OK,
     * including backing out, shows the empty-coupon toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: // 扫码
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null)
                            ecode = data.getStringExtra("ecode");

                        if (StringUtils.isNotEmpty(ecode)) {
                            queryEcodeList(ecode);
                        } else {
                            showEcodeListEmpty();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1: // 兑换券列表
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Coupon coupon = data.getParcelableExtra("coupon");
                        if (coupon != null) {
                            handleCoupon(coupon);
                        } else {
                            showCouponListEmpty();
                        }
                        break;
                    default:
                        showCouponListEmpty();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The scan button initializes VendorPrefs if needed before checking voucher permission. The
     * create-order checks run in order: nonzero quantity, then a loaded contact, then a positive
     * payAmount.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                if (!VendorPrefs.isReady())
                    VendorPrefs.init(CustomizationSettlementActivity.this);
                if (!VendorPrefs.hasVoucherPermission()) {
                    Toast.makeText(context, R.string.customization_settlement_no_coupon_permission, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("fromCustomization", true);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.create_order:
                if (quantity == 0) {
                    Toast.makeText(context, R.string.customization_quantity_empty, Toast.LENGTH_LONG).show();
                } else if (contact == null) {
                    Toast.makeText(context, R.string.customization_settlement_contact_empty, Toast.LENGTH_LONG).show();
                } else if (payAmount <= 0) {
                    Toast.makeText(context, R.string.customization_settlement_discount_error, Toast.LENGTH_LONG).show();
                } else {
                    TrackerUtils.trackActivity("active_household_submit_order");
                    submitOrder();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Closes any other live instance before registering this one. The layout must be set before
     * binding, binding must come before listeners, and intent extras must be read before
     * requestProductDetail uses productId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activeInstance != null && activeInstance != this) {
            activeInstance.finish();
            setActiveInstance(null);
        }
        setActiveInstance(this);

        setContentView(R.layout.activity_customization_settlement);
        unbinder = ButterKnife.bind(this);
        context = this;
        readIntentExtras();
        bindListeners();
        requestProductDetail();
        TrackerUtils.trackPage("page_household_payment");
    }

    /**
     * Clears the static reference only if it still points here, so an older screen being destroyed
     * cannot erase a newer one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activeInstance == this) {
            CustomizationSettlementActivity.setActiveInstance(null);
        }
    }

    /**
     * The home arrow goes through the same exit check as the back key; every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
            default:
                break;

        }
        return true;
    }
}
