/*
 * Shows one brand's order summary and six problem-order counts, in a pre-sale or after-sale form
 * chosen by the "type" extra. onCreate reads the extras, binds the views, then fills them. That
 * order matters, because fillViews needs both orderInfo and the bound views. Each count view gets
 * a tag string holding the brand id, the count and a count-type ordinal. One shared click listener
 * parses that tag and either opens SaleMonitorDetailActivity or shows a toast when the count is
 * zero. Page tracking happens only for type 1 or 2.
 */
package com.jalsalia.vendor.somonitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.somonitor.model.OrderInfo;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.views.callback.StateListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends VCActivity implements StateListener {

    private TitleBar titleBar;
    private TextView orderInfoTitle, problemInfoTitle;
    private TextView brandIdText;
    private TextView brandNameText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView saleTypeText;
    private TextView soldNumText;

    private TextView data1Label;
    private TextView data1Value;
    private TextView data2Label;
    private TextView data2Value;
    private TextView data3Label;
    private TextView data3Value;
    private TextView data4Label;
    private TextView data4Value;
    private TextView data5Label;
    private TextView data5Value;
    private TextView data6Label;
    private TextView data6Value;

    /**
     * Falls back to 1 when the extra is absent. Any value other than 2 renders the pre-sale form.
     */
    private int pageType;

    /**
     * Read from the "data" parcelable extra. fillViews uses it directly, so callers must supply
     * that extra.
     */
    private OrderInfo orderInfo;

    // Tag format: brandId|count|countType ordinal
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All six value views get String tags in fillViews, so this cast holds for every view
            // the listener is attached to.
            String tag = (String) v.getTag();
            if (tag != null) {
                // The pipe is escaped because split takes a regex, in which a bare pipe means
                // alternation. For example, the tag "1234|5|0" splits into ["1234", "5", "0"]; the
                // count 5 is non-zero, so brandId 1234 and type 0 are passed on.
                String[] infos = tag.trim().split("\\|");
                // A zero count has no detail list to show, so a toast appears instead of the
                // detail page.
                if (Integer.parseInt(infos[1]) == 0) {
                    Toast.makeText(OrderDetailActivity.this, R.string.so_monitor_no_more_detail_info, Toast.LENGTH_SHORT).show();
                } else {
                    int brandId = Integer.parseInt(infos[0]);
                    int type = Integer.parseInt(infos[2]);
                    Intent intent = new Intent(OrderDetailActivity.this, SaleMonitorDetailActivity.class);
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Zero counts are plain black, while non-zero counts, the ones whose click opens the detail
     * page, are underlined in the highlight colour.
     */
    private void setCountText(TextView textView, int count) {
        if (count == 0) {
            textView.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
            textView.setText(String.valueOf(count));
        } else {
            textView.setTextColor(getApplicationContext().getResources().getColor(R.color.so_monitor_data_number_color));
            // Html.fromHtml turns "<u>5</u>" into styled text showing an underlined 5.
            textView.setText(Html.fromHtml("<u>" + String.valueOf(count) + "</u>"));
        }
    }

    private void readIntentExtras() {
        // Without extras, pageType keeps its field default of 0, which fillViews renders as
        // pre-sale and onCreate does not track, and orderInfo stays null.
        if (getIntent() == null || getIntent().getExtras() == null)
            return;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            pageType = bundle.getInt("type", 1);
            orderInfo = bundle.getParcelable("data");
        }

    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_layout);

        orderInfoTitle = (TextView) findViewById(R.id.order_info_title);
        problemInfoTitle = (TextView) findViewById(R.id.order_problem_info_title);


        brandIdText = (TextView) findViewById(R.id.order_info_brand_id);
        brandNameText = (TextView) findViewById(R.id.order_info_brand_name);
        startTimeText = (TextView) findViewById(R.id.order_info_start_time);
        endTimeText = (TextView) findViewById(R.id.order_info_end_time);
        saleTypeText = (TextView) findViewById(R.id.order_info_sale_type);
        soldNumText = (TextView) findViewById(R.id.order_info_sold_num);

        data1Label = (TextView) findViewById(R.id.data1_text);
        data1Value = (TextView) findViewById(R.id.data1_data);

        data2Label = (TextView) findViewById(R.id.data2_text);
        data2Value = (TextView) findViewById(R.id.data2_data);

        data3Label = (TextView) findViewById(R.id.data3_text);
        data3Value = (TextView) findViewById(R.id.data3_data);

        data4Label = (TextView) findViewById(R.id.data4_text);
        data4Value = (TextView) findViewById(R.id.data4_data);

        data5Label = (TextView) findViewById(R.id.data5_text);
        data5Value = (TextView) findViewById(R.id.data5_data);

        data6Label = (TextView) findViewById(R.id.data6_text);
        data6Value = (TextView) findViewById(R.id.data6_data);
    }

    private void fillViews() {
        // The no-argument SimpleDateFormat formats in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        orderInfoTitle.setText(R.string.order_detail_order_info);

        // Each title resource is used as a format pattern, with the value filled in.
        brandIdText.setText(String.format(getString(R.string.order_detail_brand_id), String.valueOf(orderInfo.getBrand_id())));
        brandNameText.setText(String.format(getString(R.string.order_detail_brand_name), orderInfo.getBrand_name()));


        String starttimeStr = null;
        // Sale times arrive as strings of epoch milliseconds. An empty string skips parsing, and a
        // non-numeric one is logged; in both cases the formatted text gets null in place of a
        // date.
        if (!StringUtils.isEmpty(orderInfo.getBrand_sale_start_time())) {
            try {
                Date starttime = new Date(Long.parseLong(orderInfo.getBrand_sale_start_time()));
                starttimeStr = simpleDateFormat.format(starttime);
            } catch (NumberFormatException ex) {
                VendorLog.logException("vendor", ex);
            }
        }

        String endtimeStr = null;
        if (!StringUtils.isEmpty(orderInfo.getBrand_sale_end_time())) {
            try {
                Date endtime = new Date(Long.parseLong(orderInfo.getBrand_sale_end_time()));
                endtimeStr = simpleDateFormat.format(endtime);
            } catch (NumberFormatException ex) {
                VendorLog.logException("vendor", ex);
            }
        }

        startTimeText.setText(String.format(getString(R.string.order_detail_start_time), starttimeStr));
        endTimeText.setText(String.format(getString(R.string.order_detail_end_time), endtimeStr));

        String saleTypeStr = "";
        // Only sale types 2, 9 and 13 have a label; any other value leaves an empty string in the
        // formatted text.
        switch (orderInfo.getSale_type()) {
            case 2:
                saleTypeStr = getString(R.string.so_monitor_order_sale_type_pop);
                break;
            case 9:
                saleTypeStr = getString(R.string.so_monitor_order_sale_type_vis_ys);
                break;
            case 13:
                saleTypeStr = getString(R.string.so_monitor_order_sale_type_ht);
                break;
        }
        saleTypeText.setText(String.format(getString(R.string.order_detail_sale_type), saleTypeStr));

        soldNumText.setText(String.format(getString(R.string.order_detail_sold_num), String.valueOf(orderInfo.getSold_order_num())));

        problemInfoTitle.setText(R.string.order_detail_order_problem_info);
        // Case 1 falls through to default, so every pageType except 2 gets the pre-sale labels,
        // counts and tags.
        switch (pageType) {
            /**
             * 售前
             */
            case 1:
            default:
                titleBar.setTitleText(getString(R.string.order_detail_title_pre));

                data1Label.setText(R.string.order_detail_unship_24h);
                data2Label.setText(R.string.order_detail_unship_near_24h);
                data3Label.setText(R.string.order_detail_notrack_48h);
                data4Label.setText(R.string.order_detail_notrack_near_48h);
                data5Label.setText(R.string.order_detail_track_deteained);
                data6Label.setText(R.string.order_detail_track_refresh);

                setCountText(data1Value, orderInfo.getUnship_24h_order_num());
                setCountText(data2Value, orderInfo.getUnship_near_24h_order_num());
                setCountText(data3Value, orderInfo.getNotrack_48h_order_num());
                setCountText(data4Value, orderInfo.getNotrack_near_48h_order_num());
                setCountText(data5Value, orderInfo.getTrack_detained_order_num());
                setCountText(data6Value, orderInfo.getTrack_refresh_order_num());

                // Each tag joins brand id, count and OrderCountType ordinal. Ordinals follow the
                // enum's declaration order, so reordering that enum changes the type number that
                // SaleMonitorDetailActivity receives.
                data1Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getUnship_24h_order_num() + "|" + OrderCountType.unship_24h_order_num.ordinal());
                data2Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getUnship_near_24h_order_num() + "|" + OrderCountType.unship_near_24h_order_num.ordinal());
                data3Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getNotrack_48h_order_num() + "|" + OrderCountType.notrack_48h_order_num.ordinal());
                data4Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getNotrack_near_48h_order_num() + "|" + OrderCountType.notrack_near_48h_order_num.ordinal());
                data5Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getTrack_detained_order_num() + "|" + OrderCountType.track_detained_order_num.ordinal());
                data6Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getTrack_refresh_order_num() + "|" + OrderCountType.track_refresh_order_num.ordinal());
                break;
            /**
             * 售后
             */
            case 2:
                // The after-sale form reuses the same six slots with different labels and count
                // fields.
                titleBar.setTitleText(getString(R.string.order_detail_title_after));

                data1Label.setText(R.string.order_detail_nosign_7d);
                data2Label.setText(R.string.order_detail_problem_order);
                data3Label.setText(R.string.order_detail_return_uncheck_24h);
                data4Label.setText(R.string.order_detail_signed_return);
                data5Label.setText(R.string.order_detail_return_5d);
                data6Label.setText(R.string.order_detail_return_7d);

                setCountText(data1Value, orderInfo.getNosign_7d_order_num());
                setCountText(data2Value, orderInfo.getProblem_order_num());
                setCountText(data3Value, orderInfo.getReturn_uncheck_24h_order_num());
                setCountText(data4Value, orderInfo.getSigned_return_order_num());
                setCountText(data5Value, orderInfo.getReturn_5d_order_num());
                setCountText(data6Value, orderInfo.getReturn_7d_order_num());

                // Same tag format, with the after-sale count types.
                data1Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getNosign_7d_order_num() + "|" + OrderCountType.nosign_7d_order_num.ordinal());
                data2Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getProblem_order_num() + "|" + OrderCountType.problem_order_num.ordinal());
                data3Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getReturn_uncheck_24h_order_num() + "|" + OrderCountType.return_uncheck_24h_order_num.ordinal());
                data4Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getSigned_return_order_num() + "|" + OrderCountType.signed_return_order_num.ordinal());
                data5Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getReturn_5d_order_num() + "|" + OrderCountType.return_5d_order_num.ordinal());
                data6Value.setTag(orderInfo.getBrand_id() + "|" + orderInfo.getReturn_7d_order_num() + "|" + OrderCountType.return_7d_order_num.ordinal());
                break;
        }

        // The listener is attached whatever the count; it rejects zero counts itself by reading
        // the tag.
        data1Value.setOnClickListener(detailClickListener);
        data2Value.setOnClickListener(detailClickListener);
        data3Value.setOnClickListener(detailClickListener);
        data4Value.setOnClickListener(detailClickListener);
        data5Value.setOnClickListener(detailClickListener);
        data6Value.setOnClickListener(detailClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);

        readIntentExtras();

        bindViews();

        fillViews();

        // pageType 0 or any value other than 1 and 2 still renders, but is not tracked.
        if (pageType == 1) {
            TrackerUtils.trackPage("page_popordermonitor_pre_detail");
        } else if (pageType == 2) {
            TrackerUtils.trackPage("page_popordermonitor_after_detail");
        }
    }

}
