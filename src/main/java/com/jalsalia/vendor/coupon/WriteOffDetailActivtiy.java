/*
 * Shows one coupon's details taken from the Parcelable "data" extra, which WriteOffHistoryActivity
 * puts there when a row is tapped. loadCoupon must run before initViews; with no coupon, the views
 * keep their layout defaults. The effective date range is split into a start and an end at a tag
 * string taken from resources. The coupon's status decides what the comment row shows.
 */
package com.jalsalia.vendor.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;

public class WriteOffDetailActivtiy extends VCActivity {
    
    private Context context;
    
    private Coupon coupon;
    
    public WriteOffDetailActivtiy() {
        coupon = null;
    }
    
    private void loadCoupon () {
        if (getIntent() != null) {
            // The key matches the one WriteOffHistoryActivity uses with putParcelable.
            coupon = getIntent().getExtras().getParcelable("data");
        }
    }
    
    private void initViews () {
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView skuView = (TextView) findViewById(R.id.sn);
        
        TextView validTimeStartView = (TextView) findViewById(R.id.valid_time_start);
        TextView validTimeEndView = (TextView) findViewById(R.id.valid_time_end);
        
        TextView marketPriceView = (TextView) findViewById(R.id.market_price);
        TextView salePriceView = (TextView) findViewById(R.id.sale_price);
        TextView ecodeTypeView = (TextView) findViewById(R.id.ecode_type);
        
        TableRow writeOffCommentLayout = (TableRow) findViewById(R.id.write_off_comment_layout);
        TextView writeOffCommentView = (TextView) findViewById(R.id.write_off_comment);
        
        TextView operatorView = (TextView) findViewById(R.id.operator);
        
        if (coupon != null) {
            skuView.setText (String.valueOf(coupon.getSn()));
            titleView.setText(coupon.getTitle());
            
            if (!StringUtils.isEmpty(coupon.getEffDateRange())) {
                String effDateRange = coupon.getEffDateRange();
                // Splits the range at the first occurrence of the tag. With the tag at index i,
                // start is the trimmed text before i and end is the trimmed text from i+1. For
                // example, "A ~ B" with a one-character tag "~" at index 2 gives start "A" and end
                // "B". If the tag is the last character, end stays null and the end view keeps its
                // default. If the tag is absent, neither view is set.
                int index = effDateRange.indexOf(context.getString(R.string.coupon_search_result_date_tag));
                if (index != -1) {
                    String startDate = effDateRange.substring(0, index).trim();
                    String endDate = null;
                    if (index + 1 < effDateRange.length()) {
                        endDate = effDateRange.substring(index + 1, effDateRange.length()).trim();
                    }
                    
                    if (!StringUtils.isEmpty(startDate)) {
                        validTimeStartView.setText (startDate);
                    }
                    if (!StringUtils.isEmpty(endDate)) {
                        validTimeEndView.setText (endDate);
                    }
                }
            }
            
            marketPriceView.setText (coupon.getMarketPrice());
            salePriceView.setText (coupon.getBasePrice());
            ecodeTypeView.setText(coupon.getStatusDesc());
            operatorView.setText(coupon.getUserName());
            
            // An INVALID coupon shows the comment row with a fixed explanation. Any other status
            // only puts the remark into the row when there is one, and leaves the row's visibility
            // as the layout set it.
            switch (coupon.getStatus()) {
            case INVALID:
                writeOffCommentLayout.setVisibility(View.VISIBLE);
                writeOffCommentView.setText(R.string.coupon_state_invalid_comment);
                break;

            default:
                if (!StringUtils.isEmpty(coupon.getRemark())) {
                    writeOffCommentView.setText(coupon.getRemark());
                }
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_write_off_detail);
        context = this;
        
        loadCoupon ();
        initViews ();
        
        // 埋点：核销详情页面
        TrackerUtils.trackPage("page_coupon_historydetail");
    }

}
