/*
 * Supplies rows for new-version messages to a list widget, one per NewFeatureMessage. The widget
 * asks getCount for the row total and getView for each row. getView reuses recycled rows through
 * the ViewHolder stored as the tag, then binds the title, time and read marker.
 */
package com.jalsalia.vendor.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.message.model.NewFeatureMessage;

import java.util.List;

/**
 * 新版上线Adapter
 *
 */
public class NewFeatureAdapter extends BaseAdapter {

    private Context context;
    private List<NewFeatureMessage> messages;

    /**
     * Holds the given list by reference, so the rows follow later changes to that list; null means
     * an empty list.
     */
    public NewFeatureAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return (messages == null) ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return  (messages == null) ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh row is inflated once and its child views cached in the holder; recycled rows
        // reuse the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(AppContext.getContext(), R.layout.message_new_feature_item, null);
            holder.readStatusIcon = (ImageView) convertView.findViewById(R.id.iv_read_status);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewFeatureMessage message = messages.get(position);

        holder.titleView.setText(message.getNews_title());
        holder.timeView.setText(message.getAdd_time());

        // Marker visible only for is_read equal to "0"; "1", null or anything else makes it
        // INVISIBLE, so the row layout does not shift.
        int isRead = "0".equals(message.getIs_read()) ? View.VISIBLE : View.INVISIBLE;
        holder.readStatusIcon.setVisibility(isRead);

        return convertView;
    }

    class ViewHolder {
        ImageView readStatusIcon;
        TextView titleView;
        TextView timeView;
    }
}
