/*
 * Shows one JIT delivery's details. Fields from the Parcelable "data" extra of the launching
 * Intent fill the header rows at once, and a request then fetches box and item totals plus a
 * logistics timeline. onCreate runs initData, initViews and requestDetail in that order, because
 * the views read deliveryData and the request needs its id. The reply passes from requestCallback
 * through handleDetailResponse into sumBoxesAndCounts and parseLogistics, which share totalBoxes,
 * totalCount and mLogisticsInfo as running accumulators. Tapping the underlined item link opens
 * DeliveryItemsActivity for the same delivery.
 */
package com.jalsalia.vendor.jit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.jit.model.DeliveryData;
import com.jalsalia.vendor.jit.model.LogisticsInfo;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryDetailActivity extends JITBaseActivity {

    private DeliveryData deliveryData;
    private DetailPageItemView cartonNumView;
    private DetailPageItemView numView;
    /**
     * Created in initData only when an Intent exists. parseLogistics appends to it, and
     * addLogisticsItems renders the whole accumulated list.
     */
    private ArrayList<LogisticsInfo> mLogisticsInfo;
    private LinearLayout mLogisticsInfoContainer;
    /**
     * Running sums over every delivery_nums entry of every response element. They are never reset,
     * so each element adds onto what earlier ones left.
     */
    private int totalBoxes = 0;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jit_delivery_detail);
        // initData must run first, because initViews and requestDetail both branch on the
        // deliveryData it sets.
        initData();
        initViews();
        requestDetail();
        TrackerUtils.trackPage("page_jit_deliverydetail");
    }

    /**
     * When the Intent is missing, deliveryData and mLogisticsInfo stay null. The null deliveryData
     * then makes initViews show the error and requestDetail return early.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            showServerError();
        } else {
            deliveryData = getIntent().getParcelableExtra("data");
            mLogisticsInfo = new ArrayList<LogisticsInfo>();
        }
    }

    private void initViews() {
        DetailPageItemView tv_vip_delivery_no = (DetailPageItemView) findViewById(R.id.vip_delivery_no);
        DetailPageItemView tv_delivery_method = (DetailPageItemView) findViewById(R.id.delivery_method);
        DetailPageItemView tv_deliver_no = (DetailPageItemView) findViewById(R.id.delivery_no);
        DetailPageItemView tv_carrier = (DetailPageItemView) findViewById(R.id.carrier);
        DetailPageItemView tv_out_time = (DetailPageItemView) findViewById(R.id.delivery_time);
        DetailPageItemView tv_estimate_arrive_time = (DetailPageItemView) findViewById(R.id.estimate_arrive_time);
        DetailPageItemView tv_arrive_time = (DetailPageItemView) findViewById(R.id.arrive_time);
        cartonNumView = (DetailPageItemView) findViewById(R.id.carton_num);
        numView = (DetailPageItemView) findViewById(R.id.num);
        TextView tvItem = (TextView) findViewById(R.id.item);
        mLogisticsInfoContainer = (LinearLayout) findViewById(R.id.logistics_info);
        // Wraps the link label in HTML font and u tags so it renders blue and underlined.
        tvItem.setText(Html.fromHtml("<font color='#4284FE'> <u>"+ getString(R.string.jit_delivery_detail_check_item) + "</u> </font>"));
        tvItem.setOnClickListener(itemsClickListener);
        if (deliveryData == null) {
            showServerError();
        } else {
            tv_vip_delivery_no.setText(deliveryData.getVip_delivery_no());
            // Method codes "1" and "2" map to localized strings, and any other value is shown
            // exactly as received.
            if("1".equals(deliveryData.getDelivery_method())){
                tv_delivery_method.setText(getString(R.string.jit_delivery_detail_method_car));
            }else if("2".equals(deliveryData.getDelivery_method())){
                tv_delivery_method.setText(getString(R.string.jit_delivery_detail_method_air));
            }else{
                tv_delivery_method.setText(deliveryData.getDelivery_method());
            }
            tv_deliver_no.setText(deliveryData.getTransport_no());
            tv_carrier.setText(deliveryData.getCarrier());
            tv_out_time.setText(TimeTextUtils.stripSeconds(deliveryData.getOut_time()));
            tv_estimate_arrive_time.setText(TimeTextUtils.stripSeconds(deliveryData.getEstimate_arrive_time()));
            tv_arrive_time.setText(TimeTextUtils.stripSeconds(deliveryData.getArrive_time()));
        }
    }

    private View.OnClickListener itemsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing without deliveryData. Otherwise it passes both delivery numbers, which
            // DeliveryItemsActivity sends as its query filters.
            if (deliveryData != null) {
                Intent intent = new Intent(DeliveryDetailActivity.this, DeliveryItemsActivity.class);
                intent.putExtra("delivery_no", deliveryData.getDelivery_no());
                intent.putExtra("vip_delivery_no", deliveryData.getVip_delivery_no());
                startActivity(intent);
                TrackerUtils.trackActivity("active_jit_delivery_detailed");
            }
        }
    };

    private void requestDetail() {
        if (deliveryData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Queries by the delivery's id. Request id 59 tags this call so requestCallback can route
        // the reply.
        params.put("id", deliveryData.getId());
        showLoading();
        HttpRequestHelper.getRequestWithContext(this, 59,
                                                "/index.php?vip_c=jit&vip_a=getDeliveryNoInformation", params, null,
                                                requestCallback);
    }

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int id, String result) {
            // Only replies tagged 59 are handled, and any other id is ignored, loading indicator
            // included.
            switch (id) {
                case 59:
                    dismissLoading();
                    handleDetailResponse(result);
                    break;
            }
        }

        @Override
        public void onError(int id, String msg) {
            // Errors dismiss the loading indicator and only log the message.
            dismissLoading();
            Logger.logMessage(msg);
        }
    };

    /**
     * Success needs a code equal to "001" (case ignored) and a non-empty data string holding a
     * JSON array. Each element may add to the box and count totals and to the logistics list. A
     * non-success reply shows msg, else the code itself, else a generic empty-response toast.
     * Malformed JSON is caught, toasted and logged.
     */
    private void handleDetailResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("code")
                && "001".equalsIgnoreCase(obj.getString("code"))) {
                if (!obj.isNull("data")
                    && !StringUtils.isEmpty(obj.getString("data"))) {

                    JSONArray array = new JSONArray(obj.getString("data"));
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject object = (JSONObject) array.get(index);

                        if(!object.isNull("delivery_nums")){
                            sumBoxesAndCounts(object.getString("delivery_nums"));
                        }

                        // Totals are rewritten after each element, so the rows end up with the sum
                        // over all elements. For example, elements with 3 and 2 boxes show 3 and
                        // then 5.
                        cartonNumView.setText(String.valueOf(totalBoxes));
                        numView.setText(String.valueOf(totalCount));

                        if (!object.isNull("transport_info")) {
                            parseLogistics(object.getString("transport_info"));
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            } else {
                if (!obj.isNull("msg") && !StringUtils.isEmpty(obj.getString("msg"))) {
                    Toast.makeText(this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!obj.isNull("code") && !StringUtils.isEmpty(obj.getString("code"))) {
                    Toast.makeText(this, obj.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch ( JSONException e ) {
            Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Integer-parses each entry's boxs_num and delivery_count strings and adds them to the totals.
     * For example, [{boxs_num:"2",delivery_count:"30"},{boxs_num:"1",delivery_count:"12"}] adds 3
     * boxes and 42 items. Any exception, such as a non-numeric value, stops the loop at that
     * entry, keeps the sums already added and shows the empty-response toast.
     */
    private void sumBoxesAndCounts(String result) {
        try {
            JSONArray array = new JSONArray(result);
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = (JSONObject) array.get(index);

                if(!object.isNull("boxs_num") && StringUtils.isNotEmpty(object.getString("boxs_num"))){
                    totalBoxes += Integer.parseInt(object.getString("boxs_num"));
                }

                if(!object.isNull("delivery_count") && StringUtils.isNotEmpty(object.getString("delivery_count"))){
                    totalCount += Integer.parseInt(object.getString("delivery_count"));
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Appends the parsed entries to the shared list and re-renders all of it. With several
     * response elements, the timeline therefore shows all their entries in arrival order.
     */
    private void parseLogistics(String string) {
        try {
            mLogisticsInfo.addAll(JsonUtil2.parseList(string, LogisticsInfo.class));

            Logger.logMessage("mLogisticsInfo.size()..." + mLogisticsInfo.size());

            if (mLogisticsInfo != null && mLogisticsInfo.size() > 0) {
                addLogisticsItems();
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            VendorLog.logException("vendor", e);
        }
    }

    private void addLogisticsItems() {
        // Clearing first keeps repeated calls from duplicating rows, since each call rebuilds from
        // the full accumulated list.
        mLogisticsInfoContainer.removeAllViews();
        for (int index = 0; index < mLogisticsInfo.size(); index++) {
            final RelativeLayout itemView = (RelativeLayout) View.inflate(this,
                                                                          R.layout.logistics_list_item_layout, null);
            final View line = itemView.findViewById(R.id.line);

            View firstItemBg = itemView.findViewById(R.id.first_item_bg_logistics);
            View otherItemBg = itemView.findViewById(R.id.other_item_bg_logistics);

            TextView track_info = (TextView) itemView.findViewById(R.id.track_info);
            TextView operate_time = (TextView) itemView.findViewById(R.id.operate_time);

            LogisticsInfo item = mLogisticsInfo.get(index);

            // Only the first row gets the highlighted background and primary text color, and every
            // later row uses the secondary style.
            if (index == 0) {
                firstItemBg.setVisibility(View.VISIBLE);
                otherItemBg.setVisibility(View.GONE);
                track_info.setTextColor(getResources().getColor(R.color.common_color_general_1));
                operate_time.setTextColor(getResources().getColor(R.color.common_color_general_1));
            } else {
                firstItemBg.setVisibility(View.GONE);
                otherItemBg.setVisibility(View.VISIBLE);
                track_info.setTextColor(getResources().getColor(R.color.common_color_general_2));
                operate_time.setTextColor(getResources().getColor(R.color.common_color_general_2));
            }

            String trackInfoTxt = item.getTrack_info();

            // Builds the text as city, track info and operator joined by a full-width comma,
            // dropping each empty optional part. For example, city "A" with track info "left" and
            // no operator gives "A，left".
            if(StringUtils.isNotEmpty(item.getCurrent_city_name())){
                trackInfoTxt = item.getCurrent_city_name() + "，" + trackInfoTxt;
            }

            if(StringUtils.isNotEmpty(item.getOperate_person())){
                trackInfoTxt = trackInfoTxt + "，" + item.getOperate_person();
            }

            track_info.setText(trackInfoTxt);
            operate_time.setText(TimeTextUtils.stripSeconds(item.getOperate_time()));

            // Stores the index on the line view so the layout callback can tell the first row
            // apart.
            line.setTag(index);
            // Once laid out, stretch the timeline line to the item's height
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int top = 0;
                            // The first row's line starts below a top margin read from resources
                            // and is shortened by the same amount, so it ends at the item's
                            // bottom.
                            if ((Integer) line.getTag() == 0) {
                                top = getResources().getDimensionPixelSize(R.dimen.jit_logistics_first_item_margin_top);
                            }
                            // This cast requires the line's parent in logistics_list_item_layout
                            // to be a FrameLayout.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
                            params.height = itemView.getHeight() - top;
                            params.setMargins(0, top, 0, 0);
                            line.setLayoutParams(params);
                            // Removing the listener after the first pass stops later layouts from
                            // re-running the resize.
                            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
            mLogisticsInfoContainer.addView(itemView);
        }
    }
}
