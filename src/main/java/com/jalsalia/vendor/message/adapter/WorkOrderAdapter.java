/*
 * Base adapter that holds a list of work order messages and answers count, item and id queries
 * from it. The rows themselves are built by subclasses such as WorkOrderSelectAdapter, which
 * override getView.
 */
package com.jalsalia.vendor.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vendor.message.model.WorkOrderMessage;

import java.util.List;

/**
 * 工单Adapter
 *
 */
public class WorkOrderAdapter extends BaseAdapter {

    /**
     * Protected so subclasses build rows from the same context and list.
     */
    protected Context context;
    protected List<WorkOrderMessage> messages;

    public WorkOrderAdapter(Context context, List<WorkOrderMessage> messages) {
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
        return null;
    }
}
