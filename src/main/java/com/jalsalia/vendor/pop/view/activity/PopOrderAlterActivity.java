/*
 * Screen for changing an order's carrier, freight-forwarder agent and transport numbers. initData
 * reads the order from the Intent and adds one TransportSnView per transport number to llContent.
 * It fills both spinners from lists passed in the Intent or, when those are absent, from server
 * requests whose replies arrive through requestCallback. The confirm button runs
 * checkBeforeSubmit, then a confirmation dialog, then submitChanges, which posts the edit. A
 * successful reply closes the screen with result code 100.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.jalsalia.vendor.pop.bean.AgentExpress;
import com.jalsalia.vendor.pop.bean.ExpressInfo;
import com.jalsalia.vendor.pop.validate.TransportSnValidator;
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

public class PopOrderAlterActivity extends VCActivity {

    @BindView(R.id.spinner_express)
    Spinner spinnerExpress;
    @BindView(R.id.spinner_agent_express)
    Spinner spinnerAgentExpress;
    @BindView(R.id.tv_express)
    TextView tvExpress;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private String agentExpressCode; // 代理快递公司编码

    private String expressCode; // 快递公司编码
    /**
     * Transport numbers split from the Intent's comma-separated extra. They are in the same order
     * as the TransportSnViews from index 2 of llContent, and the field stays null when the extra
     * is empty.
     */
    private String[] transportSns;

    private List<ExpressInfo.Data.Express> expressList; // 快递公司列表
    private List<AgentExpress.Agent> agentList; // 代理快递列表
    /**
     * Current spinner positions, updated by spinnerListener and -1 until set. In the agent
     * spinner, position 0 is the default entry and position n maps to agentList index n - 1.
     */
    private int selectedExpressIndex = -1;
    private int selectedAgentIndex = -1;
    /**
     * Positions recorded right after each spinner is filled. checkBeforeSubmit compares against
     * them to detect a changed carrier or agent.
     */
    private int initialExpressIndex = -1;
    private int initialAgentIndex = -1;

    private String packageType;
    private String orderSn;
    private String createBy;

    private Unbinder unbinder;

    @BindString(R.string.pop_order_alter_express)
    String pop_order_alter_express;
    @BindString(R.string.pop_order_alter_transport_sn)
    String pop_order_alter_transport_sn;
    @BindString(R.string.pop_order_alter_default_agent)
    String pop_order_alter_default_agent;

    /**
     * Routes replies by the request id used when sending: 72 for the agent list, 73 for the
     * carrier list, 74 for the edit. Both the success and the error path hide the loading
     * indicator first.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int method, String response) {
            hideLoading2();
            switch(method) {
                case 72:
                    onAgentExpressLoaded(response);
                    break;
                case 73:
                    onExpressInfoLoaded(response);
                    break;
                case 74:
                    onEditResult(response);
                    break;
            }
        }

        @Override
        public void onError(int method, String error) {
            hideLoading2();
            if(StringUtils.isNotEmpty(error)) {
                ToastUtils.showToast(error);
            } else {
                ToastUtils.showToast(R.string.common_server_error_toast_text);
            }
        }
    };

    /**
     * One listener serves both spinners, which it tells apart by view id.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch(parent.getId()) {
                case R.id.spinner_express:
                    selectedExpressIndex = position;
                    break;
                case R.id.spinner_agent_express:
                    selectedAgentIndex = position;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 是否修改了运单号
    private boolean hasChangedTransportSns() {
        boolean result = false;
        int childCount = llContent.getChildCount();
        // Children from index 2 on are the TransportSnViews added by initData, so child i pairs
        // with transportSns[i - 2]. The first edited number that differs ends the scan.
        for(int i = 2; i < childCount; i++) {
            TransportSnView child = (TransportSnView) llContent.getChildAt(i);
            String text = child.getText();
            if(!transportSns[i - 2].equals(text)) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 校验运单号的合法性
    private boolean validateTransportSns() {
        boolean result = true;
        int childCount = llContent.getChildCount();
        // Every row is checked rather than stopping at the first bad one, so each invalid row
        // shows its error hint at once.
        for(int i = 2; i < childCount; i++) {
            TransportSnView child = (TransportSnView) llContent.getChildAt(i);
            String text = child.getText();
            if(TransportSnValidator.isValidTransportSn(text)) {
                child.setErrorHintVisibility(false);
            } else {
                child.setErrorHintVisibility(true);
                result = false;
            }
        }
        return result;
    }

    private void submitChanges() {
        // Without a carrier list or a selected carrier, the request cannot be built, so only a
        // failure hint is shown and nothing is sent.
        if(expressList == null || selectedExpressIndex < 0) {
            ToastUtils.showToast(R.string.pop_order_alter_failure_hint);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 包装修改结果
        params.put("order_sn", orderSn);
        params.put("carrier", expressList.get(selectedExpressIndex).getCarriersName());
        params.put("carrier_code", expressList.get(selectedExpressIndex).getCarriersCode());
        params.put("create_by", createBy);
        params.put("package_type", packageType);
        // A forwarder code is sent only for a real agent. Position 3, for example, sends
        // agentList.get(2), while the default entry (0) or -1 sends no forwarder code.
        if(selectedAgentIndex > 0) {
            params.put("freight_forwarder_code", agentList.get(selectedAgentIndex - 1).getDcode());
        }
        JSONArray transportNoListArray = new JSONArray();
        try {
            int childCount = llContent.getChildCount();
            // Packages are sent as a JSON array of objects, each holding one transport_no, in row
            // order. A JSONException stops the loop and keeps the items added so far.
            for(int i = 2; i < childCount; i++) {
                TransportSnView child = (TransportSnView) llContent.getChildAt(i);
                String result = child.getText();
                JSONObject transportNoObject = new JSONObject();
                transportNoObject.put("transport_no", result);
                transportNoListArray.put(transportNoObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("packages", transportNoListArray.toString());
        // 修改运单号和快递公司的请求
        HttpRequestHelper.addCommonParams(params);
        showLoading2();
        HttpRequestHelper.postRequestWithContext(this, 74, "/index.php?vip_c=vendorJitZf&vip_a=editTransport",
                null, params, null, requestCallback);
    }

    private void showConfirmDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.pop_order_alter_dialog_title);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        // Confirming submits, records the tracking event, then closes the dialog. The negative
        // button and cancelling only close it.
        dialog.setPositiveButton(R.string.dialog_button_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChanges();
                TrackerUtils.trackActivity("active_pop_order_change");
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

    private void onExpressInfoLoaded(String result) {
        ExpressInfo expressInfo = JsonUtil2.fromJson(result, ExpressInfo.class);
        // On any failure here, expressList and the spinner stay as they were and no message is
        // shown.
        if(expressInfo != null && "001".equals(expressInfo.getCode())
            && expressInfo.getData() != null && expressInfo.getData().getList() != null
                && expressInfo.getData().getList().size() > 0) {
            List<ExpressInfo.Data.Express> expressList = expressInfo.getData().getList();
            // The reply's list is copied into a new ArrayList before the spinner is built from it.
            this.expressList = new ArrayList<ExpressInfo.Data.Express>();
            this.expressList.addAll(expressList);
            setupExpressSpinner();
        }
    }

    private void onAgentExpressLoaded(String result) {
        AgentExpress agentExpress = JsonUtil2.fromJson(result, AgentExpress.class);
        if(agentExpress != null && "001".equals(agentExpress.getCode())
            && agentExpress.getData() != null && agentExpress.getData().size() > 0) {
            List<AgentExpress.Agent> agentList = agentExpress.getData();
            this.agentList = new ArrayList<AgentExpress.Agent>();
            this.agentList.addAll(agentList);
            setupAgentSpinner();
        } else {
            // Unlike the carrier load, a failed agent load shows a toast.
            ToastUtils.showToast(R.string.pop_order_agent_express_company_error);
        }
    }

    private void onEditResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the code "001" counts as success; result code 100 is returned to the starting
            // activity before the screen closes.
            if(!jsonObject.isNull("code") && "001".equals(jsonObject.getString("code"))) {
                ToastUtils.showToast(R.string.pop_order_alter_success_hint);
                setResult(100);
                finish();
            } else {
                if(!jsonObject.isNull("message") && StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                    ToastUtils.showToast(jsonObject.getString("message"));
                } else {
                    ToastUtils.showToast(R.string.pop_order_alter_failure_hint);
                }
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged, and the screen stays open with no
            // message.
            e.printStackTrace();
        }
    }

    private void selectExpressByCode(String expressCode) {
        // With no code, the spinner keeps its current position and selectedExpressIndex is left as
        // it was.
        if(StringUtils.isEmpty(expressCode)) {
            return;
        }
        // The first carrier whose code matches is selected and the search stops. No match leaves
        // the index unchanged.
        for(int i = 0; expressList != null && i < expressList.size(); i++) {
            if(expressCode.equals(expressList.get(i).getCarriersCode())) {
                spinnerExpress.setSelection(i);
                selectedExpressIndex = i;
                break;
            }
        }
    }

    private void selectAgentExpressByCode(String agentExpressCode) {
        // No agent code selects the default entry at position 0.
        if(StringUtils.isEmpty(agentExpressCode)) {
            spinnerAgentExpress.setSelection(0);
            selectedAgentIndex = 0;
            return;
        }
        // Positions are offset by one for the default entry. The loop has no break, so if several
        // agents share the code the last one wins, and no match leaves selectedAgentIndex
        // unchanged.
        for(int i = 0; agentList != null && agentList.size() > i; i++) {
            if(agentExpressCode.equals(agentList.get(i).getDcode())) {
                spinnerAgentExpress.setSelection(i + 1);
                selectedAgentIndex = i + 1;
            }
        }
    }

    /**
     * 初始化Intent传递过来的数据
     */
    private void initData() {
        tvExpress.setText(Html.fromHtml(pop_order_alter_express));
        Intent intent = getIntent();
        if(intent != null) {
            expressCode = intent.getStringExtra("expressCode");
            agentExpressCode = intent.getStringExtra("agentExpressCode");
            // The numbers arrive as one comma-separated string; for example "A1,B2" gives two
            // entries and two input rows.
            String snArrayString = intent.getStringExtra("transportSnArray");
            if(StringUtils.isNotEmpty(snArrayString)) {
                transportSns = snArrayString.split(",");
            }
            // Lists passed in the Intent let the screen skip the network loads further down.
            agentList = (List<AgentExpress.Agent>) intent.getSerializableExtra("agentList");
            expressList = (List<ExpressInfo.Data.Express>) intent.getSerializableExtra("expressList");
            orderSn = intent.getStringExtra("orderSn");
            createBy = intent.getStringExtra("createBy");
            // The package type depends only on the count of numbers: two or more give "2", one or
            // none gives "1".
            if(transportSns != null && transportSns.length > 1) {
                packageType = "2"; // 组合单
            } else {
                packageType = "1"; // 普通单
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DimenUtils.dpToPx(20);
        for(int i = 0; transportSns != null && i < transportSns.length; i++) {
            TransportSnView child = new TransportSnView(this);
            // Only the first row gets the header text; every other row gets an empty header.
            child.setHeader("");
            if(i == 0) {
                child.setHeader(Html.fromHtml(pop_order_alter_transport_sn));
            }
            child.setTransportSn(transportSns[i]);
            llContent.addView(child, layoutParams);
        }
        if(agentList != null && agentList.size() > 0) {
            setupAgentSpinner();
        } else { // 获取代理快递公司数据
            loadAgentExpressList();
        }
        if(expressList != null && expressList.size() > 0) {
            setupExpressSpinner();
        } else { // 获取快递公司数据
            loadExpressList();
        }
    }

    /**
     * 初始化代理快递公司的Spinner
     */
    private void setupAgentSpinner() {
        // The default entry is added first, which is why agent positions are one ahead of
        // agentList indexes.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.jit_delay_spinner_item);
        adapter.add(pop_order_alter_default_agent);

        for(int i = 0; i < agentList.size(); i++) {
            adapter.add(agentList.get(i).getDname());
        }
        adapter.setDropDownViewResource(R.layout.pop_spinner_dropdown_item);
        spinnerAgentExpress.setAdapter(adapter);
        // 选中编码对应的代理快递公司
        selectAgentExpressByCode(agentExpressCode);
        // The initial position is captured after the code-based selection, so it reflects the
        // order's current agent. The listener is attached only after that.
        initialAgentIndex = selectedAgentIndex;
        spinnerAgentExpress.setOnItemSelectedListener(spinnerListener);
    }

    private void setupExpressSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.jit_delay_spinner_item);
        for(int i = 0; i < expressList.size(); i++) {
            adapter.add(expressList.get(i).getCarriersName());
        }
        adapter.setDropDownViewResource(R.layout.pop_spinner_dropdown_item);
        spinnerExpress.setAdapter(adapter);
        // 选中编码对应的快递公司
        selectExpressByCode(expressCode);
        initialExpressIndex = selectedExpressIndex;
        spinnerExpress.setOnItemSelectedListener(spinnerListener);
    }

    // 获取快递公司数据
    private void loadExpressList() {
        // Asks for page 1 with a page size of 99999 under request id 73; the reply goes to
        // onExpressInfoLoaded.
        showLoading2();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pageSize", "99999");

        HttpRequestHelper.getRequestWithContext(this, 73,
                "/index.php?vip_c=vendorJitZf&vip_a=getCarriersList", params, null, requestCallback);
    }

    // 获取代理快递公司数据
    private void loadAgentExpressList() {
        showLoading2();
        HttpRequestHelper.getRequestWithContext(this, 72,
                "/index.php?vip_c=vendorJitZf&vip_a=getFreightForwarderList", null, null, requestCallback);
    }

    // 检查是否可以进行表单的提交
    private boolean checkBeforeSubmit() {
        boolean result = false;
        // When carrier and numbers are unchanged, the form is never submitted. An unchanged agent
        // gets the no-change hint, and a change to the agent alone gets a different hint.
        if(initialExpressIndex == selectedExpressIndex && !hasChangedTransportSns()) { // 用户没有修改运单号和快递公司
            if(initialAgentIndex == selectedAgentIndex) {
                ToastUtils.showToast(R.string.pop_order_alter_no_change_hint);
            } else {
                ToastUtils.showToast(R.string.pop_order_alter_has_imported_before);
            }
        } else {
            // Validation runs only when the carrier or a number changed, and any invalid row
            // blocks the dialog.
            if(!validateTransportSns()) { // 运单号不合法
                ToastUtils.showToast(R.string.pop_order_alter_error_format);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onNavigateBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poporder_alter);
        // Views and strings must be bound before initData, which uses llContent, the spinners and
        // the bound strings.
        unbinder = ButterKnife.bind(this);
        initData();
        TrackerUtils.trackPage("page_pop_change");
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // 校验数据
        if(checkBeforeSubmit()) { // 数据校验完成后，提交到服务器
            showConfirmDialog();
        }
    }
}
