/*
 * Fills a list with one row per OrderInfo, each showing brand name and id, a sale-type label and
 * six labelled order counts. listType 2 binds the after-sale labels and counts, and any other
 * value binds the default set. getView inflates a row once, keeps its views in a ViewHolder stored
 * in the row's tag, and rebinds listeners and data on every call. Each count cell's tag holds the
 * brand id, the count and an OrderCountType ordinal. The shared click handler parses that tag
 * before calling the OrderCountListener, while a title tap passes its view, tagged with the row's
 * OrderInfo.
 */
package com.jalsalia.vendor.somonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.somonitor.listener.OrderCountListener;
import com.jalsalia.vendor.somonitor.model.OrderInfo;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused for every row inflated in getView.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, not copied; it may be null, in which case getCount reports 0
     * and no rows are bound.
     */
    private ArrayList<OrderInfo> orders;
    /**
     * Null until setListener is called; both click handlers read it at tap time, so a listener set
     * after rows are bound still receives their clicks.
     */
    private OrderCountListener listener;
    private Context context;
    /**
     * Chooses the labels and counts bindItem shows: 2 means the after-sale set, every other value
     * the default set.
     */
    private int listType;

    public OrderListAdapter(Context context, ArrayList<OrderInfo> orders, int viewType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.orders = orders;
        this.listType = viewType;
    }

    /**
     * Zero shows in black and any other value, negatives included, in the highlight color; values
     * above 999 are capped, so 1000 shows "999+" while 999 shows "999".
     */
    private void setCountText(TextView textView, int count) {
        if (count == 0)
            textView.setTextColor(context.getApplicationContext().getResources().getColor(R.color.black));
        else
            textView.setTextColor(context.getApplicationContext().getResources().getColor(R.color.so_monitor_data_number_color));

        if (count > 999) {
            textView.setText("999+");
        } else {
            textView.setText(String.valueOf(count));
        }
    }

    // tag format: brandId|count|countType ordinal
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the six data layouts use this listener, and bindItem gives each a String tag in
            // the same getView call that attaches it, before the row is returned.
            String tag = (String) v.getTag();
            if (tag != null) {
                // split takes a regex, so the pipe is escaped; a tag "42|5|3" yields brand 42,
                // count 5 and type ordinal 3.
                String[] param = tag.trim().split("\\|");
                // Without a listener the tap is ignored entirely, including the zero-count toast
                // below.
                if (listener != null) {
                    // The count comes from the tag, so it is the value at bind time, not a fresh
                    // read of the item.
                    int count = Integer.parseInt(param[1]);
                    // Zero-count cells show a toast and never reach the listener, so
                    // onItemCountClick only gets cells whose bound count was not zero.
                    if (count == 0) {
                        Toast.makeText(context, R.string.so_monitor_no_more_detail_info, Toast.LENGTH_SHORT).show();
                    }else {
                        int brandId = Integer.parseInt(param[0]);
                        // The type is an OrderCountType ordinal, so the receiver must map it back
                        // through the same enum order; reordering the enum constants changes which
                        // count a number means.
                        int indexType = Integer.parseInt(param[2]);
                        listener.onItemCountClick(brandId, indexType);
                    }
                }
            }
        }
    };

    /**
     * Runs on every getView; the six data layouts share one listener instance, while the title
     * gets a new anonymous listener each time.
     */
    private void bindClickListeners(ViewHolder holder) {

        holder.data1Layout.setOnClickListener(clickListener);
        holder.data2Layout.setOnClickListener(clickListener);
        holder.data3Layout.setOnClickListener(clickListener);
        holder.data4Layout.setOnClickListener(clickListener);
        holder.data5Layout.setOnClickListener(clickListener);
        holder.data6Layout.setOnClickListener(clickListener);

        holder.brandTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view passed is the title layout, whose tag bindItem sets to the row's
                    // OrderInfo.
                    listener.onTitleClick(v);
                }
            }
        });
    }

    private void bindItem(ViewHolder holder, int position) {

        OrderInfo item = (OrderInfo) getItem(position);

        // Brand text is the name, a colon, then the id: name "Shoes" and id 42 give "Shoes:42",
        // and a name StringUtils.isEmpty reports as empty gives ":42".
        String brandName = "";
        if (!StringUtils.isEmpty(item.getBrand_name())) {
            brandName = brandName + item.getBrand_name();
        }

        brandName = brandName + ":" + item.getBrand_id();
        holder.brandName.setText(brandName);

        // 设置售卖方式
        switch (item.getSale_type()) {
            // A sale type other than 2, 9 or 13 clears saleType, so a recycled row does not keep
            // the previous item's text.
            case 2:
                holder.saleType.setText(R.string.so_monitor_order_sale_type_pop);
                break;
            case 9:
                holder.saleType.setText(R.string.so_monitor_order_sale_type_vis_ys);
                break;
            case 13:
                holder.saleType.setText(R.string.so_monitor_order_sale_type_ht);
                break;
            default:
                holder.saleType.setText("");
                break;
        }

        // The OrderInfo itself becomes the title's tag and reaches onTitleClick through the view.
        holder.brandTitleLayout.setTag(item);
        // Both branches set all six labels, counts and tags, overwriting whatever a recycled row
        // still held.
        switch (listType) {
            case 2: // 售后
                holder.data1Text.setText(R.string.so_monitor_data_after_problem_order);
                holder.data2Text.setText(R.string.so_monitor_data_after_nosign_7d);
                holder.data3Text.setText(R.string.so_monitor_data_after_return_uncheck_24h);
                holder.data4Text.setText(R.string.so_monitor_data_after_return_5d);
                holder.data5Text.setText(R.string.so_monitor_data_after_return_7d);
                holder.data6Text.setText(R.string.so_monitor_data_after_signed_return);

                // 设置数据
                setCountText(holder.data1Data, item.getProblem_order_num());
                setCountText(holder.data2Data, item.getNosign_7d_order_num());
                setCountText(holder.data3Data, item.getReturn_uncheck_24h_order_num());
                setCountText(holder.data4Data, item.getReturn_5d_order_num());
                setCountText(holder.data5Data, item.getReturn_7d_order_num());
                setCountText(holder.data6Data, item.getSigned_return_order_num());

                // 设置tag
                holder.data1Layout.setTag(item.getBrand_id() + "|" + item.getProblem_order_num() + "|" + OrderCountType.problem_order_num.ordinal());
                // Every cell tag follows this pattern of brand id, bound count and ordinal joined
                // by pipes, so brand 42 with 5 orders of a type whose ordinal is 3 gives "42|5|3".
                holder.data2Layout.setTag(item.getBrand_id() + "|" + item.getNosign_7d_order_num() + "|" + OrderCountType.nosign_7d_order_num.ordinal());
                holder.data3Layout.setTag(item.getBrand_id() + "|" + item.getReturn_uncheck_24h_order_num() + "|" + OrderCountType.return_uncheck_24h_order_num.ordinal());
                holder.data4Layout.setTag(item.getBrand_id() + "|" + item.getReturn_5d_order_num() + "|" + OrderCountType.return_5d_order_num.ordinal());
                holder.data5Layout.setTag(item.getBrand_id() + "|" + item.getReturn_7d_order_num() + "|" + OrderCountType.return_7d_order_num.ordinal());
                holder.data6Layout.setTag(item.getBrand_id() + "|" + item.getSigned_return_order_num() + "|" + OrderCountType.signed_return_order_num.ordinal());
                break;
            // Any listType other than 2, including 0 or unexpected values, lands here.
            default:
                holder.data1Text.setText(R.string.so_monitor_data_pre_unship_near_24h);
                holder.data2Text.setText(R.string.so_monitor_data_pre_unship_24h);
                holder.data3Text.setText(R.string.so_monitor_data_pre_notrack_near_48h);
                holder.data4Text.setText(R.string.so_monitor_data_pre_notrack_48h);
                holder.data5Text.setText(R.string.so_monitor_data_pre_track_detained);
                holder.data6Text.setText(R.string.so_monitor_data_pre_track_refresh);

                // 设置数据
                setCountText(holder.data1Data, item.getUnship_near_24h_order_num());
                setCountText(holder.data2Data, item.getUnship_24h_order_num());
                setCountText(holder.data3Data, item.getNotrack_near_48h_order_num());
                setCountText(holder.data4Data, item.getNotrack_48h_order_num());
                setCountText(holder.data5Data, item.getTrack_detained_order_num());
                setCountText(holder.data6Data, item.getTrack_refresh_order_num());

                // 设置tag
                holder.data1Layout.setTag(item.getBrand_id() + "|" + item.getUnship_near_24h_order_num() + "|" + OrderCountType.unship_near_24h_order_num.ordinal());
                holder.data2Layout.setTag(item.getBrand_id() + "|" + item.getUnship_24h_order_num() + "|" + OrderCountType.unship_24h_order_num.ordinal());
                holder.data3Layout.setTag(item.getBrand_id() + "|" + item.getNotrack_near_48h_order_num() + "|" + OrderCountType.notrack_near_48h_order_num.ordinal());
                holder.data4Layout.setTag(item.getBrand_id() + "|" + item.getNotrack_48h_order_num() + "|" + OrderCountType.notrack_48h_order_num.ordinal());
                holder.data5Layout.setTag(item.getBrand_id() + "|" + item.getTrack_detained_order_num() + "|" + OrderCountType.track_detained_order_num.ordinal());
                holder.data6Layout.setTag(item.getBrand_id() + "|" + item.getTrack_refresh_order_num() + "|" + OrderCountType.track_refresh_order_num.ordinal());
                break;
        }
    }

    /**
     * May be called at any time or again to replace the listener; passing null turns off all click
     * handling.
     */
    public void setListener(OrderCountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null when there is no list; otherwise an out-of-range position throws from
        // ArrayList.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and look up every child view once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_order_list_item_layout, null, false);
            holder.brandTitleLayout = (RelativeLayout) convertView.findViewById(R.id.brand_title_layout);
            holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
            holder.saleType = (TextView) convertView.findViewById(R.id.sale_type);

            holder.data1Layout = (RelativeLayout) convertView.findViewById(R.id.data1_layout);
            holder.data1Text = (TextView) convertView.findViewById(R.id.data1_text);
            holder.data1Data = (TextView) convertView.findViewById(R.id.data1_data);

            holder.data2Layout = (RelativeLayout) convertView.findViewById(R.id.data2_layout);
            holder.data2Text = (TextView) convertView.findViewById(R.id.data2_text);
            holder.data2Data = (TextView) convertView.findViewById(R.id.data2_data);

            holder.data3Layout = (RelativeLayout) convertView.findViewById(R.id.data3_layout);
            holder.data3Text = (TextView) convertView.findViewById(R.id.data3_text);
            holder.data3Data = (TextView) convertView.findViewById(R.id.data3_data);

            holder.data4Layout = (RelativeLayout) convertView.findViewById(R.id.data4_layout);
            holder.data4Text = (TextView) convertView.findViewById(R.id.data4_text);
            holder.data4Data = (TextView) convertView.findViewById(R.id.data4_data);

            holder.data5Layout = (RelativeLayout) convertView.findViewById(R.id.data5_layout);
            holder.data5Text = (TextView) convertView.findViewById(R.id.data5_text);
            holder.data5Data = (TextView) convertView.findViewById(R.id.data5_data);

            holder.data6Layout = (RelativeLayout) convertView.findViewById(R.id.data6_layout);
            holder.data6Text = (TextView) convertView.findViewById(R.id.data6_text);
            holder.data6Data = (TextView) convertView.findViewById(R.id.data6_data);

            // Storing the holder in the row's tag lets recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            // Recycled row: its holder comes back from the tag, still showing the previous item
            // until it is rebound below.
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners and data are both bound on every call, so each row's tags always match the
        // item at this position.
        bindClickListeners(holder);
        bindItem(holder, position);

        return convertView;
    }

    /**
     * Each of the six cells has three views: the tappable layout carrying the tag, the label text
     * and the count text.
     */
    class ViewHolder {
        RelativeLayout brandTitleLayout;
        TextView brandName;
        TextView saleType;

        RelativeLayout data1Layout;
        RelativeLayout data2Layout;
        RelativeLayout data3Layout;
        RelativeLayout data4Layout;
        RelativeLayout data5Layout;
        RelativeLayout data6Layout;

        TextView data1Text;
        TextView data2Text;
        TextView data3Text;
        TextView data4Text;
        TextView data5Text;
        TextView data6Text;

        TextView data1Data;
        TextView data2Data;
        TextView data3Data;
        TextView data4Data;
        TextView data5Data;
        TextView data6Data;

    }

}
