/*
 * Shows one house-customization order, fetched by the order number, id and user id from the
 * launching Intent, and lets the user cancel or pay while a 600-second payment window is open.
 * onCreate reads the extras and calls requestOrderDetail. The shared requestCallback routes each
 * reply by request code: a detail reply is parsed into orderModel and rendered, and a cancel reply
 * leads to a fresh detail request. initActionButtons starts countdownRunnable on handler, which
 * counts remainingMillis down one second per tick and refetches the detail when time runs out. Pay
 * hands the order to CustomizationPayActivity and closes this screen.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.houseCustomization.model.AmountDetailModel;
import com.jalsalia.vendor.houseCustomization.model.Contact;
import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.houseCustomization.model.PayInfo;
import com.jalsalia.vendor.houseCustomization.view.activity.pay.CustomizationPayActivity;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CenterAlertDialog;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家居定制服务订单详情
 */
public class CustomizationOrderDetailActivity extends VCActivity implements View.OnClickListener {
    private Unbinder unbinder;
    private Context context;
    /**
     * Set to -1 when the Intent carries no id, and requests then leave out the orderId parameter.
     */
    private long orderId;
    private String orderNo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.order_no)
    DetailPageItemView orderNoTView;
    @BindView(R.id.order_status)
    DetailPageItemView orderStatusTView;
    @BindView(R.id.pay_type)
    DetailPageItemView payTypeTView;
    @BindView(R.id.order_time)
    DetailPageItemView orderTimeTView;
    @BindView(R.id.contact_name)
    DetailPageItemView contactNameTView;
    @BindView(R.id.contact_phone)
    DetailPageItemView contactPhoneTView;
    @BindView(R.id.contact_address)
    DetailPageItemView contactAddressTView;
    @BindView(R.id.price_total)
    DetailPageItemView priceTotalTView;
    @BindView(R.id.price_discount)
    DetailPageItemView priceDiscountTView;
    @BindView(R.id.price_pay)
    DetailPageItemView pricePayTView;
    @BindView(R.id.goods_name)
    TextView goodNameTView;
    @BindView(R.id.price)
    TextView priceTView;
    @BindView(R.id.buy_num)
    TextView buyNumTView;
    @BindView(R.id.button_cancel)
    Button cancelButton;
    @BindView(R.id.button_pay)
    Button payButton;
    @BindView(R.id.button_layout)
    LinearLayout buttonsLayout;

    /**
     * Holds the last parsed detail reply and stays null until a detail request succeeds; the
     * action buttons get their click listeners only after it is set.
     */
    private OrderModel orderModel;
    private String orderUserId;

    /**
     * Both requests share this callback. The int code passed to getRequestWithContext (81 for
     * detail, 83 for cancel) comes back here and selects the branch; other codes are ignored.
     */
    RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int code, String result) {
            hideLoading2();
            if (StringUtils.isEmpty(result)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }
            switch (code) {
                case 81: // 订单详情
                    orderModel = JsonUtil2.fromJson(result, OrderModel.class);
                    // A NullPointerException while rendering is logged rather than crashing the
                    // screen, and views already filled keep their text.
                    try {
                        showOrderDetail();
                    } catch (NullPointerException e) {
                        VendorLog.logException("vendor", e);
                    }
                    break;
                case 83: // 取消订单
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Cancel succeeds only when the reply has a non-null code whose string
                        // value is 200. The detail is then fetched again so the status and buttons
                        // show the cancelled order; otherwise the server's msg is shown, or a
                        // generic failure text when msg is missing or empty.
                        if (!jsonObject.isNull("code") && "200".equals(jsonObject.getString("code"))) {
                            Toast.makeText(context, R.string.customization_order_cancel_success, Toast.LENGTH_LONG).show();
                            requestOrderDetail();
                        } else {
                            if (!jsonObject.isNull("msg") && StringUtils.isNotEmpty(jsonObject.getString("msg"))) {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, R.string.customization_order_cancel_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON counts as a failed cancel.
                        VendorLog.logException("vendor", e);
                        Toast.makeText(context, R.string.customization_order_cancel_failed, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(int i, String s) {
            hideLoading2();
            // The error text from the request layer is shown as it is.
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Each tick shows the remaining time on the pay button, takes one second off and schedules
     * itself again a second later. Once 1000 ms or less remain, it shows zero and refetches the
     * detail, and the new reply decides the buttons again. Example: with 2500 ms left, the first
     * tick shows the time and leaves 1500, the second leaves 500, and the third shows zero and
     * refreshes.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            VendorLog.info("Ariel","count int run ..." + remainingMillis);
            if (remainingMillis > 1000) {
                VendorLog.info("Ariel","count int run ..." +DateUtils2.formatTime(remainingMillis,"mm分ss秒"));
                payButton.setText(String.format(getString(R.string.customization_order_detail_button_pay),DateUtils2.formatTime(remainingMillis,"mm分ss秒")));
                remainingMillis -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                payButton.setText(String.format(getString(R.string.customization_order_detail_button_pay),"00分00秒"));
                requestOrderDetail();
            }
        }

    };
    /**
     * -1 means no countdown is running. initActionButtons sets it and countdownRunnable lowers it.
     */
    private long remainingMillis = -1;

    /**
     * Bound to the looper of the thread that builds the activity and used only to schedule and
     * remove countdownRunnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

    };

    /**
     * Sends the cancel request with code 83, with the order id when known plus the operator id and
     * name from AppContext; the result arrives in requestCallback.
     */
    private void cancelOrder() {
        Map<String, String> params = new HashMap<>();
        if (orderId != -1) {
            params.put("orderId", String.valueOf(orderId));
        }
        params.put("platform", "vis_app");
        params.put("operatorId", AppContext.getOperatorId());
        params.put("operatorName", AppContext.getOperatorName());
        showLoading2();
        HttpRequestHelper.getRequestWithContext(this, 83, "/index.php?vip_c=houseCustom&vip_a=cancelOrder",
                params, null, requestCallback);
    }

    /**
     * Must run before any request, because both requests build their parameters from these fields.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("orderId", -1);
            orderNo = getIntent().getStringExtra("orderNo");
            orderUserId = getIntent().getStringExtra("orderUserId");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Leaves out orderNo when it is empty and orderId when it is -1, but always sends orderUserId.
     */
    private void requestOrderDetail() {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(orderNo)){
            params.put("orderNo", orderNo);
        }
        if (orderId != -1) {
            params.put("orderId", String.valueOf(orderId));
        }
        params.put("orderUserId",String.valueOf(orderUserId));
        // Stops the countdown from the previous reply before refetching, so it does not keep
        // ticking or trigger another refresh while the new reply is pending.
        remainingMillis = -1;
        handler.removeCallbacks(countdownRunnable);
        showLoading2();
        HttpRequestHelper.getRequestWithContext(this, 81, "/index.php?vip_c=houseCustom&vip_a=getOrderDetail",
                params, null, requestCallback);
    }

    /**
     * Optional parts are skipped when absent: the first pay info, the contact, the order time and
     * the first amount item. Their views then keep any earlier text.
     */
    private void showOrderDetail() {
        if (orderModel != null) {
            orderNoTView.setText("<font color='#000000'>" + orderModel.getOrderNo() + "</font>");
            orderStatusTView.setText("<font color='#000000'>" + orderModel.getOrderFrontStatusName() + "</font>");
            ArrayList<PayInfo> payInfoArrayList = orderModel.getPayInfoList();
            if (payInfoArrayList != null && !payInfoArrayList.isEmpty() && payInfoArrayList.get(0) != null) {
                PayInfo payInfo = payInfoArrayList.get(0);
                payTypeTView.setText(payInfo.getPayTypeName());
            }
            if (StringUtils.isNotEmpty(orderModel.getOrderTime())) {
                // The order time is parsed as epoch milliseconds, the same way initActionButtons
                // uses it.
                orderTimeTView.setText(DateUtils2.formatTime(Long.parseLong(orderModel.getOrderTime()), "yyyy-MM-dd HH:mm:ss"));
            }
            Contact contact = orderModel.getContacts();
            if (contact != null) {
                contactNameTView.setText(contact.getContactName());
                contactPhoneTView.setText(contact.getPhone());
                contactAddressTView.setText(contact.getArea() + contact.getAddress());
            }
            // An empty amount or discount counts as 0, so the BigDecimal sum below never gets an
            // empty string.
            String amount = StringUtils.isEmpty(orderModel.getAmount()) ? "0" : orderModel.getAmount();
            String discount = StringUtils.isEmpty(orderModel.getFavouableMoney()) ? "0" : orderModel.getFavouableMoney();
            pricePayTView.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_textsize_major_1));
            pricePayTView.setText("<font color='#ec008b'>" +String.format(context.getString(R.string.customization_order_list_price), amount) +"</font>");
            priceDiscountTView.setText(String.format(context.getString(R.string.customization_order_list_price_minus), discount));
            // The total is rebuilt as paid amount plus discount; for example, amount 90.50 and
            // discount 9.50 give 100.00.
            String total = new BigDecimal(amount).add(new BigDecimal(discount)).toString();
            priceTotalTView.setText(String.format(context.getString(R.string.customization_order_list_price), total));
            goodNameTView.setText(orderModel.getProductName());
            ArrayList<AmountDetailModel> amountDetailModelList = orderModel.getAmountItems();
            // Only the first amount item supplies the unit price and quantity.
            if (amountDetailModelList != null && !amountDetailModelList.isEmpty() && amountDetailModelList.get(0) != null) {
                AmountDetailModel amountDetailModel = amountDetailModelList.get(0);
                priceTView.setText(String.format(context.getString(R.string.customization_order_list_price), amountDetailModel.getPrice()));
                buyNumTView.setText(String.format(context.getString(R.string.customization_order_list_buy_num), amountDetailModel.getBuyNum()));
            }
            initActionButtons();
        }
    }

    /**
     * 是否满足支付、取消订单条件
     */
    private void initActionButtons() {
        // Buttons show only for status 1 with a known order time. An order placed 120000 ms ago
        // leaves 600000 - 120000 = 480000 ms. With 1000 ms or less left, the buttons are hidden.
        if ("1".equals(orderModel.getOrderStatus()) && StringUtils.isNotEmpty(orderModel.getOrderTime())) {
            long orderTime = Long.parseLong(orderModel.getOrderTime());
            // 支付时限 600 秒，换算为毫秒后减去已过去的时间
            remainingMillis = 600 * 1000 - (System.currentTimeMillis() - orderTime);
            VendorLog.info("Ariel","count in initButtonView..." + remainingMillis);
            if (remainingMillis > 1000) {
                // With zero delay the first tick runs right after this method returns, replacing
                // the empty time label set below.
                handler.postDelayed(countdownRunnable, 0);
                cancelButton.setOnClickListener(this);
                payButton.setOnClickListener(this);
                payButton.setText(String.format(getString(R.string.customization_order_detail_button_pay),""));
                buttonsLayout.setVisibility(View.VISIBLE);

            } else {
                buttonsLayout.setVisibility(View.GONE);
            }
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The cancel request goes out only after the positive button; the negative button and
     * cancelling the dialog just dismiss it.
     */
    private void showCancelConfirmDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.customization_order_cancel_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                showCancelConfirmDialog();
                break;
            case R.id.button_pay:
                // orderModel is non-null here because these listeners are attached only after a
                // detail reply is rendered. The pay screen gets the order number under the key
                // orderSn, and order time and amount only when present.
                Intent intent = new Intent(context, CustomizationPayActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderSn", orderNo);
                intent.putExtra("orderUserId",orderUserId);
                if (StringUtils.isNotEmpty(orderModel.getOrderTime())) {
                    intent.putExtra("orderTime", Long.parseLong(orderModel.getOrderTime()));
                }
                if (StringUtils.isNotEmpty(orderModel.getAmount())) {
                    intent.putExtra("amount", Float.parseFloat(orderModel.getAmount()));
                }
                context.startActivity(intent);
                // finish removes this screen from the back stack once payment starts.
                finish();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization_order_detail);
        // Views must be bound before the detail request, whose callback fills them.
        unbinder = ButterKnife.bind(this);
        // Set before any request, since the callback uses it for toasts and strings.
        context = this;
        readIntentExtras();
        setupToolbar();
        requestOrderDetail();
        TrackerUtils.trackPage("page_household_order_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runnable no longer touches views or starts requests after
        // the screen is destroyed.
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }
}
