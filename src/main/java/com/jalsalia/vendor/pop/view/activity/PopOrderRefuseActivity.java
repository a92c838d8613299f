/*
 * Shows a refusal form for one order. The carrier, its code, the tracking numbers, the order
 * number, the creator and the goods all arrive as intent extras; the goods become rows and the
 * tracking numbers fill a drop-down. Pressing confirm opens a dialog, and only its positive button
 * posts the refusal with request key 77. The shared callback routes key 77 to
 * handleRefuseResponse, which on success returns result 200 and closes the screen. initViews must
 * run after ButterKnife binding, because it writes to the bound views and reads the bound strings.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.jalsalia.vendor.pop.bean.Good;
import com.jalsalia.vendor.pop.widget.RefuseGoodView;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CenterAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopOrderRefuseActivity extends VCActivity {

    @BindView(R.id.tv_express)
    TextView tvExpress;

    @BindView(R.id.tv_express_name)
    TextView tvExpressName;

    @BindView(R.id.tv_transport_sn)
    TextView tvTransportSn;

    @BindView(R.id.spinner_transport_sn)
    Spinner spinnerTransportSn;

    @BindView(R.id.ll_goods)
    LinearLayout llGoods;

    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.tv_return_label)
    TextView tvReturnLabel;

    @BindString(R.string.pop_order_alter_express)
    String pop_order_alter_express;
    @BindString(R.string.pop_order_alter_transport_sn)
    String pop_order_alter_transport_sn;
    @BindString(R.string.pop_order_refuse_good)
    String pop_order_refuse_good;

    private String expressCode;
    private String expressName;
    private String transportSn;
    /**
     * Tracking numbers split from the comma-separated transportSn extra. It stays null when that
     * extra is null or empty, and submitRefuse then sends the raw extra instead.
     */
    private String[] transportSnArray;

    private List<Good> goodList;
    /**
     * Spinner position of the chosen tracking number. It is -1 until the spinner reports a
     * selection, and submitRefuse treats -1 as 0.
     */
    private int selectedTransportIndex = -1;
    private String orderSn, createBy;
    private Unbinder unbinder;

    private void initViews() {
        tvExpress.setText(Html.fromHtml(pop_order_alter_express));
        tvTransportSn.setText(Html.fromHtml(pop_order_alter_transport_sn));
        tvReturnLabel.setText(Html.fromHtml(pop_order_refuse_good));
        Intent intent = getIntent();
        if (intent != null) {
            expressCode = intent.getStringExtra("expressCode");
            expressName = intent.getStringExtra("expressName");
            transportSn = intent.getStringExtra("transportSn");
            orderSn = intent.getStringExtra("orderSn");
            createBy = intent.getStringExtra("createBy");
            // The cast is unchecked. goodList stays null when the extra is absent, and the goods
            // loop below then adds no rows.
            goodList = (List<Good>) intent.getSerializableExtra("goodList");
        }
        if (StringUtils.isNotEmpty(transportSn)) {
            // A value of "SF1,SF2" gives two spinner entries. Without a value the spinner is left
            // with no adapter.
            transportSnArray = transportSn.split(",");
            initTransportSnSpinner();
        }
        tvExpressName.setText(expressName);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One shared params object gives every goods row a 20 dp top margin.
        lp.topMargin = DimenUtils.dpToPx(20);
        for (int i = 0; goodList != null && i < goodList.size(); i++) {
            RefuseGoodView goodView = new RefuseGoodView(this);
            goodView.setGoodSn(goodList.get(i).getGood_sn());
            goodView.setGoodName(goodList.get(i).getGood_name());
            goodView.setGoodAmount(goodList.get(i).getAmount());
            llGoods.addView(goodView, lp);
        }
    }

    private void initTransportSnSpinner() {
        // Entries are added in the order they appear in the extra, so a spinner position equals
        // the array index that submitRefuse reads.
        ArrayAdapter<String> transportSnSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.jit_delay_spinner_item);
        for (int i = 0; transportSnArray != null && i < transportSnArray.length; i++) {
            transportSnSpinnerAdapter.add(transportSnArray[i]);
        }
        transportSnSpinnerAdapter.setDropDownViewResource(R.layout.pop_spinner_dropdown_item);
        spinnerTransportSn.setAdapter(transportSnSpinnerAdapter);
        spinnerTransportSn.setOnItemSelectedListener(transportSnSelectListener);
    }

    private AdapterView.OnItemSelectedListener transportSnSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The id check ties the listener to the tracking-number spinner. Any other parent
            // leaves the selection unchanged.
            switch (parent.getId()) {
                case R.id.spinner_transport_sn:
                    selectedTransportIndex = position;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @OnClick({R.id.btn_confirm})
    public void onViewClicked() {
        showConfirmDialog();
    }


    private void submitRefuse() {
        Map<String, String> data = new HashMap<>();
        data.put("orderSn", orderSn);
        data.put("carrier", expressName);
        // With "SF1,SF2" and no reported selection, the index -1 becomes 0 and "SF1" is sent;
        // selecting position 1 sends "SF2". With no array, the extra itself, possibly null, is
        // sent.
        data.put("transportNo", transportSnArray != null && transportSnArray.length > 0
                ? transportSnArray[Math.max(selectedTransportIndex, 0)] : transportSn);
        data.put("createBy", createBy);
        data.put("carriersCode", expressCode);
        data.put("goodsInfo", buildGoodsInfo());
        data.put("note", etRemark.getText().toString());
        // Common parameters are added after all form fields are in the map.
        HttpRequestHelper.addCommonParams(data);
        showLoading2();
        // apiCallback matches key 77 to route the reply to handleRefuseResponse.
        HttpRequestHelper.postRequestWithContext(this, 77, "/index.php?vip_c=vendorJitZf&vip_a=doPopRefuseResult",
                null, data, null, apiCallback);
    }

    /**
     * Serializes every received good as an object with "goodSn" and an integer "amount", so two
     * goods give a two-element array, and no goods give "[]". If a JSONException occurs, goods
     * added before it stay in the array and the rest are dropped.
     */
    private String buildGoodsInfo() {
        String goodsInfo;
        JSONArray goodsJsonArr = new JSONArray();
        if (goodList != null && goodList.size() > 0) {
            try {
                for (Good good : goodList) {
                    JSONObject goodJson = new JSONObject();
                    goodJson.put("goodSn", good.getGood_sn());
                    goodJson.put("amount", Integer.valueOf(good.getAmount()));
                    goodsJsonArr.put(goodJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goodsInfo = goodsJsonArr.toString();
        } else {
            goodsInfo = goodsJsonArr.toString();
        }
        return goodsInfo;
    }

    private RequestCallback apiCallback = new RequestCallback() {
        @Override
        public void onSuccess(int key, String content) {
            hideLoading2();
            switch (key) {
                case 77:
                    handleRefuseResponse(content);
                    break;
            }
        }

        @Override
        public void onError(int key, String message) {
            hideLoading2();
            // The server's message is preferred; a null or empty one falls back to the generic
            // server error text.
            if (StringUtils.isNotEmpty(message)) {
                ToastUtils.showToast(message);
            } else {
                ToastUtils.showToast(R.string.common_server_error_toast_text);
            }
        }
    };

    /**
     * Code "001" means success: result 200 goes to the caller and the screen closes. Otherwise the
     * server's "msg" is shown, or a generic hint. A body that is not JSON is logged and a server
     * error toast appears.
     */
    private void handleRefuseResponse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code") && "001".equals(json.getString("code"))) {
                ToastUtils.showToast(R.string.pop_order_refuse_success_hint);
                // Result code 200 tells the launching screen that the refusal was accepted.
                setResult(200);
                finish();
            } else if (!json.isNull("msg") && StringUtils.isNotEmpty(json.getString("msg"))) {
                ToastUtils.showToast(json.getString("msg"));
            } else {
                ToastUtils.showToast(R.string.pop_order_refuse_failure_hint);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.common_server_error_toast_text);
        }

    }

    private void showConfirmDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.pop_order_refuse_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.dialog_button_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before tracking and dismissing, and the dialog closes
                // without waiting for the reply.
                submitRefuse();
                TrackerUtils.trackActivity("active_pop_order_refuse");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it, and binding
        // must come before initViews.
        setContentView(R.layout.activity_poporder_refuse);
        unbinder = ButterKnife.bind(this);
        initViews();
        TrackerUtils.trackPage("page_pop_refuse");
    }
}
