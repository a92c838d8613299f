/*
 * Shows a fixed array of strings as list rows with one label each, reusing rows through a holder
 * kept in the view tag. The array is copied at construction, so later changes to the caller's
 * array do not reach the list.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class OptionListAdapter extends BaseAdapter
{
    private Context context;
    private String[] options;

    class OptionViewHolder
    {
        TextView label;
    }

    public OptionListAdapter(Context context, String[] options)
    {
        this.context = context;
        // The copy keeps the caller's later edits to its array out of this adapter.
        this.options = options.clone();
    }

    @Override
    public int getCount()
    {
        return null == options ? 0 : options.length;
    }

    @Override
    public Object getItem(int position)
    {
        // An empty array gives null instead of indexing past its end.
        return (null == options || 0 == options.length) ? null : options[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OptionViewHolder holder;
        
        if(null == convertView)
        {
            holder = new OptionViewHolder();
            convertView = View.inflate(context, R.layout.workorder_option_list_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_option_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // getCount bounds the position, so it always falls in 0..options.length-1.
        holder.label.setText(options[position]);
        
        return convertView;
    }
}
