/*
 * Loads one POP order by its number and fills the detail page from it. Only when the order has
 * transport numbers does it also fetch their logistics and the forwarding-agent list, as separate
 * requests. All three replies come back through one callback that dispatches on the request id.
 * The detail reply is stored in order and stat, and every later drawing and button method reads
 * those two fields. Logistics and agents may arrive in either order, so each one redraws only its
 * own block from whatever the fields hold at that moment.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.pop.adapter.GoodsAdapter;
import com.jalsalia.vendor.pop.bean.AgentExpress;
import com.jalsalia.vendor.pop.bean.Good;
import com.jalsalia.vendor.pop.bean.LogisticsBean;
import com.jalsalia.vendor.pop.bean.PopDetailBean;
import com.jalsalia.vendor.pop.bean.TransportOrderInfo;
import com.jalsalia.vendor.pop.status.OrderStatusMap;
import com.jalsalia.vendor.pop.view.NoScrollLinearLayoutManager;
import com.jalsalia.vendor.pop.widget.LogisticsView;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DetailPageBlockTitleView;
import com.jalsalia.vendor.views.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POP order detail: order state and times, buyer, amounts, goods, carrier, forwarding agent and the
 * logistics of each transport number. Opened by PopOrderAdapter with "orderSn" and "stat". From here
 * the order's transport can be changed (result 100), its goods refused (200) or a return registered
 * (300); each result reloads the order.
 */
