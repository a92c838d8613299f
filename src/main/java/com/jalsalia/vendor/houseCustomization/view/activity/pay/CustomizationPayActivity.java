/*
 * Runs the payment screen for a customization order. It reads the order from the launching intent,
 * or fetches it first when no order number came with it. It then asks the user to pick a channel,
 * submits the payment, and shows either a QR code bitmap or an HTML page from the returned
 * content. Once pay data is shown, a ten-minute countdown from the order time and a three-second
 * status poll run side by side. Success, timeout, errors, cancellation and suspension all end in
 * finishPayment, which stops polling, opens the order detail screen and closes this one.
 * PayPresenter receives this activity as its PayView and does the requests, while payType,
 * payStarted and the order fields are shared between the dialog, the requests and the callbacks.
 */
package com.jalsalia.vendor.houseCustomization.view.activity.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.google.zxing.WriterException;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.houseCustomization.presenter.PayPresenter;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationOrderDetailActivity;
import com.jalsalia.vendor.qrcode.frame.QrCodeEncoder;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.views.CenterAlertDialog;
import com.jalsalia.vendor.web.VWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizationPayActivity extends VCActivity implements PayView {
    /**
     * A format template whose single %s receives the formatted time; updateCountdown assumes it
     * begins with counterTextPrefix followed by one space.
     */
    @BindString(R.string.customization_pay_guide_with_counter)
    String counterText;
    @BindString(R.string.customization_pay_guide_with_counter_prefix)
    String counterTextPrefix;
    /**
     * Takes the channel name as its %s; updateHintText highlights the name assuming it starts
     * right after hintTextPrefix.
     */
    @BindString(R.string.customization_pay_hint)
    String hintText;
    @BindString(R.string.customization_pay_hint_prefix)
    String hintTextPrefix;
    /**
     * Pattern handed to DateUtils2.formatTime to render the remaining milliseconds.
     */
    @BindString(R.string.customization_pay_guide_time_format)
    String counterFormat;
    @BindString(R.string.pay_channel_alipay)
    String channel_name_alipay;
    @BindString(R.string.pay_channel_wx)
    String channel_name_wx;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_counter)
    TextView tvCounter;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_suspend_order)
    TextView tvSuspendOrder;
    @BindView(R.id.alipay_layout)
    LinearLayout alipayLayout;
    @BindView(R.id.wx_layout)
    LinearLayout wxLayout;
    @BindView(R.id.alipay_web)
    WebView alipayWeb;
    @BindView(R.id.tv_alipay_counter)
    TextView tvAliPayCounter;
    @BindView(R.id.tv_alipay_hint)
    TextView tvAliPayHint;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    private PayPresenter payApi;
    private Unbinder unbinder;
    private CountDownTimer countDownTimer;
    /**
     * Stays -1 when the intent lacks it, and requestOrderDetail then leaves it out of the request.
     */
    private long orderId;
    private String orderSn;
    /**
     * Id returned along with the pay data and sent in every status query.
     */
    private String queryUserId;
    private String orderUserId;
    private float amount;
    /**
     * Compared against System.currentTimeMillis, so it must hold epoch milliseconds of the order's
     * creation.
     */
    private long orderTime;
    /**
     * Checked inside the poll task, so that a run already queued after stopPolling does not send a
     * query.
     */
    private boolean polling;
    private Timer pollTimer;
    private TimerTask pollTask;
    // 1 = Alipay, 2 = WeChat Pay, -1 = nothing selected yet
    private int payType = 2;
    private Subscription subscription;
    /**
     * One highlight span instance, set on both the hint text and the countdown text.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
            AppContext.getAppContext().getResources().getColor(R.color.colorPrimary));
    /**
     * Icon drawn in place of one space in front of the countdown time.
     */
    private ImageSpan countdownIcon = new ImageSpan(this, R.mipmap.count_down_timer, ImageSpan.ALIGN_BASELINE);
    /**
     * Becomes true once pay data arrives; it decides whether cancelling the channel dialog leaves
     * the screen.
     */
    private boolean payStarted;

    /**
     * Turns JavaScript on, fits the page to the width with zoom allowed, and turns file access off
     * through VWebView. webViewClient is a field initializer, so it is already set when this runs
     * from onCreate.
     */
    private void initWebView() {
        alipayWeb.getSettings().setJavaScriptEnabled(true);
        alipayWeb.getSettings().setSupportZoom(true);
        alipayWeb.getSettings().setUseWideViewPort(true);
        alipayWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        alipayWeb.getSettings().setLoadWithOverviewMode(true);
        VWebView.disableFileAccess(alipayWeb.getSettings());
        alipayWeb.setWebViewClient(webViewClient);
    }

    private void initPayApi() {
        payApi = new PayPresenter(this);
    }

    /**
     * Missing extras leave orderId and orderTime at -1 and amount at 0. Without an order number
     * the order is fetched first, and onOrderReceived then opens the channel dialog; otherwise the
     * dialog opens at once.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("orderId", -1);
            orderUserId = intent.getStringExtra("orderUserId");
            amount = intent.getFloatExtra("amount", 0);
            orderTime = intent.getLongExtra("orderTime", -1);
            orderSn = intent.getStringExtra("orderSn");
        }
        if (StringUtils.isEmpty(orderSn)) {
            requestOrderDetail();
        } else {
            showPayChannelDialog();
        }
    }

    /**
     * Starts over on each call, cancelling any earlier timer.
     */
    private void startCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The order has to be paid within ten minutes of its creation
        long leftTime = 600000L - (System.currentTimeMillis() - orderTime);
        // Example: an order made 4 minutes ago gives 600000 - 240000 = 360000 ms, ticking every
        // second. An order older than ten minutes shows zero and leaves at once.
        if (leftTime <= 0) {
            updateCountdown(0);
            finishPayment();
        } else {
            updateHintText();
            // onFinish also drops the QR subscription through stopTimers, and finishPayment then
            // stops polling.
            countDownTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onFinish() {
                    stopTimers();
                    updateCountdown(0);
                    finishPayment();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdown(millisUntilFinished);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Picks the channel name from payType, formats it into hintText and highlights it. Example: a
     * 5-character prefix and a 6-character name give a span over characters 5 to 10. The result
     * goes to the Alipay hint for type 1 and to the QR hint for type 2.
     */
    private void updateHintText() {
        String channelName = "";
        if (payType == 1)
            channelName = channel_name_alipay;
        else if (payType == 2)
            channelName = channel_name_wx;
        String text = String.format(hintText, channelName);
        SpannableStringBuilder hintBuilder = new SpannableStringBuilder(text);
        hintBuilder.setSpan(highlightSpan, hintTextPrefix.length(), hintTextPrefix.length() + channelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (payType == 1) {
            tvAliPayHint.setText(hintBuilder);
        } else if (payType == 2) {
            tvHint.setText(hintBuilder);
        }
    }

    /**
     * Resets payType to -1 so that confirm demands an explicit pick, even when the dialog is
     * reopened from the menu after a payment began. The dialog cannot be cancelled by back or by
     * an outside touch, and one listener handles all four views.
     */
    private void showPayChannelDialog() {
        payType = -1;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_house_switch_pay, null);
        View aliPayView = view.findViewById(R.id.alipay_layout);
        View wxPayView = view.findViewById(R.id.wechat_layout);
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        Button confirmButton = (Button) view.findViewById(R.id.button_confirm);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setCancelable(false)
                .create();
        PayChannelClickListener l = new PayChannelClickListener(dialog, view);
        aliPayView.setOnClickListener(l);
        wxPayView.setOnClickListener(l);
        cancelButton.setOnClickListener(l);
        confirmButton.setOnClickListener(l);
        dialog.show();
    }

    /**
     * Only the positive button sends the cancel request; the negative button and the dialog's
     * cancel listener just dismiss it.
     */
    private void showCancelOrderDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.customization_order_cancel_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Shows the layout for the chosen channel and hides the other; payType -1 leaves both as they
     * are.
     */
    private void updatePayChannelViews() {
        if (payType == 1) {
            alipayLayout.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.GONE);
        } else if (payType == 2) {
            alipayLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier Timer, then queries the pay status every 3000 ms after a 3000 ms delay.
     * The queries run on the Timer's own background thread, not on the UI thread.
     */
    private void startPolling() {
        this.polling = true;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        this.pollTimer = new Timer();
        this.pollTask = new TimerTask() {
            @Override
            public void run() {
                if (polling) {
                    queryPayStatus();
                }
            }
        };
        pollTimer.schedule(pollTask, 3000, 3000);
    }

    /**
     * Shared click handler for the channel dialog; it writes payType straight into the activity
     * and swaps the two checkbox images.
     */
    class PayChannelClickListener implements View.OnClickListener {
        private Dialog dialog;
        private ImageView alipayCheckbox;
        private ImageView wechatCheckbox;

        public PayChannelClickListener(Dialog dialog, View view) {
            this.dialog = dialog;
            this.alipayCheckbox = (ImageView) view.findViewById(R.id.checkbox_alipay);
            this.wechatCheckbox = (ImageView) view.findViewById(R.id.checkbox_wechat);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cancel:
                    dialog.dismiss();
                    // Before any pay data has arrived there is nothing to show, so the screen
                    // closes to the order detail. After that, cancelling keeps the current payment
                    // on screen.
                    if (!payStarted) {
                        finishPayment();
                    }
                    break;
                case R.id.alipay_layout:
                    payType = 1;
                    alipayCheckbox.setImageResource(R.mipmap.imageview_selected);
                    wechatCheckbox.setImageResource(R.mipmap.imageview_unselected);
                    break;
                case R.id.wechat_layout:
                    payType = 2;
                    alipayCheckbox.setImageResource(R.mipmap.imageview_unselected);
                    wechatCheckbox.setImageResource(R.mipmap.imageview_selected);
                    break;
                case R.id.button_confirm:
                    // With no channel picked, a toast is shown and the dialog stays open.
                    if (payType < 0) {
                        ToastUtils.showToast(R.string.customization_settlement_pay_type_empty);
                        return;
                    }
                    // submitPay reads payType, so it runs before the dialog is dismissed.
                    submitPay();
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Sends the order id together with the operator taken from AppContext.
     */
    private void cancelOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("platform", "vis_app");
        params.put("operatorId", AppContext.getOperatorId());
        params.put("operatorName", AppContext.getUserNick());
        payApi.cancelOrder(params);
    }

    /**
     * Sends queryIdUserIdList as a one-element JSON array, e.g. [{"id":"abc"}] for queryUserId
     * abc. A JSONException is only printed, and the array is then sent empty.
     */
    private void queryPayStatus() {
        Map<String, String> params = new HashMap<>();
        JSONArray idArray = new JSONArray();
        JSONObject idObject = new JSONObject();
        try {
            idObject.put("id", queryUserId);
            idArray.put(idObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("queryIdUserIdList", idArray.toString());
        payApi.getPayInfo(params);
    }

    /**
     * Adds the order number and the id only when they are known; orderUserId is always added, even
     * when null.
     */
    private void requestOrderDetail() {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(orderSn))
            params.put("orderNo", orderSn);
        if (orderId != -1)
            params.put("orderId", String.valueOf(orderId));
        params.put("orderUserId", orderUserId);
        payApi.getOrderDetail(params);
    }

    /**
     * Builds the payment request. orderIdentifyList wraps the order number in a one-element JSON
     * array, appSourceInfo carries app and device details, and each channel maps to its own fixed
     * payType and payId pair. The amount goes as the float's string form, e.g. 12.5f becomes 12.5.
     */
    private void submitPay() {
        Map<String, String> params = new HashMap<>();
        JSONArray orderArray = new JSONArray();
        JSONObject orderObject1 = new JSONObject();
        JSONObject orderObject2 = new JSONObject();
        try {
            orderObject1.put("orderSn", orderSn);
            orderObject2.put("appVersion", "2.25.0");
            orderObject2.put("appName", getString(R.string.launcher_name));
            orderObject2.put("marsId", DeviceUtils.getMarsId(this).toString());
            orderObject2.put("operateSystem", "android");
            orderObject2.put("operateSystemVersion", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added outside the try, so the array is still sent if building an object failed.
        orderArray.put(orderObject1);
        params.put("type", String.valueOf(payType));
        if (payType == 1) {
            params.put("payType", "123");
            params.put("payId", "1029");
        } else if (payType == 2) {
            params.put("payType", "154");
            params.put("payId", "1217");
        }
        params.put("userId", orderUserId);
        params.put("amount", String.valueOf(amount));
        params.put("clientIp", DateUtils2.getIpAddress());
        params.put("orderIdentifyList", orderArray.toString());
        params.put("appSourceInfo", orderObject2.toString());
        payApi.pay(params);
    }

    /**
     * Passes the same order keys on, with orderSn under the key orderNo.
     */
    private void openOrderDetail() {
        Intent intent = new Intent(AppContext.getAppContext(), CustomizationOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderSn);
        intent.putExtra("orderUserId", orderUserId);
        startActivity(intent);
    }

    /**
     * Stops the countdown and any QR encoding still in flight; polling is stopped separately by
     * stopPolling.
     */
    private void stopTimers() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Cancel asks for confirmation first. Suspend leaves for the order detail at once without
     * cancelling the order.
     */
    @OnClick({R.id.tv_cancel_order, R.id.tv_suspend_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                TrackerUtils.trackActivity("active_household_cancel_order");
                showCancelOrderDialog();
                break;
            case R.id.tv_suspend_order:
                TrackerUtils.trackActivity("active_household_stop_pay");
                finishPayment();
                break;
        }
    }

    /**
     * Common exit for timeout, success, error, cancellation and suspension; the order detail is
     * opened before this activity finishes.
     */
    private void finishPayment() {
        stopPolling();
        openOrderDetail();
        finish();
    }

    /**
     * Clearing the flag first keeps an already scheduled run from querying. A repeated call only
     * clears the flag again, because the task and timer are already null.
     */
    private void stopPolling() {
        polling = false;
        if (pollTask != null) {
            pollTask.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTask = null;
            pollTimer = null;
        }
    }

    /**
     * Stops the countdown and any QR work before leaving.
     */
    @Override
    public void onPaySuccess() {
        stopTimers();
        ToastUtils.showToast(R.string.pay_success);
        finishPayment();
    }

    /**
     * Formats the remaining time and puts it into counterText after two spaces. The icon replaces
     * the first of those spaces, and the highlight covers the time. Example: a 6-character prefix
     * puts the icon at index 7 and the time from index 9 on. Only the visible counter views are
     * updated.
     */
    private void updateCountdown(long millis) {
        // This local shadows the field, so the template is read as this.counterText.
        String counterText = DateUtils2.formatTime(millis, counterFormat);
        String formattedText = String.format(this.counterText, "  " + counterText);
        SpannableString spannableString = new SpannableString(formattedText);
        spannableString.setSpan(countdownIcon, (counterTextPrefix + " ").length(), (counterTextPrefix + " ").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder countBuilder = new SpannableStringBuilder(spannableString);
        countBuilder.setSpan(highlightSpan, (counterTextPrefix + "  ").length() + 1, (counterTextPrefix + "  ").length() + 1 + counterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (tvAliPayCounter.getVisibility() == View.VISIBLE)
            tvAliPayCounter.setText(countBuilder);
        if (tvCounter.getVisibility() == View.VISIBLE)
            tvCounter.setText(countBuilder);
    }

    /**
     * Encodes the QR bitmap on the io scheduler and shows it on the main thread. Countdown and
     * polling start only after the bitmap is shown, so an encoding error just shows a toast and
     * neither starts. The subscription is kept so that stopTimers can drop it.
     */
    private void loadQrCode(final String content) {
        subscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap bitmap = QrCodeEncoder.encode(content, 600);
                    subscriber.onNext(bitmap);
                } catch (WriterException exception) {
                    subscriber.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                ImageLoader.loadBitmap(bitmap, ivQrCode);
                startCountdown();
                startPolling();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * The argument is loaded as HTML content with an empty base URL rather than fetched as an
     * address; countdown and polling start right away.
     */
    private void loadHtmlPage(String url) {
        alipayWeb.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
        startCountdown();
        startPolling();
    }

    /**
     * readIntent must come last, because it may open the dialog or send the order request, and
     * both need payApi.
     */
    private void initViews() {
        payStarted = false;
        setupToolbar();
        initWebView();
        initPayApi();
        readIntent();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Content for type 2 is encoded as a QR code, and content for type 1 is HTML for the web view.
     * Any other type shows nothing and starts no timers. The channel views still switch on the
     * payType chosen in the dialog.
     */
    @Override
    public void onPayDataReceived(int type, String content, String queryUserId) {
        payStarted = true;
        this.queryUserId = queryUserId;
        if (type == 2) {
            loadQrCode(content);
        } else if (type == 1) {
            loadHtmlPage(content);
        }
        updatePayChannelViews();
        TrackerUtils.trackActivity("active_household_pay");
    }

    /**
     * orderTime and amount are parsed from strings, and non-numeric values throw
     * NumberFormatException. orderId and orderUserId stay as the intent gave them.
     */
    @Override
    public void onOrderReceived(OrderModel model) {
        orderTime = Long.parseLong(model.getOrderTime());
        orderSn = model.getOrderNo();
        amount = Float.parseFloat(model.getAmount());
        showPayChannelDialog();
    }

    /**
     * Any reported error shows a toast and leaves for the order detail.
     */
    @Override
    public void onError(String content) {
        ToastUtils.showToast(content);
        finishPayment();
    }

    @Override
    public void onErrorWithResId(int resId) {
        onError(getString(resId));
    }

    /**
     * Runs showLoading2 inline on the main thread and posts it there otherwise, so it can be
     * called from any thread.
     */
    @Override
    public void showLoading() {
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            showLoading2();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading2();
                }
            });
        }
    }

    /**
     * Same thread handling as showLoading.
     */
    @Override
    public void hideLoading() {
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            hideLoading2();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading2();
                }
            });
        }
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.showToast(R.string.customization_pay_cancel_order_success);
        finishPayment();
    }

    /**
     * Left empty so that back does nothing; the screen closes only through finishPayment.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * ButterKnife binding has to come before initViews, which uses the bound toolbar and web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization_pay);
        unbinder = ButterKnife.bind(this);
        initViews();
        TrackerUtils.trackPage("page_household_pay_code");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.customization_switch_pay_menu, menu);
        return true;
    }

    /**
     * Stops the countdown, the QR work and the poll Timer, whose thread would otherwise keep
     * sending queries.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimers();
        stopPolling();
    }

    /**
     * Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_customization_switch_pay_channel:
                showPayChannelDialog();
                break;
        }
        return true;
    }

    /**
     * Only logs page events. On an SSL error the load is cancelled, and link handling stays with
     * the default.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            VendorLog.debug("CustomizationPayActivity", "onPageFinished..." + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            VendorLog.debug("CustomizationPayActivity", "onPageStarted..." + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            VendorLog.debug("CustomizationPayActivity", "onReceivedError..." + description);
            VendorLog.debug("CustomizationPayActivity", "onReceivedError..." + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            VendorLog.debug("CustomizationPayActivity", "onReceivedSslError..." + error.getUrl());
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VendorLog.debug("CustomizationPayActivity", "shouldOverrideUrlLoading..." + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
}
