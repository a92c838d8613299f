/*
 * Shows the detail of one replenishment order, whose id arrives as the "supply_id" extra. onCreate
 * reads that id, binds the views and sends one request with op id 36 while a loading dialog is
 * shown. The callback hides the dialog, parseResponse turns a successful response into a
 * Replenishment with its log list, and fillDetail copies it into the views. Tapping the commodity
 * list button opens ReplenishmentGoodsListActivity, but only once a detail has been parsed, and it
 * passes that activity the ids it needs for its own query.
 */
package com.jalsalia.vendor.func.replenish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.func.replenish.model.ReplenishLog;
import com.jalsalia.vendor.func.replenish.model.Replenishment;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.AutoSplitTextView;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplenishmentDetailActivity extends VCActivity implements View.OnClickListener {

    private Context context;
    private LoadingDialog loadingDialog;
    private AutoSplitTextView supplyIdView;
    private AutoSplitTextView brandIdView;
    private AutoSplitTextView sellingActionView;
    private TextView sellingModeView;
    private TextView statusView;
    private AutoSplitTextView createTimeView;
    private AutoSplitTextView validTimeView;
    private AutoSplitTextView userNameView;
    private TextView suggestedNumView;
    private TextView actualNumView;
    private LinearLayout logLayout;

    /**
     * Taken from the launching intent. It is sent with the detail request and passed on to the
     * goods list screen.
     */
    private String supplyId;
    /**
     * Stays null until a successful response is parsed. Both fillDetail and the commodity list
     * click check for null before using it.
     */
    private Replenishment replenishment;

    /**
     * Every result hides the loading dialog first. An empty success body, or an error, only shows
     * a toast, so the fields stay empty.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int op, String response) {
            hideLoading();
            if (StringUtils.isEmpty(response)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }
            switch (op) {
                // 36 is the op id that requestDetail passes to the request helper, so only the
                // detail response reaches the parsing here.
                case 36:
                    VendorLog.info("devuser", "response..." + response);
                    parseResponse(response);
                    fillDetail();
                    break;
            }
        }

        @Override
        public void onError(int op, String result) {
            hideLoading();
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Only a "code" of "200", compared without case, counts as success. Otherwise the user sees
     * "msg" if present, then "code", then a generic empty-response message, and replenishment is
     * left unchanged.
     */
    private void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            //判断解析到的数据是否为正确的数据
            if (!json.isNull("code") && "200".equalsIgnoreCase(json.getString("code"))) {
                // The "data" string is read twice: once mapped straight to Replenishment, and once
                // as a JSONObject so its "log" array can be parsed into ReplenishLog items and set
                // on the same object.
                replenishment = JsonUtil2.fromJson(json.getString("data"), Replenishment.class);
                JSONObject subJson = new JSONObject(json.getString("data"));
                replenishment.setLog(JsonUtil2.parseList(subJson.getString("log"), ReplenishLog.class));
                VendorLog.info("devuser", replenishment.toString());
            } else if (!json.isNull("msg") && !StringUtils.isEmpty(json.getString("msg")))
                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
            else if (!json.isNull("code") && !StringUtils.isEmpty(json.getString("code")))
                Toast.makeText(context, json.getString("code"), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            // A malformed body is only logged. If the failure comes after the first assignment,
            // for example because "log" is missing, replenishment stays set but its log is not
            // filled.
            VendorLog.logException("vendor", e);
        }
    }

    private void readIntent() {
        if (getIntent() != null) {
            supplyId = getIntent().getStringExtra("supply_id");
        }
    }

    private void bindViews() {
        supplyIdView = (AutoSplitTextView) findViewById(R.id.supply_id);
        brandIdView = (AutoSplitTextView) findViewById(R.id.brand_id);
        sellingActionView = (AutoSplitTextView) findViewById(R.id.selling_action);
        sellingModeView = (TextView) findViewById(R.id.selling_mode);
        statusView = (TextView) findViewById(R.id.status);
        createTimeView = (AutoSplitTextView) findViewById(R.id.create_time);
        validTimeView = (AutoSplitTextView) findViewById(R.id.valid_time);
        userNameView = (AutoSplitTextView) findViewById(R.id.user_name);
        suggestedNumView = (TextView) findViewById(R.id.suggested_num);
        actualNumView = (TextView) findViewById(R.id.actual_num);
        logLayout = (LinearLayout) findViewById(R.id.log_layout);
        // The only click target this activity registers. onClick handles it.
        findViewById(R.id.commodity_list).setOnClickListener(this);
    }

    private void requestDetail() {
        Map<String, String> header = new HashMap<>();
        header.put("supply_id", supplyId);
        showLoading();
        // The supply id is the only entry in the map. The request runs with the null-checked
        // callback above, and the dialog is shown before the call so that hideLoading in the
        // callback always has something to close.
        HttpRequestHelper.getRequestWithContext(context, 36, "/index.php?vip_c=jitSupply&vip_a=getRelenishmentOrderInfo", header, (Map<String, String>) null, callback);
    }

    private void fillDetail() {
        // nothing to show when the response could not be parsed
        if (replenishment == null) {
            return;
        }
        supplyIdView.setText(replenishment.getSupply_id());
        brandIdView.setText(replenishment.getBrand_id());
        sellingActionView.setText(replenishment.getSelling_action());
        sellingModeView.setText(R.string.replenishment_detail_selling_mode_default);

        String status = "";
        try {
            // The status arrives as a string. Codes 0 to 4 each map to a label; any other number,
            // or text that is not a number, leaves the label empty, and the parse failure is only
            // logged.
            switch (Integer.parseInt(replenishment.getStatus())) {
                case 0:
                    status = context.getString(R.string.replenishment_list_item_status_to_response);
                    break;
                case 1:
                    status = context.getString(R.string.replenishment_list_item_status_to_check);
                    break;
                case 2:
                    status = context.getString(R.string.replenishment_list_item_status_passed);
                    break;
                case 3:
                    status = context.getString(R.string.replenishment_list_item_status_not_through);
                    break;
                case 4:
                    status = context.getString(R.string.replenishment_list_item_status_has_delete);
                    break;
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        statusView.setText(status);
        createTimeView.setText(replenishment.getCreate_time());
        validTimeView.setText(replenishment.getValid_time());
        userNameView.setText(replenishment.getUser_name());
        // The two sums are turned into strings with String.valueOf, so the numbers are shown as
        // they are, with no formatting.
        suggestedNumView.setText(String.valueOf(replenishment.getSum_suggested_num()));
        actualNumView.setText(String.valueOf(replenishment.getSum_actual_num()));

        ArrayList<ReplenishLog> logs = replenishment.getLog();
        if (logs != null && logs.size() > 0) {
            // Walks the log from the last entry to the first, so the last entry in the response is
            // added to the layout first and appears at the top.
            for (int i = logs.size() - 1; i >= 0; i--) {
                ReplenishLog replenishLog = logs.get(i);
                // Each entry gets its own inflated row. It is inflated with no parent and then
                // added to logLayout.
                View replenishmentLog = LayoutInflater.from(context).inflate(R.layout.replenishment_detail_log_layout, null, false);
                TextView createTime = (TextView) replenishmentLog.findViewById(R.id.create_time);
                TextView opDesc = (TextView) replenishmentLog.findViewById(R.id.op_desc);
                createTime.setText(replenishLog.getCreate_time());
                opDesc.setText(replenishLog.getOp_desc());
                logLayout.addView(replenishmentLog);
            }
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is dropped after every hide, so the next showLoading creates a new dialog.
        loadingDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps before the detail has loaded do nothing, because the task id, email and brand
            // id are read from the parsed replenishment.
            case R.id.commodity_list:
                // the detail has not been loaded yet
                if (replenishment == null) {
                    break;
                }
                Intent commodityIntent = new Intent(context, ReplenishmentGoodsListActivity.class);
                // These extra keys are the ones ReplenishmentGoodsListActivity reads. A task id of
                // "-1" makes that screen query by brand, task and email instead of by supply id.
                commodityIntent.putExtra("supply_id", supplyId);
                commodityIntent.putExtra("task_id", replenishment.getTask_id());
                commodityIntent.putExtra("user_email", replenishment.getUser_email());
                commodityIntent.putExtra("brand_id", replenishment.getBrand_id());
                startActivity(commodityIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_replenishment_detail);
        // context must be set before requestDetail uses it, supplyId must be read before it goes
        // into the request, and the views must be bound before a response can fill them.
        context = this;
        readIntent();
        bindViews();
        requestDetail();
        TrackerUtils.trackPage("page_replenishorder_detail");
    }
}
