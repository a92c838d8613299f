/*
 * Records a return for one order. On start it reads the order number, creator and carrier code
 * from the intent and sends two GET requests. Key 75 loads the returnable goods, which become
 * checked rows in llContent. Key 79 loads an existing return record, whose carrier and tracking
 * number fill and lock the two input fields. Confirm first runs validateInput, then a dialog, and
 * the dialog's positive button posts key 76 with the checked goods. All replies pass through
 * apiCallback, which dispatches on the key. A successful submit returns result 300 and closes the
 * screen, as do back and onHide.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.pop.bean.ReturnGoodBean;
import com.jalsalia.vendor.pop.bean.ReturnInfoBean;
import com.jalsalia.vendor.pop.widget.ReturnGoodView;
import com.jalsalia.vendor.pop.widget.TransportSnView;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CenterAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopOrderReturnActivity extends VCActivity {

    @BindView(R.id.tsv_express)
    TransportSnView tsvExpress;

    @BindView(R.id.tsv_transport_sn)
    TransportSnView tsvTransportSn;

    @BindView(R.id.tv_return_label)
    TextView tvReturnLabel;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private String orderSn, createBy, expressCode;
    /**
     * Goods from the list reply, kept in the same order as the rows in llContent. buildGoodsJson
     * pairs row i with element i - 1, so the two must stay aligned.
     */
    private List<ReturnGoodBean.ReturnGoodInfo.ReturnGood> returnGoodList;
    private Unbinder unbinder;

    @BindString(R.string.pop_order_alter_express)
    String pop_order_alter_express;
    @BindString(R.string.pop_order_alter_transport_sn)
    String pop_order_alter_transport_sn;
    @BindString(R.string.pop_order_return_good)
    String pop_order_return_good;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poporder_return);
        unbinder = ButterKnife.bind(this);
        initViews();
        TrackerUtils.trackPage("page_pop_return");
    }

    private void showConfirmDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.pop_order_return_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.dialog_button_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReturn();
                TrackerUtils.trackActivity("active_pop_order_return");
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.dialog_button_cancel, new View.OnClickListener() {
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

    private void handleReturnGoodsList(String content) {
        ReturnGoodBean returnGoodBean = JsonUtil2.fromJson(content, ReturnGoodBean.class);
        // Rows are built only for a non-null reply with code "001" and a non-empty list. Any other
        // reply leaves the screen without goods rows and shows no message.
        if (returnGoodBean != null && "001".equals(returnGoodBean.getCode())
                && returnGoodBean.getData() != null
                && returnGoodBean.getData().getList() != null
                && returnGoodBean.getData().getList().size() > 0) {
            if (returnGoodList == null) {
                returnGoodList = new ArrayList<>();
            }
            returnGoodList.addAll(returnGoodBean.getData().getList());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.MATCH_PARENT);
            lp.topMargin = DimenUtils.dpToPx(20);
            // One params object gives every row 20 dp above and 50 dp on each side.
            lp.leftMargin = DimenUtils.dpToPx(50);
            lp.rightMargin = DimenUtils.dpToPx(50);
            for (ReturnGoodBean.ReturnGoodInfo.ReturnGood good : returnGoodList) {
                ReturnGoodView goodView = new ReturnGoodView(this);
                goodView.setGoodName(good.getGood_name());
                goodView.setGoodSn(good.getGood_sn());
                // Every good starts checked, and the user unchecks the goods that are not being
                // returned.
                goodView.setChecked(true);
                llContent.addView(goodView, lp);
            }
        }
    }

    private void handleSubmitResult(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code") && "001".equals(json.getString("code"))) {
                ToastUtils.showToast(R.string.pop_order_return_success_hint);
                // Result code 300 tells the launching screen that the return was recorded.
                setResult(300);
                finish();
            } else if (!json.isNull("message") && StringUtils.isNotEmpty(json.getString("message"))) {
                ToastUtils.showToast(json.getString("message"));
            } else {
                ToastUtils.showToast(R.string.pop_order_return_failure_hint);
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, with no toast, and the screen stays open.
            e.printStackTrace();
        }
    }

    private RequestCallback apiCallback = new RequestCallback() {
        @Override
        public void onSuccess(int key, String content) {
            // The loader is hidden before dispatch, for any key.
            hideLoading2();
            switch (key) {
                case 75:
                    handleReturnGoodsList(content);
                    break;
                case 76:
                    handleSubmitResult(content);
                    break;
                case 79:
                    fillTransportInfo(content);
                    break;
            }
        }

        @Override
        public void onError(int key, String message) {
            hideLoading2();
            if (StringUtils.isNotEmpty(message)) {
                ToastUtils.showToast(message);
            } else {
                ToastUtils.showToast(R.string.common_server_error_toast_text);
            }
        }
    };

    private void fillTransportInfo(String content) {
        ReturnInfoBean returnInfoBean = JsonUtil2.fromJson(content, ReturnInfoBean.class);
        if (returnInfoBean != null && "001".equals(returnInfoBean.getCode())
                && returnInfoBean.getData() != null
                && returnInfoBean.getData().getList() != null
                && returnInfoBean.getData().getList().size() > 0) {
            // Only the first record in the list is used, and the cast expects its elements to be
            // ListBean.
            ReturnInfoBean.Data.ListBean listBean = (ReturnInfoBean.Data.ListBean) returnInfoBean.getData().getList().get(0);
            // Each field is locked only when the record has a value for it. A record with a
            // tracking number but no carrier still lets the user type the carrier.
            if (StringUtils.isNotEmpty(listBean.getTransport_no())) {
                tsvTransportSn.setTransportSn(listBean.getTransport_no());
                tsvTransportSn.setEnable(false);
            }
            if (StringUtils.isNotEmpty(listBean.getCarrier())) {
                tsvExpress.setTransportSn(listBean.getCarrier());
                tsvExpress.setEnable(false);
            }
        }
    }

    private void initViews() {
        tsvExpress.setHeader(Html.fromHtml(pop_order_alter_express));
        tsvTransportSn.setHeader(Html.fromHtml(pop_order_alter_transport_sn));
        tvReturnLabel.setText(Html.fromHtml(pop_order_return_good));
        Intent intent = getIntent();
        if (intent != null) {
            expressCode = intent.getStringExtra("expressCode");
            orderSn = intent.getStringExtra("orderSn");
            createBy = intent.getStringExtra("createBy");
        }
        // Both requests start here, and each reply is handled by its own key.
        requestReturnGoods();
        requestPopReturnList();
    }

    private void requestReturnGoods() {
        showLoading2();
        Map<String, String> data = new HashMap<>();
        data.put("orderSn", orderSn);
        HttpRequestHelper.getRequestWithContext(this, 75, "/index.php?vip_c=vendorJitZf&vip_a=getReturnGoodsListByOrderSn",
                data, null, apiCallback);
    }

    private void requestPopReturnList() {
        showLoading2();
        Map<String, String> data = new HashMap<>();
        data.put("orderSn", orderSn);
        HttpRequestHelper.getRequestWithContext(this, 79, "/index.php?vip_c=vendorJitZf&vip_a=getPopReturnList",
                data, null, apiCallback);
    }

    private void submitReturn() {
        Map<String, String> data = new HashMap<>();
        data.put("orderSn", orderSn);
        // Carrier and tracking number are read from the inputs at submit time, so the values sent
        // are what the fields show, locked or not.
        data.put("carrier", tsvExpress.getText());
        data.put("transportNo", tsvTransportSn.getText());
        data.put("createBy", createBy);
        data.put("carriersCode", expressCode);
        data.put("goodsInfo", buildGoodsJson());
        HttpRequestHelper.addCommonParams(data);
        showLoading2();
        // Key 76 routes the reply to handleSubmitResult.
        HttpRequestHelper.postRequestWithContext(this, 76, "/index.php?vip_c=vendorJitZf&vip_a=doPopReturnResult",
                null, data, null, apiCallback);
    }

    /**
     * Example: with goods A and B, B unchecked and A's amount "2", the result is [{"goodsSn":A's
     * sn,"goodsName":A's name,"amount":2}]. Unchecked rows are skipped and an empty amount is sent
     * as 0. With no loaded goods it returns "[]" without reading any row. A JSONException keeps
     * the goods added before it.
     */
    private String buildGoodsJson() {
        String goodsJson;
        JSONArray goodsArray = new JSONArray();
        if (returnGoodList != null && returnGoodList.size() > 0) {
            try {
                // child 0 is the label, goods views follow in list order
                for (int i = 1; i < llContent.getChildCount(); i++) {
                    ReturnGoodView goodView = (ReturnGoodView) llContent.getChildAt(i);
                    if (goodView.isChecked()) {
                        JSONObject goodJson = new JSONObject();
                        goodJson.put("goodsSn", returnGoodList.get(i - 1).getGood_sn());
                        goodJson.put("goodsName", returnGoodList.get(i - 1).getGood_name());
                        if (StringUtils.isNotEmpty(goodView.getAmount())) {
                            goodJson.put("amount", Integer.valueOf(goodView.getAmount()));
                        } else {
                            goodJson.put("amount", 0);
                        }
                        goodsArray.put(goodJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goodsJson = goodsArray.toString();
        } else {
            goodsJson = "[]";
        }
        return goodsJson;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // The confirm dialog opens only when every check passes. A failed check shows a hint and
        // focuses the field at fault.
        if (validateInput()) {
            showConfirmDialog();
        }
    }

    /**
     * 验证输入
     *
     * @return 验证结果
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure: carrier, then tracking
        // number, then checked goods from top to bottom. If two checked rows have amounts "3" and
        // "", the second row gets focus and the uncompleted hint. An amount of "0" or "00" gets
        // the zero hint instead. Unchecked rows are not checked.
        boolean result = true;
        if (StringUtils.isEmpty(tsvExpress.getText())) {
            ToastUtils.showToast(R.string.pop_order_return_uncompleted_hint);
            tsvExpress.focusInput();
            result = false;
        } else if (StringUtils.isEmpty(tsvTransportSn.getText())) {
            ToastUtils.showToast(R.string.pop_order_return_uncompleted_hint);
            tsvTransportSn.focusInput();
            result = false;
        } else {
            for (int i = 1; i < llContent.getChildCount(); i++) {
                ReturnGoodView goodView = (ReturnGoodView) llContent.getChildAt(i);
                if (goodView.isChecked()) {
                    if (StringUtils.isEmpty(goodView.getAmount())) {
                        ToastUtils.showToast(R.string.pop_order_return_uncompleted_hint);
                        goodView.focusAmount();
                        result = false;
                        break;
                    } else if (Integer.parseInt(goodView.getAmount()) == 0) {
                        ToastUtils.showToast(R.string.pop_order_return_zero_hint);
                        goodView.focusAmount();
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onHide() {
        // Leaving by onHide or by back finishes the screen without setting a result code.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