public class PopOrderDetailActivity extends VCActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult pairs each with the one result
     * code that triggers a reload.
     */
    private static final int REQUEST_ALTER = 1;
    private static final int REQUEST_REFUSE = 2;
    private static final int REQUEST_RETURN = 3;

    /**
     * Page views written by the show methods; they must be set before onCreate calls updateTitle
     * and loadDetail.
     */
    TitleBar titleLayout;
    DetailPageBlockTitleView tvOrderSn;
    TextView tvOrderStatus;
    TextView tvOrderCreatedTime;
    TextView tvOrderAlteredTime;
    TextView tvOrderExportedTime;
    TextView tvOrderSentTime;
    ImageView ivUserIcon;
    TextView tvUser;
    ImageView ivTelIcon;
    TextView tvTel;
    ImageView ivTimeIcon;
    TextView tvTime;
    ImageView ivAddressIcon;
    TextView tvAddress;
    ImageView ivCashIcon;
    TextView tvOrderAmount;
    TextView tvDiscountAmount;
    TextView tvInvoiceAmount;
    TextView tvInvoiceTitle;
    ImageView ivCartIcon;
    TextView tvCartList;
    ImageView ivArrow;
    RecyclerView rvCartList;
    DetailPageBlockTitleView tvExpressCompany;
    TextView tvAgentExpressCompany;
    LinearLayout llExpress;
    LinearLayout llVendorRemark;
    TextView tvVendorRemark;
    LinearLayout contentLayout;
    LinearLayout failureLayout;
    View bottomDivider;
    Button btnReturn;
    RelativeLayout alterAndRefuseLayout;
    RelativeLayout bottomLayout;
    LinearLayout logistics_layout;
    LinearLayout llOrderStatus;
    LinearLayout llOrderInfo;

    /**
     * Label prefixes; each one is concatenated directly before its value, so a null value would
     * print as "null" unless it goes through textOf.
     */
    String pop_order_detail_pre_title;
    String pop_order_detail_after_title;
    String pop_order_detail_order_sn;
    String pop_order_detail_order_status;
    String pop_order_detail_order_created_time;
    String pop_order_detail_order_altered_time;
    String pop_order_detail_order_exported_time;
    String pop_order_detail_order_sent_time;
    String pop_order_detail_order_sum_amount;
    String pop_order_detail_order_discount_amount;
    String pop_order_detail_order_invoice_amount;
    String pop_order_detail_order_invoice_title;
    String pop_order_detail_express_company;
    String pop_order_detail_transport_sn;
    String pop_order_detail_agent_express_company;

    /**
     * Both come from the launching intent. A loaded order with a non-empty stat replaces stat,
     * which then drives the title, the status text and which buttons are shown.
     */
    private String orderSn;
    private String stat;
    /**
     * Null until the first successful detail load; the button handlers do nothing while it is
     * null.
     */
    private PopDetailBean.DataBean order;
    /**
     * Null until logistics load, and kept across reloads, so showOrder redraws the earlier entries
     * until new ones arrive.
     */
    private List<LogisticsBean.Data.Logistics> logistics;
    /**
     * Fetched on a detail load only while still null, and set only from a non-empty reply, so it
     * is retried on each reload until a usable list arrives.
     */
    private ArrayList<AgentExpress.Agent> agentList;
    private Unbinder unbinder;

    /**
     * Shared by all three requests; the int method is the id passed to getRequestWithContext (71
     * detail, 78 logistics, 80 agents).
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int method, String response) {
            // Called for every reply, although only loadDetail shows the loading indicator.
            hideLoading2();
            switch (method) {
                case 71:
                    onDetailLoaded(response);
                    break;
                case 78:
                    onLogisticsLoaded(response);
                    break;
                case 80:
                    onAgentsLoaded(response);
                    break;
            }
        }

        @Override
        public void onError(int method, String error) {
            hideLoading2();
            // Only a failed detail hides the page; logistics and agents are extras.
            if (method == 71) {
                showFailure();
            }
            // A server error text is preferred; an empty one falls back to the generic error
            // toast.
            if (StringUtils.isNotEmpty(error)) {
                ToastUtils.showToast(error);
            } else {
                ToastUtils.showToast(R.string.common_server_error_toast_text);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poporder_detail);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            orderSn = intent.getStringExtra("orderSn");
            stat = intent.getStringExtra("stat");
        }
        // Sets the title from the intent's stat before the network replies; showOrder sets it
        // again once the real stat is known.
        updateTitle();
        // The goods list sits inside the page's own scrolling content, so it uses a layout manager
        // that does not scroll itself.
        rvCartList.setLayoutManager(new NoScrollLinearLayoutManager(this));
        loadDetail();
        TrackerUtils.trackPage("page_pop_order_detail");
    }

    /**
     * Status group 0 picks the pre title; any other group picks the after title.
     */
    private void updateTitle() {
        if (OrderStatusMap.getStatusGroup(stat) == 0) {
            titleLayout.setTitleText(pop_order_detail_pre_title);
        } else {
            titleLayout.setTitleText(pop_order_detail_after_title);
        }
    }

    /**
     * Used on first open, on retry from the failure layout and after a successful sub-page result.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSn", orderSn);
        showLoading2();
        HttpRequestHelper.getRequestWithContext(this, 71, "/index.php?vip_c=vendorJitZf&vip_a=getPopOrderDetail",
                params, null, requestCallback);
    }

    /**
     * Runs without a loading indicator; only onDetailLoaded calls it, and only when transport
     * numbers exist.
     */
    private void loadLogistics() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSn", orderSn);
        HttpRequestHelper.getRequestWithContext(this, 78, "/index.php?vip_c=vendorJitZf&vip_a=getPopTransportDetail",
                params, null, requestCallback);
    }

    /**
     * Takes no parameters; the list is the same for every order.
     */
    private void loadAgents() {
        HttpRequestHelper.getRequestWithContext(this, 80, "/index.php?vip_c=vendorJitZf&vip_a=getFreightForwarderList",
                null, null, requestCallback);
    }

    /**
     * Hides the content and the bottom bar and shows the failure layout, which onViewClicked wires
     * to a retry.
     */
    private void showFailure() {
        contentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Anything but code "001" with data counts as a failure, shown with the server's msg when it
     * has one.
     */
    private void onDetailLoaded(String response) {
        PopDetailBean bean = JsonUtil2.fromJson(response, PopDetailBean.class);
        if (bean == null || !"001".equals(bean.getCode()) || bean.getData() == null) {
            showFailure();
            if (bean != null && StringUtils.isNotEmpty(bean.getMsg())) {
                ToastUtils.showToast(bean.getMsg());
            } else {
                ToastUtils.showToast(R.string.common_server_error_toast_text);
            }
            return;
        }
        order = bean.getData();
        // An empty server stat keeps the previous value, for example the one from the intent.
        if (StringUtils.isNotEmpty(order.getStat())) {
            stat = order.getStat();
        }
        failureLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        showOrder();
        // Orders without transport numbers skip both follow-up requests, so their logistics block
        // stays empty and no agent name is looked up.
        if (getTransportSns().size() > 0) {
            loadLogistics();
            if (agentList == null) {
                loadAgents();
            }
        }
    }

    /**
     * Draws everything from order and stat, and can run again on every reload.
     */
    private void showOrder() {
        // Runs again because onDetailLoaded may have replaced stat.
        updateTitle();
        tvOrderSn.setTitleText(pop_order_detail_order_sn + order.getOrder_sn());
        tvOrderStatus.setText(pop_order_detail_order_status + OrderStatusMap.getStatusText(stat));
        tvOrderCreatedTime.setText(pop_order_detail_order_created_time + textOf(order.getAdd_time()));
        tvOrderAlteredTime.setText(pop_order_detail_order_altered_time + textOf(order.getChange_time()));
        tvOrderExportedTime.setText(pop_order_detail_order_exported_time + textOf(order.getExport_time()));
        tvOrderSentTime.setText(pop_order_detail_order_sent_time + textOf(order.getDelivery_time()));

        tvUser.setText(textOf(order.getBuyer()));
        // Mobile number is shown when present, otherwise the landline, otherwise an empty text.
        tvTel.setText(StringUtils.isNotEmpty(order.getMobile()) ? order.getMobile() : textOf(order.getTel()));
        tvTime.setText(textOf(order.getTransport_day()));
        tvAddress.setText(textOf(order.getAddress()));

        tvOrderAmount.setText(pop_order_detail_order_sum_amount + textOf(order.getGoods_money()));
        tvDiscountAmount.setText(pop_order_detail_order_discount_amount + textOf(order.getFavourable_money()));
        tvInvoiceAmount.setText(pop_order_detail_order_invoice_amount + textOf(order.getMoney()));
        tvInvoiceTitle.setText(pop_order_detail_order_invoice_title + textOf(order.getInvoice()));

        // A new adapter is created on every load, so a reload replaces the whole goods list.
        rvCartList.setAdapter(new GoodsAdapter(this, order.getGoods_list()));

        List<String> transportSns = getTransportSns();
        // The carrier block is hidden only when both the carrier name and all transport numbers
        // are missing; either one alone shows it.
        if (StringUtils.isEmpty(order.getCarrier()) && transportSns.size() == 0) {
            llExpress.setVisibility(View.GONE);
        } else {
            llExpress.setVisibility(View.VISIBLE);
            tvExpressCompany.setTitleText(pop_order_detail_express_company + textOf(order.getCarrier()));
            showAgent();
        }
        // Draws with whatever logistics are already held; onLogisticsLoaded redraws when new ones
        // come in.
        showLogistics();

        if (StringUtils.isNotEmpty(order.getVendor_remark())) {
            llVendorRemark.setVisibility(View.VISIBLE);
            tvVendorRemark.setText(order.getVendor_remark());
        } else {
            llVendorRemark.setVisibility(View.GONE);
        }

        // Transport can be changed or goods refused while the order is on its way; a return is
        // registered once it is approved.
        boolean canAlterAndRefuse = "22".equals(stat) && transportSns.size() > 0;
        boolean canReturn = "54".equals(stat);
        alterAndRefuseLayout.setVisibility(canAlterAndRefuse ? View.VISIBLE : View.GONE);
        btnReturn.setVisibility(canReturn ? View.VISIBLE : View.GONE);
        // The bottom bar shows if at least one action is allowed, and the divider follows it.
        bottomLayout.setVisibility(canAlterAndRefuse || canReturn ? View.VISIBLE : View.GONE);
        bottomDivider.setVisibility(bottomLayout.getVisibility());
    }

    /**
     * Turns null into "" so the label concatenations never print "null".
     */
    private String textOf(String text) {
        return text == null ? "" : text;
    }

    /**
     * The order's transport numbers in the order of its transport list, each once.
     */
    private List<String> getTransportSns() {
        // Skips null entries and empty numbers and removes duplicates while keeping the first
        // position, e.g. [A, null, B, A] gives [A, B]. Returns an empty list before the order has
        // loaded.
        List<String> sns = new ArrayList<String>();
        if (order != null && order.getTransport_list() != null) {
            for (TransportOrderInfo info : order.getTransport_list()) {
                if (info != null && StringUtils.isNotEmpty(info.getTransport_no()) && !sns.contains(info.getTransport_no())) {
                    sns.add(info.getTransport_no());
                }
            }
        }
        return sns;
    }

    /**
     * Returns the first non-empty forwarder code in the transport list and ignores any later ones;
     * returns null when there is none or the order has not loaded.
     */
    private String getAgentCode() {
        if (order != null && order.getTransport_list() != null) {
            for (TransportOrderInfo info : order.getTransport_list()) {
                if (info != null && StringUtils.isNotEmpty(info.getFreight_forwarder_code())) {
                    return info.getFreight_forwarder_code();
                }
            }
        }
        return null;
    }

    /**
     * Shows the forwarding agent by name once the agent list is known, by code until then.
     */
    private void showAgent() {
        // Hides the agent line when the order has no forwarder code.
        String code = getAgentCode();
        if (StringUtils.isEmpty(code)) {
            tvAgentExpressCompany.setVisibility(View.GONE);
            return;
        }
        // The code itself is the fallback: with no list, or no entry whose dcode matches, the
        // label shows the raw code.
        String name = code;
        for (int i = 0; agentList != null && i < agentList.size(); i++) {
            if (code.equals(agentList.get(i).getDcode())) {
                name = agentList.get(i).getDname();
                break;
            }
        }
        tvAgentExpressCompany.setVisibility(View.VISIBLE);
        tvAgentExpressCompany.setText(pop_order_detail_agent_express_company + name);
    }

    /**
     * One LogisticsView per transport number, holding that number's entries.
     */
    private void showLogistics() {
        // Clears the old views first so that repeated calls do not stack duplicate blocks.
        logistics_layout.removeAllViews();
        for (String sn : getTransportSns()) {
            List<LogisticsBean.Data.Logistics> entries = new ArrayList<LogisticsBean.Data.Logistics>();
            // Each number gets only the entries whose transport_no equals it, and an empty list
            // while logistics is null. Entries for numbers the order does not list are never
            // shown.
            for (int i = 0; logistics != null && i < logistics.size(); i++) {
                if (sn.equals(logistics.get(i).getTransport_no())) {
                    entries.add(logistics.get(i));
                }
            }
            logistics_layout.addView(new LogisticsView(this, sn, entries));
        }
    }

    /**
     * A failed or empty reply is ignored without a toast and leaves the earlier logistics in
     * place.
     */
    private void onLogisticsLoaded(String response) {
        LogisticsBean bean = JsonUtil2.fromJson(response, LogisticsBean.class);
        if (bean != null && "001".equals(bean.getCode()) && bean.getData() != null && bean.getData().getList() != null) {
            logistics = bean.getData().getList();
            showLogistics();
        }
    }

    /**
     * Only a non-empty list replaces agentList. The name is redrawn only if the order is already
     * drawn; otherwise showOrder picks the list up later.
     */
    private void onAgentsLoaded(String response) {
        AgentExpress bean = JsonUtil2.fromJson(response, AgentExpress.class);
        if (bean != null && "001".equals(bean.getCode()) && bean.getData() != null && bean.getData().size() > 0) {
            agentList = new ArrayList<AgentExpress.Agent>(bean.getData());
            if (order != null) {
                showAgent();
            }
        }
    }

    /**
     * Joins the de-duplicated numbers with commas, e.g. [A, B] gives "A,B"; with no numbers it
     * returns "".
     */
    private String joinTransportSns() {
        StringBuilder builder = new StringBuilder();
        for (String sn : getTransportSns()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(sn);
        }
        return builder.toString();
    }

    /**
     * Click handler for the goods toggle, the retry layout and the three action buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_list:
                // Toggles the goods list and flips the arrow icon to match its new state.
                if (rvCartList.getVisibility() == View.VISIBLE) {
                    rvCartList.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.mipmap.expand_down);
                } else {
                    rvCartList.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.mipmap.fold_up);
                }
                break;
            case R.id.failure_layout:
                loadDetail();
                break;
            case R.id.btn_alter:
                // A tap before the detail has loaded does nothing.
                if (order != null) {
                    Intent intent = new Intent(this, PopOrderAlterActivity.class);
                    intent.putExtra("expressCode", order.getCarriers_code());
                    intent.putExtra("agentExpressCode", getAgentCode());
                    intent.putExtra("transportSnArray", joinTransportSns());
                    // The agent list is attached only once it is known, so the alter page may get
                    // no list at all.
                    if (agentList != null) {
                        intent.putExtra("agentList", agentList);
                    }
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("createBy", AppContext.getUserName());
                    startActivityForResult(intent, REQUEST_ALTER);
                }
                break;
            case R.id.btn_refuse:
                if (order != null) {
                    Intent intent = new Intent(this, PopOrderRefuseActivity.class);
                    intent.putExtra("expressCode", order.getCarriers_code());
                    intent.putExtra("expressName", order.getCarrier());
                    intent.putExtra("transportSn", joinTransportSns());
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("createBy", AppContext.getUserName());
                    // The goods are copied into an ArrayList for the extra; a null goods list is
                    // sent as an empty one.
                    intent.putExtra("goodList", order.getGoods_list() == null ? new ArrayList<Good>()
                            : new ArrayList<Good>(order.getGoods_list()));
                    startActivityForResult(intent, REQUEST_REFUSE);
                }
                break;
            case R.id.btn_return:
                if (order != null) {
                    Intent intent = new Intent(this, PopOrderReturnActivity.class);
                    intent.putExtra("expressCode", order.getCarriers_code());
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("createBy", AppContext.getUserName());
                    startActivityForResult(intent, REQUEST_RETURN);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ALTER && resultCode == 100)
                || (requestCode == REQUEST_REFUSE && resultCode == 200)
                || (requestCode == REQUEST_RETURN && resultCode == 300)) {
            loadDetail();
        }
    }
}
