/*
 * RecyclerView adapter base that inflates one fixed layout for every row and keeps rows in its own
 * list. Subclasses build the holder in createViewHolder and fill it in bindItem, and setItems
 * swaps the contents and redraws all rows.
 */
package com.jalsalia.vendor.views.commonList.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected List<T> items;
    private int layoutId;

    public BaseListAdapter(int gridLayoutId) {
        this.layoutId = gridLayoutId;
        items = new ArrayList<T>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false);
        return createViewHolder(parent, viewType, v);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        T item = items.get(position);
        // The item is fetched before the null check, so a bad position fails even for a null
        // holder.
        if (holder != null) {
            bindItem(holder, position, item);
        }
    }

    protected abstract void bindItem(V holder, final int position, T item);

    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        // Contents are copied into the adapter's own list, so later edits to the caller's list are
        // not seen until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract V createViewHolder(ViewGroup parent, int viewType, View rootView);

    public List<T> getItems() {
        return items;
    }


}
