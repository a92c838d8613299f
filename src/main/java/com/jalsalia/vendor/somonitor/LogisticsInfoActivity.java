/*
 * Shows a list of logistics entries that the caller passes as a serialized list under the "list"
 * extra. onCreate attaches LogisticsAdapter to the ListView and only then reads the list. This
 * order works because the adapter reads the logisticsInfoList field on every call instead of
 * holding its own copy. The first row gets its own background and black text, and later rows get
 * hint-coloured text. The toolbar back button and the system back key both close the page with the
 * same slide animation.
 */
package com.jalsalia.vendor.somonitor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.somonitor.model.LogisticsInfo;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends VCActivity {
    private ListView listView;
    private LogisticsAdapter adapter;

    /**
     * readIntentData replaces this whole list, and it becomes null when the extra is missing;
     * getCount treats null as an empty list.
     */
    private List logisticsInfoList = new ArrayList();

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_logistics);

        adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
    }

    private void readIntentData() {
        // Elements must be LogisticsInfo, because getView casts each one to that type.
        logisticsInfoList = (List) (getIntent().getSerializableExtra("list"));
    }

    private void closePage() {
        finish();
        // Called right after finish so the closing transition uses these slide animations instead
        // of the default ones.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackClick() {
        closePage();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Holds a row's views in its tag so a recycled row does not repeat the findViewById lookups.
     */
    class ViewHolder {
        View firstItemBg;
        View otherItemBg;

        TextView detailText;
        TextView deliveryNoText;
        TextView carrierText;
        TextView timeText;
    }

    class LogisticsAdapter extends BaseAdapter {
        /**
         * Applies one colour resource to all four text views of a row.
         */
        private void setTextColors(ViewHolder viewHolder, int colorId) {
            viewHolder.detailText.setTextColor(getResources().getColor(colorId));
            viewHolder.deliveryNoText.setTextColor(getResources().getColor(colorId));
            viewHolder.carrierText.setTextColor(getResources().getColor(colorId));
            viewHolder.timeText.setTextColor(getResources().getColor(colorId));
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView draws nothing instead of failing.
            return logisticsInfoList == null ? 0 : logisticsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return logisticsInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when the ListView offers no recycled view, and its holder
            // is stored in the view's tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(LogisticsInfoActivity.this, R.layout.so_order_monitor_logistics_item, null);
                holder.firstItemBg = convertView.findViewById(R.id.first_item_bg_logistics);
                holder.otherItemBg = convertView.findViewById(R.id.other_item_bg_logistics);
                holder.detailText = (TextView) convertView.findViewById(R.id.tv_logistics_item1);
                holder.deliveryNoText = (TextView) convertView.findViewById(R.id.tv_logistics_item2);
                holder.carrierText = (TextView) convertView.findViewById(R.id.tv_logistics_item3);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_logistics_item4);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set both visibilities and the colour, because a recycled view may come
            // from a row of the other kind and would otherwise keep that row's styling.
            if (position == 0) {
                holder.firstItemBg.setVisibility(View.VISIBLE);
                holder.otherItemBg.setVisibility(View.GONE);

                setTextColors(holder, R.color.black);
            } else {
                holder.firstItemBg.setVisibility(View.GONE);
                holder.otherItemBg.setVisibility(View.VISIBLE);

                setTextColors(holder, R.color.so_monitor_filter_text_hint_color);
            }

            LogisticsInfo logisticsInfo = (LogisticsInfo) logisticsInfoList.get(position);

            holder.detailText.setText(logisticsInfo.getTransportDetail());
            // The label string resource is joined to the value by plain concatenation, with no
            // format placeholder.
            holder.deliveryNoText.setText(getString(R.string.so_monitor_pre_detail_delivery_sn) + logisticsInfo.getTransportNo());
            holder.carrierText.setText(getString(R.string.so_monitor_pre_detail_delivery_name) + logisticsInfo.getCarriersName());
            holder.timeText.setText(logisticsInfo.getTmsCreateTime());

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.so_order_monitor_logistics);

        initViews();
        // Runs after the adapter is attached; getCount reads the field when the list is laid out.
        readIntentData();

        TrackerUtils.trackPage("page_pom_pre_logistics");
    }
}
