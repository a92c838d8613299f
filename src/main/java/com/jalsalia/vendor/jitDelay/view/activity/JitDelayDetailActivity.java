/*
 * Shows one delayed JIT order as a stack of label/value blocks and lets the vendor open a response
 * dialog for it. onCreate binds the views and label strings first. initData then reads the order
 * from the launching intent, adds the answer block (stat 1 or 3), the base block and the delivery
 * block to llContent, and sends two reply-model requests. Both requests share responseCallback,
 * and the request tag tells handleReplyModel which reason list to fill and which loaded flag to
 * set. The submit button opens RespondDialog only after both flags are true, and passes it both
 * lists and the order id.
 */
package com.jalsalia.vendor.jitDelay.view.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.jitDelay.bean.JitDelayOrder;
import com.jalsalia.vendor.jitDelay.view.RespondDialog;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DetailBlockView;
import com.jalsalia.vendor.views.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JitDelayDetailActivity extends VCActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    
    @BindString(R.string.jit_delay_detail_base_block_title)
    String base_title;
    @BindString(R.string.jit_delay_detail_item_title_exception_id)
    String exception_id;
    @BindString(R.string.jit_delay_detail_item_title_order_sn)
    String order_sn;
    @BindString(R.string.jit_delay_detail_item_title_schedule_id)
    String schedule_id;
    @BindString(R.string.jit_delay_detail_item_title_po)
    String po;
    @BindString(R.string.jit_delay_detail_item_title_warehouse)
    String warehouse;
    @BindString(R.string.jit_delay_detail_item_title_order_area)
    String order_area;
    @BindString(R.string.jit_delay_detail_item_title_good_brand)
    String good_brand;
    @BindString(R.string.jit_delay_detail_item_title_good_desc)
    String good_desc;
    @BindString(R.string.jit_delay_detail_item_title_good_barcode)
    String good_barcode;
    @BindString(R.string.jit_delay_detail_item_title_lack_num)
    String lack_num;
    @BindString(R.string.jit_delay_detail_item_title_pay_num)
    String pay_num;
    @BindString(R.string.jit_delay_detail_item_title_customer)
    String customer;
    @BindString(R.string.jit_delay_detail_item_title_business_assistant)
    String business_assistant;
    @BindString(R.string.jit_delay_detail_item_title_pick_no)
    String pick_no;

    /**
     * Labels for the delivery block.
     */
    @BindString(R.string.jit_delay_detail_delivery_block_title)
    String delivery_title;
    @BindString(R.string.jit_delay_detail_item_title_delivery_no)
    String delivery_no;
    @BindString(R.string.jit_delay_detail_item_title_actual_arrive_num)
    String actual_arrive_num;
    @BindString(R.string.jit_delay_detail_item_title_required_arrive_num)
    String required_arrive_num;
    @BindString(R.string.jit_delay_detail_item_title_iqc_start)
    String iqc_start;
    @BindString(R.string.jit_delay_detail_item_title_express)
    String express;
    @BindString(R.string.jit_delay_detail_item_title_status)
    String status;

    /**
     * Labels for the answer block, which is built only for orders whose stat is 1 or 3.
     */
    @BindString(R.string.jit_delay_detail_answer_block_title)
    String answer_title;
    @BindString(R.string.jit_delay_detail_item_title_vendor_verify)
    String vendor_verify;
    @BindString(R.string.jit_delay_detail_item_title_delay_reason)
    String delay_reason;
    @BindString(R.string.jit_delay_detail_item_title_second_verify)
    String second_verify;
    @BindString(R.string.jit_delay_detail_item_title_responsible_dept)
    String responsible_dept;
    @BindString(R.string.jit_delay_detail_item_title_verifier)
    String verifier;
    /**
     * Put at index 0 of both reason lists before any server reasons are appended.
     */
    @BindString(R.string.jit_delay_dialog_default_delay_reason)
    String default_delay_reason;

    /**
     * Made visible only when the order's stat is 0; initData never hides it.
     */
    @BindView(R.id.reply_layout)
    RelativeLayout reply_layout;

    private Unbinder unbinder;

    /**
     * Read once in initData from the "jit_delay_order" extra and reused for all three blocks and
     * for the id sent to the dialog.
     */
    private JitDelayOrder jitDelayOrder;

    /**
     * Sent as the "type" parameter of the reply-model request; requestReplyModel maps 1 to request
     * tag 67 and 2 to tag 68.
     */
    public static int TYPE_CANCEL = 1;
    public static int TYPE_UNCANCEL = 2;

    /**
     * Handed to RespondDialog. Each list starts with the default reason and grows as its
     * reply-model response is parsed.
     */
    private ArrayList<String> cancelReasons;
    private ArrayList<String> uncancelReasons;
    /**
     * Set only after the matching response has code 200 and a result array. onViewClicked checks
     * both flags before it opens the dialog.
     */
    private boolean cancelReasonsLoaded;
    private boolean uncancelReasonsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jit_delay_detail);
        // Binding must come before initData, because initData reads the bound label strings,
        // llContent and reply_layout.
        unbinder = ButterKnife.bind(this);

        initData();
        TrackerUtils.trackPage("page_jitdelay_orderidetail");
    }

    private void initData() {
        cancelReasons = new ArrayList<>();
        uncancelReasons = new ArrayList<>();
        //加入默认选项
        cancelReasons.add(default_delay_reason);
        uncancelReasons.add(default_delay_reason);

        // The launching intent must carry this extra, because the next line calls getStat on it
        // without a null check.
        jitDelayOrder = getIntent().getParcelableExtra("jit_delay_order");

        // stat 0 reveals the reply area; any other value leaves it as the layout set it.
        if (jitDelayOrder.getStat() == 0) {
            reply_layout.setVisibility(View.VISIBLE);
        }
        // This block is added before the others, so for stat 1 or 3 it sits at the top of
        // llContent, above the base and delivery blocks.
        if (jitDelayOrder.getStat() == 1 || jitDelayOrder.getStat() == 3) {

            List<DetailBlockView.DetailItem> answerList = new ArrayList<>();

            answerList.add(new DetailBlockView.DetailItem(vendor_verify, jitDelayOrder.getVendorResult()));
            answerList.add(new DetailBlockView.DetailItem(delay_reason, jitDelayOrder.getVendorReason()));
            answerList.add(new DetailBlockView.DetailItem(second_verify, jitDelayOrder.getCheckResult()));
            answerList.add(new DetailBlockView.DetailItem(responsible_dept, jitDelayOrder.getCheckDepartment()));
            answerList.add(new DetailBlockView.DetailItem(verifier, jitDelayOrder.getCheckPerson()));
            DetailBlockView answerBlock = new DetailBlockView(this, answer_title, answerList);
            llContent.addView(answerBlock);

        }

        // Each base value goes through String.valueOf, so it reaches DetailItem as a String
        // whatever the getter's type.
        List<DetailBlockView.DetailItem> baseList = new ArrayList<>();

        baseList.add(new DetailBlockView.DetailItem(exception_id, String.valueOf(jitDelayOrder.getId())));
        baseList.add(new DetailBlockView.DetailItem(order_sn, String.valueOf(jitDelayOrder.getOrderSn())));
        baseList.add(new DetailBlockView.DetailItem(schedule_id, String.valueOf(jitDelayOrder.getPeriodId())));
        baseList.add(new DetailBlockView.DetailItem(po, String.valueOf(jitDelayOrder.getPo())));
        baseList.add(new DetailBlockView.DetailItem(warehouse, String.valueOf(jitDelayOrder.getWarehouse())));
        baseList.add(new DetailBlockView.DetailItem(order_area, String.valueOf(jitDelayOrder.getOrderArea())));
        baseList.add(new DetailBlockView.DetailItem(good_brand, String.valueOf(jitDelayOrder.getBrandName())));
        baseList.add(new DetailBlockView.DetailItem(good_desc, String.valueOf(jitDelayOrder.getGoodName())));
        baseList.add(new DetailBlockView.DetailItem(good_barcode, String.valueOf(jitDelayOrder.getGoodSn())));
        baseList.add(new DetailBlockView.DetailItem(lack_num, String.valueOf(jitDelayOrder.getShortAmount())));
        baseList.add(new DetailBlockView.DetailItem(pay_num, String.valueOf(jitDelayOrder.getPrice())));
        baseList.add(new DetailBlockView.DetailItem(customer, String.valueOf(jitDelayOrder.getUserName())));
        baseList.add(new DetailBlockView.DetailItem(business_assistant, String.valueOf(jitDelayOrder.getBusinessAssistant())));
        baseList.add(new DetailBlockView.DetailItem(pick_no, String.valueOf(jitDelayOrder.getPickNo())));
        DetailBlockView baseBlock = new DetailBlockView(this, base_title, baseList);

        llContent.addView(baseBlock);

        List<DetailBlockView.DetailItem> deliveryList = new ArrayList<>();

        // Delivery values are passed exactly as the getters return them, with no conversion.
        deliveryList.add(new DetailBlockView.DetailItem(delivery_no, jitDelayOrder.getVipDeliveryNo()));
        deliveryList.add(new DetailBlockView.DetailItem(actual_arrive_num, jitDelayOrder.getArriveTime()));
        deliveryList.add(new DetailBlockView.DetailItem(required_arrive_num, jitDelayOrder.getEstimateArriveTime()));
        deliveryList.add(new DetailBlockView.DetailItem(iqc_start, jitDelayOrder.getIqcStartTime()));
        deliveryList.add(new DetailBlockView.DetailItem(express, jitDelayOrder.getCarrier()));
        deliveryList.add(new DetailBlockView.DetailItem(status, jitDelayOrder.getDeliveryStat()));
        DetailBlockView deliveryBlock = new DetailBlockView(this, delivery_title, deliveryList);

        llContent.addView(deliveryBlock);


        // Both requests go out on every creation. Their responses may arrive in either order,
        // because each one carries its own tag.
        requestReplyModel(TYPE_CANCEL);
        requestReplyModel(TYPE_UNCANCEL);
    }

    /**
     * Clicks arrive through the binding's debouncing listener. If either list has not finished
     * loading, a toast is shown and no dialog opens.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if(cancelReasonsLoaded && uncancelReasonsLoaded){
            RespondDialog dialog = new RespondDialog();
            Bundle b = new Bundle();
            b.putStringArrayList("cancel_reason", cancelReasons);
            b.putStringArrayList("uncancel_reason", uncancelReasons);

            // The id is passed as a string, and the two lists go under "cancel_reason" and
            // "uncancel_reason".
            b.putString("id", String.valueOf(jitDelayOrder.getId()));
            dialog.setArguments(b);
            dialog.show(getSupportFragmentManager(), "");
        }else{
            ToastUtils.showToast("超时原因还未加载完成，请您稍后再操作！");
        }

    }

    /**
     * Shared by both reply-model requests. onSuccess passes the request tag on to
     * handleReplyModel. On the error path nothing is set, so a failed request leaves its loaded
     * flag false and submit keeps showing the toast.
     */
    private RequestCallback responseCallback = new RequestCallback() {


        @Override
        public void onSuccess(int requestType, String result) {
            handleReplyModel(requestType, result);
        }

        @Override
        public void onError(int requestType, String result) {

        }
    };

    /**
     * Both types call the same endpoint; only the "type" parameter and the tag differ. Any type
     * other than 1 or 2 keeps reqType 0, which handleReplyModel matches to neither list.
     */
    private void requestReplyModel(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));

        int reqType = 0;

        if (type == 1) {
            reqType = 67;
        } else if (type == 2) {
            reqType = 68;
        }

        HttpRequestHelper.getRequestWithContext(this, reqType, "/index.php?vip_c=jitTimeOutOrder&vip_a=getReplyModel", params, null, responseCallback);
    }

    /**
     * Expects a JSON object with code 200 and a "result" array, and appends each entry to the list
     * chosen by the tag. For example, tag 67 with result ["a","b"] turns cancelReasons from
     * [default] into [default, "a", "b"]. The flag is set only after the loop finishes. Malformed
     * JSON or a non-array result raises a JSONException, which is printed and leaves the flag
     * unset. A second response for the same tag appends its entries again.
     */
    private void handleReplyModel(int reqType, String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (!object.isNull("code") && object.getInt("code") == 200) {
                if (!object.isNull("result") && object.getJSONArray("result") != null) {
                    JSONArray array = object.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        if (reqType == 67) {
                            cancelReasons.add(array.getString(i));
                        } else if (reqType == 68) {
                            uncancelReasons.add(array.getString(i));
                        }
                    }
                    if (reqType == 67) {
                        cancelReasonsLoaded = true;
                    } else if (reqType == 68) {
                        uncancelReasonsLoaded = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
