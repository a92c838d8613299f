/*
 * Supplies category names as list rows and reuses each row's text view through a holder stored in
 * the view tag. The backing list may be null, which gives zero rows. setCatagories swaps the list
 * by reference and does not call notifyDataSetChanged itself. The nested SelectListener carries a
 * pair of positions from a popup tap back to the code that opened the popup.
 */
package com.jalsalia.vendor.workorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.model.Catagory;

import java.util.List;

public class CatagorySpinnerAdapter extends BaseAdapter
{

    class SpinnerViewHolder
    {
        TextView label;
    }

    private List<Catagory> catagories;
    private LayoutInflater inflater;

    public CatagorySpinnerAdapter(Context context, List<Catagory> catagories)
    {
        this.catagories = catagories;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    void setCatagories(List<Catagory> catagories)
    {
        this.catagories = catagories;
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so the list never asks getView for a row and the
        // unguarded get in getView is not reached.
        return null == catagories ? 0 : catagories.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null == catagories ? null : catagories.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SpinnerViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so the text view is looked up only
        // once per inflated row.
        if(null == convertView)
        {
            convertView = inflater.inflate(R.layout.catagory_spiner_item_layout, null);
            viewHolder = new SpinnerViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(catagories.get(position).getName());
        return convertView;
    }

    interface SelectListener
    {
        /**
         * catagoryPosition is the value given to setOnSelectListener, and serviceItemPosition is
         * the index of the tapped row.
         */
        void onSelected(int catagoryPosition, int serviceItemPosition);
    }
}
