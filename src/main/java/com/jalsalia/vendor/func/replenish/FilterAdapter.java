/*
 * Feeds a grid of PopupData filter options. Each cell shows the option's text, with a highlight
 * drawable when its checked flag is set and a transparent background otherwise. The list is held
 * by reference, so callers change the flags in place and then call notifyDataSetChanged to
 * repaint.
 */
package com.jalsalia.vendor.func.replenish;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.func.replenish.model.PopupData;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private Context context;
	private List<PopupData> tabs;

	class FilterViewHolder {
		public TextView tab;
	}

	public FilterAdapter(Context context, List<PopupData> tabs) {
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Object getItem(int position) {
	    return tabs == null ? null:tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final FilterViewHolder holder;
		if (convertView == null) {
			holder = new FilterViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popup_window_filter_item, parent, false);
			holder.tab = (TextView) convertView.findViewById(R.id.item);
			// Recycled cells carry their holder as the view tag, so the TextView lookup runs once
			// per inflated view.
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		if(tabs != null && tabs.size() > 0){
		    holder.tab.setText(tabs.get(position).getText());
		    
    		// The background is set in both branches because a recycled cell may still show the
    		// previous option's highlight.
    		if(tabs.get(position).isChecked()){
    		    holder.tab.setBackgroundResource(R.drawable.replenishment_filter_item_selected);
    		}else{
    		    holder.tab.setBackgroundColor(Color.TRANSPARENT);
    		}
		}
		return convertView;
	}

}
