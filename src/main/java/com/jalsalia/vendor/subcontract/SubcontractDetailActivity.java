/*
 * Shows one subcontract order's details, looked up by the "scId" extra. onCreate binds the views,
 * sends one request through RequestUtils behind a loading dialog, and wires the click handlers.
 * The shared RequestCallback closes the dialog and, when the JSON reply carries code 200, parses
 * its "data" into a SubcontractDetail that showDetail copies into the text views. A lower panel is
 * measured once after the first layout, shrunk to zero height, and then grown or shrunk by a 200
 * ms height animation on each tap of the collapse button, guarded by the expanded and animating
 * flags. Two other taps open follow-on screens that receive the same scId.
 */
package com.jalsalia.vendor.subcontract;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.subcontract.model.SubcontractDetail;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委外单详情页面
 */
public class SubcontractDetailActivity extends VCActivity implements View.OnClickListener {

    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so each request gets a
     * fresh dialog.
     */
    private LoadingDialog loadingDialog;
    private String subcontractId;
    /**
     * Filled from the loaded detail and null until a 200 reply arrives; passed on as the "type"
     * extra when the content screen opens.
     */
    private String templateType;
    /**
     * Starts true while the layout listener has already shrunk the panel to zero, so true means
     * the next tap grows it; it flips only when an animation ends.
     */
    private boolean expanded = true;
    /**
     * True from animation start to end; toggleCollapse ignores taps while it is set, so two
     * animators never compete for the panel height.
     */
    private boolean animating = false;
    /**
     * Both paths close the loading dialog first. Code 200 shows the parsed data and 301 toasts the
     * server's "msg" text. Any other code, a reply that is not JSON or lacks a key read here
     * (getInt and getString throw JSONException), or a transport error shows the generic
     * query-error toast.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int httpCode, String s) {
            dismissLoading();
            try {
                JSONObject json = new JSONObject(s);
                int code = json.getInt("code");
                if (code == 200) {
                    // Only the "data" string is parsed into the model; if the parse yields null,
                    // showDetail leaves the views untouched.
                    SubcontractDetail subcontractDetail = JsonUtil2.fromJson(json.getString("data"), SubcontractDetail.class);
                    showDetail(subcontractDetail);
                } else if (code == 301) {
                    String tips = json.getString("msg");
                    ToastUtils.showToast(getApplicationContext(), tips);
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.subcontract_detail_query_error));
                }
            } catch (JSONException e) {
                VendorLog.logException("vendor", e);
                ToastUtils.showToast(getApplicationContext(), getString(R.string.subcontract_detail_query_error));
            }
        }

        @Override
        public void onError(int i, String s) {
            dismissLoading();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.subcontract_detail_query_error));
        }
    };

    /**
     * Closes the dialog only if it is still on screen, but drops the reference either way, so the
     * next showLoading builds a new one.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private TextView scCodeView;
    private TextView poView;
    private TextView contractCodeView;
    private TextView vendorNameView;
    private TextView vendorCodeView;
    private TextView vendorAddressView;
    private TextView vendorContactsView;
    private TextView buyerNameView;
    private TextView buyerPhoneView;
    private TextView buyerEmailView;
    private TextView validDurationView;
    private TextView headNameView;
    private TextView headPhoneView;
    private TextView headEmailView;
    private TextView deliveryAddressView;
    private TextView deliveryContactsView;
    private TextView deliveryPhoneView;
    private TextView contentValueView;
    private TextView collapseTextView;
    private ImageView collapseIconView;
    private TextView checkContentView;
    private TextView qtyTotalView;
    private TextView unitPriceTotalView;
    private TextView checkManifestView;
    private RelativeLayout detailLayout;
    private RelativeLayout collapsePartLayout;
    private RelativeLayout collapseButtonLayout;
    /**
     * Full natural height of the collapsible panel, captured once by the layout listener before
     * the panel is forced to zero; it stays 0 until that first layout pass runs.
     */
    private int collapsedHeight;

    /**
     * The scId is the only parameter. The dialog is shown before sending so the callback's
     * dismissLoading finds it open.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("scId", subcontractId);
        showLoading();
        RequestUtils.sendRequest(SubcontractDetailActivity.this, 34, "/index.php?vip_c=subcontractView&vip_a=getSubContractInfo", params, null, requestCallback, true);
    }

    /**
     * Steps the panel's layout height from start to end over 200 ms, calling requestLayout on
     * every frame; for example animateCollapse(0, 480) grows the panel from hidden to 480 px. The
     * end listener clears animating and flips expanded, so the flag changes only after the motion
     * finishes.
     */
    private void animateCollapse(int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Writes into the existing LayoutParams in place; the requestLayout after it is
                // what applies the new height.
                collapsePartLayout.getLayoutParams().height = value;
                collapsePartLayout.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = !expanded;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        va.setDuration(200);
        va.start();
    }

