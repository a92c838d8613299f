/*
 * Base for the list adapters. It holds the context, an inflater and the backing list, reports a
 * count of 0 and a null item when the list is null, and uses the position as the item id.
 * Subclasses supply getView and cast elements to their own type.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

abstract class BaseDataAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference, so rows the owner adds appear after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<?> list;

	BaseDataAdapter(Context context, ArrayList<?> list) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
