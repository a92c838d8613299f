/*
 * Lists work orders. Each row shows a title built from the order number, an accept time, an
 * optional extension time, and delay and urgent badges, and a tap opens a detail screen.
 * formatTime turns times in epoch milliseconds into short date strings and returns an empty string
 * for values at or before a fixed reference instant, which hides that time label. The extension
 * time shows only when the order's visibility status is in a fixed list and the time formats to
 * text. Each tap starts the detail activity with the order number and records a tracking event.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.workorder.WorkOrderDetailActivity;
import com.jalsalia.vendor.workorder.model.WorkOrderListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkOrderListAdapter extends BaseAdapter
{
    class WorkOrderViewHolder
    {
        TextView title;
        TextView acceptTime;
        TextView delayTime;
        ImageView delay;
        ImageView urgent;
        ImageView arrow;

        public WorkOrderViewHolder(View view)
        {
            title = (TextView) view.findViewById(R.id.title);
            acceptTime = (TextView) view.findViewById(R.id.accept_time);
            delayTime = (TextView) view.findViewById(R.id.delay_time);
            delay = (ImageView) view.findViewById(R.id.delay);
            urgent = (ImageView) view.findViewById(R.id.urgent);
            arrow = (ImageView) view.findViewById(R.id.arrow);
        }
    }

    private Context context;
    private List<WorkOrderListItem> items;

    /**
     * Statuses for which an extension time may be shown. isVisibleStatus checks membership with a
     * linear scan.
     */
    private int[] visibleStatuses = { -2, -1, 0, 1, 3, 4, 5, 6, 7, 10, 11 };

    public WorkOrderListAdapter(Context context, List<WorkOrderListItem> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Parses a fixed wall-clock time in the device's default time zone, so the instant depends on
     * that zone: in a UTC+8 zone it is 0, and in UTC it is 28,800,000 ms. A parse failure is
     * logged and gives 0. The value is parsed again on every call.
     */
    private long epochTime()
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        try
        {
            Date date = simpleDateFormat.parse("1970-01-01 08:00");
            time = date.getTime();
        }
        catch (ParseException e)
        {
            VendorLog.logException("vendor", e);
        }
        return time;
    }

    private String formatTime(long milliseconds)
    {
        String result = "";
        // Values at or before the reference instant, including 0 and negative values, give an
        // empty string. For example, 0 in a UTC zone satisfies 0 <= 28,800,000.
        if(milliseconds <= epochTime())
        {

        }
        else
        {
            Date date = new Date(milliseconds);
            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
            result = formatter.format(date);
        }
        return result;
    }

    private boolean isVisibleStatus(int status)
    {
        boolean result = false;
        for(int i : visibleStatuses)
        {
            // Comparing an Integer with an int unboxes the Integer, so this is a numeric
            // comparison and not a reference comparison.
            if(Integer.valueOf(i) == status)
            {
                result = true;
                break;

            }
        }
        return result;
    }

    @Override
    public int getCount()
    {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // An empty or null list gives null instead of calling get.
        return (null == items || items.size() <= 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WorkOrderViewHolder holder;
        if(null == convertView)
        {
            convertView = View.inflate(context, R.layout.workorder_item, null);
            holder = new WorkOrderViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (WorkOrderViewHolder) convertView.getTag();
        }
        final WorkOrderListItem item = items.get(position);
        holder.title.setText(context.getString(R.string.workorder_listitem_title) + item.getWdNo());
        holder.acceptTime.setText(context.getString(R.string.workorder_listitem_accept_time) + formatTime(item.getAcceptTime()));

        String acceptTime = formatTime(item.getAcceptTime());
        // An empty formatted time hides the label with INVISIBLE, which keeps its space, so rows
        // stay aligned.
        if(StringUtils.isNotEmpty(acceptTime))
        {
            holder.acceptTime.setVisibility(View.VISIBLE);
            holder.acceptTime.setText(context.getString(R.string.workorder_listitem_accept_time) + acceptTime);
        }
        else
        {
            holder.acceptTime.setVisibility(View.INVISIBLE);
        }

        String extTime = formatTime(item.getExtTime());

        if(isVisibleStatus(item.getVisStatus()) && StringUtils.isNotEmpty(extTime))
        {
            holder.delayTime.setVisibility(View.VISIBLE);
            holder.delayTime.setText(context.getString(R.string.workorder_listitem_ext_time) + extTime);
        }
        else
        {
            holder.delayTime.setVisibility(View.INVISIBLE);
        }
        // Only a flag equal to 1 shows a badge. Any other value removes the badge from the layout.
        holder.delay.setVisibility(item.getIsDelay() == 1 ? View.VISIBLE : View.GONE);
        holder.urgent.setVisibility(item.getIsUrgent() == 1 ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind, replacing the one on a recycled row, so a tap
        // always opens the order currently shown. The item is final so the anonymous class can
        // capture it.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, WorkOrderDetailActivity.class);
                intent.putExtra("wdNo", item.getWdNo());
                context.startActivity(intent);
                // The event payload is a JSON-shaped string built around the order number.
                TrackerUtils.trackActivity("active_mgorder_detail", "{\"problemorder_id\":\"" + item.getWdNo() + "\"}");
            }
        });
        return convertView;
    }
}