    /**
     * Copies each field straight into its bound view and does nothing on null, leaving any earlier
     * text in place.
     */
    private void showDetail(SubcontractDetail detail) {
        if (detail != null) {
            scCodeView.setText(detail.getScCode());
            poView.setText(detail.getPo());
            contractCodeView.setText(detail.getContractCode());
            vendorNameView.setText(detail.getVendorName());
            vendorCodeView.setText(detail.getVendorCode());
            vendorAddressView.setText(detail.getVendorAddress());
            vendorContactsView.setText(detail.getVendorContacts());
            buyerNameView.setText(detail.getBuyerName());
            buyerPhoneView.setText(detail.getBuyerPhone());
            buyerEmailView.setText(detail.getBuyerEmail());
            validDurationView.setText(detail.getOrderValidDuration());
            headNameView.setText(detail.getHeadName());
            headPhoneView.setText(detail.getHeadPhone());
            headEmailView.setText(detail.getHeadEmail());
            deliveryAddressView.setText(detail.getDeliveryAddress());
            deliveryContactsView.setText(detail.getDeliveryContacts());
            deliveryPhoneView.setText(detail.getDeliveryPhone());

            templateType = detail.getTemplateType();
            String templateInfo = "";
            // Template type "1" or "2" picks one of two manifest labels; any other value,
            // including null, leaves the label empty.
            if ("1".equals(templateType)) {
                templateInfo = getString(R.string.subcontract_detail_manifest_a);
            } else if ("2".equals(templateType)) {
                templateInfo =  getString(R.string.subcontract_detail_manifest_b);
            }
            contentValueView.setText(templateInfo);
            // Shows an empty string whenever StringUtils.isEmpty reports the total as empty.
            qtyTotalView.setText(StringUtils.isEmpty(detail.getQtyTotalNum()) ? "" : detail.getQtyTotalNum());
            unitPriceTotalView.setText(StringUtils.isEmpty(detail.getUnitPriceTotal()) ? "" : detail.getUnitPriceTotal());
        }
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout; the layout
     * listener is installed here so it sees the first layout pass.
     */
    private void bindViews() {
        scCodeView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value1);
        poView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value2);
        contractCodeView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value3);
        vendorNameView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value4);
        vendorCodeView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value5);
        vendorAddressView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value6);
        vendorContactsView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value7);
        buyerNameView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value8);
        buyerPhoneView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value9);
        buyerEmailView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value10);
        validDurationView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value11);
        headNameView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value12);
        headPhoneView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value13);
        headEmailView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value14);
        deliveryAddressView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value15);
        deliveryContactsView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value16);
        deliveryPhoneView = (TextView) findViewById(R.id.tv_subcontract_detail_info_value17);
        collapseTextView = (TextView) findViewById(R.id.tv_collapse);
        collapseIconView = (ImageView) findViewById(R.id.iv_collapse);
        contentValueView = (TextView) findViewById(R.id.tv_subcontract_content_value1);
        checkContentView = (TextView) findViewById(R.id.tv_check_subcontract_content);
        qtyTotalView = (TextView) findViewById(R.id.tv_qty_total_num);
        unitPriceTotalView = (TextView) findViewById(R.id.tv_unit_price_total);
        checkManifestView = (TextView) findViewById(R.id.tv_check_cargo_manifest);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_subcontract_detail);
        collapsePartLayout = (RelativeLayout) findViewById(R.id.rl_collapse_part);
        collapseButtonLayout = (RelativeLayout) findViewById(R.id.rl_collapse_button);
        setupLayoutListener();
    }

    /**
     * A missing "scId" extra leaves the id null; the request is still sent, and both follow-on
     * screens reuse the same value.
     */
    private void readIntentAndLoad() {
        Intent intent = getIntent();
        subcontractId = intent.getStringExtra("scId");
        loadDetail();
    }

    private void bindListeners() {
        collapseButtonLayout.setOnClickListener(this);
        checkContentView.setOnClickListener(this);
        checkManifestView.setOnClickListener(this);
    }

    /**
     * The listener removes itself on its first call, using removeOnGlobalLayoutListener from API
     * 16 and the older removeGlobalOnLayoutListener below it. It records the measured height
     * before forcing the height to 0, so the panel is measured at full size but starts hidden.
     */
    private void setupLayoutListener() {
        collapsePartLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    collapsePartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    collapsePartLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                collapsedHeight = collapsePartLayout.getMeasuredHeight();
                collapsePartLayout.getLayoutParams().height = 0;
                collapsePartLayout.requestLayout();
            }
        });
    }

    /**
     * Taps during an animation are dropped. When expanded is true the panel opens from 0 to
     * collapsedHeight and shows the collapse text with an up icon; otherwise it closes to 0 with
     * the expand text and a down icon. Labels change at once, while the flag flips when the
     * animation ends.
     */
    private void toggleCollapse() {
        if (!animating) {
            if (expanded) {
                animateCollapse(0, collapsedHeight);
                collapseTextView.setText(R.string.subcontract_detail_info_collapse);
                collapseIconView.setBackgroundResource(R.mipmap.collapse_up);
            } else {
                animateCollapse(collapsedHeight, 0);
                collapseTextView.setText(R.string.subcontract_detail_info_expand);
                collapseIconView.setBackgroundResource(R.mipmap.collapse_down);
            }
        }
    }

    /**
     * Reuses any existing dialog and shows it only if not already visible, so repeated calls do
     * not stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, 0, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_collapse_button:
                toggleCollapse();

                break;
            case R.id.tv_check_subcontract_content:
                // templateType is still null here if the detail has not loaded yet.
                Intent intent = new Intent(this, SubcontractContentActivity.class);
                intent.putExtra("type", templateType);
                intent.putExtra("scId", subcontractId);
                startActivity(intent);
                break;
            case R.id.tv_check_cargo_manifest:
                Intent i = new Intent(this, GoodsListActivity.class);
                i.putExtra("scId", subcontractId);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, as Android rejects window features
        // once content is added; views are bound before the request is sent so showDetail has its
        // targets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subcontract_detail);
        bindViews();
        readIntentAndLoad();
        bindListeners();

        TrackerUtils.trackPage("page_subcontract_detail");
    }
}
