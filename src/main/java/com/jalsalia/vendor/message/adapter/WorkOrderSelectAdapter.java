/*
 * Shows work order messages with an optional selection mode for editing. The caller switches the
 * mode with setSelectMode and changes picks with toggleSelection or clearSelections. getView reads
 * that shared state on each bind, showing a select icon in select mode and an arrow otherwise.
 * Selections are kept by row index, not by message, so each one refers to whatever message sits at
 * that index.
 */
package com.jalsalia.vendor.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.message.model.WorkOrderMessage;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单可编辑Adapter
 *
 */
public class WorkOrderSelectAdapter extends WorkOrderAdapter {

    private boolean selectMode = false;
    /**
     * Indices of selected rows; each index appears at most once, because toggleSelection adds an
     * index only when it is absent.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public WorkOrderSelectAdapter(Context context, List<WorkOrderMessage> messages) {
        super(context, messages);
    }

    public void clearSelections() {
        selectedPositions.clear();
    }

    /**
     * Adds the position if it is absent (select_type 1) or removes it if present (select_type 2),
     * then reports that type to the tracker. remove gets an Integer object so the list drops that
     * value rather than the element at that index, e.g. toggling position 3 removes the entry 3.
     */
    public void toggleSelection(int position) {
        int select_type = 2;
        if (!selectedPositions.contains(position)) {
            select_type = 1;
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(Integer.valueOf(position));
        }
        TrackerUtils.trackActivity("active_msg_edit_select", "{\"select_type\":\"" + select_type + "\"}");
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_workorder_item, null);

            holder = new ViewHolder();
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_message_item_select);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_item_time);
            holder.readStatusIcon = (ImageView) convertView.findViewById(R.id.iv_read_status);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkOrderMessage workOrderMessage = messages.get(position);

        // Both icon states are set on every bind, because a recycled row may still show the
        // previous row's icon.
        if (selectedPositions.contains(position)) {
            holder.selectIcon.setImageResource(R.mipmap.imageview_selected);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.imageview_unselected);
        }

        // Select mode swaps the arrow for the select icon; GONE frees the arrow's space.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(workOrderMessage.getTitle());
        holder.timeView.setText(workOrderMessage.getCreate_time());

        // View.VISIBLE is 0, so a status other than 0 or 1 also leaves the unread marker shown;
        // only status 1 hides it.
        int isRead = 0;
        if (workOrderMessage.getReadStatus() == 1) {
            isRead = View.INVISIBLE;
        }else if (workOrderMessage.getReadStatus() == 0){
            isRead = View.VISIBLE;
        }
        holder.readStatusIcon.setVisibility(isRead);

        return convertView;
    }

    class ViewHolder {
        ImageView selectIcon;
        ImageView readStatusIcon;
        ImageView arrowIcon;
        TextView titleView;
        TextView timeView;
    }
}
