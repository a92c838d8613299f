/*
 * Renders filter options in a popup list, each as a text label whose background shows whether the
 * item is checked. The checked flag lives on each PopupItem, so the adapter keeps no selection of
 * its own and reads the flags every time a row is drawn.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.model.PopupItem;

import java.util.List;

public class PopupFilterAdapter extends BaseAdapter
{
    class FilterViewHolder
    {
        public TextView label;
    }

    private Context context;
    private List<PopupItem> items;

    public PopupFilterAdapter(Context context, List<PopupItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FilterViewHolder viewHolder;
        if(null == convertView)
        {
            viewHolder = new FilterViewHolder();
            // Inflating against the parent without attaching keeps the item layout's own
            // parameters for the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }
        if(null != items && items.size() > 0)
        {
            viewHolder.label.setText(items.get(position).getText());
            // A checked item gets the selected drawable. Otherwise the background is cleared to
            // transparent, so a recycled label does not keep an old highlight.
            if(items.get(position).isChecked())
            {
                viewHolder.label.setBackgroundResource(R.drawable.workorder_filter_item_selected);
            }
            else
            {
                viewHolder.label.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return convertView;
    }
}
