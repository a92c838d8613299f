/*
 * Binds the FilterItem list to grid cells and handles taps in one of two modes. In single mode a
 * tap sets that item's flag alone and calls the onItemClick hook, which FilterPopup overrides. In
 * multiple mode taps only toggle positions in selectedPositions, a pending set kept apart from the
 * flags until FilterPopup copies it back on confirm. Each cell carries its position and holder as
 * view tags, so one click listener serves every cell.
 */
package com.jalsalia.vendor.views.statusFilter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.DimenUtils;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_SELECT_SINGLE = 0;
    public static final int MODE_SELECT_MULTIPLE = 1;

    public ArrayList<FilterItem> items;
    /**
     * Pending multiple-mode indexes: FilterPopup fills it on show, clears it on dismiss and reads
     * it on confirm.
     */
    public ArrayList<Integer> selectedPositions;
    public int selectedIndex;
    private Context context;
    private int selectionMode;
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tags are set in bindItem; the position is the one at bind time.
            int position = (int) v.getTag(R.id.common_filter_position);
            ItemViewHolder holder = (ItemViewHolder) v.getTag(R.id.common_filter_bean);

            if (selectionMode == MODE_SELECT_SINGLE) {
                selectedIndex = position;
                selectSingle(position);
                onItemClick(position);
            }

            else {
                // A position not yet pending becomes selected, and the cell is restyled at once
                // without notifying the adapter.
                boolean selected = !selectedPositions.contains(position);
                updateItemStyle(holder, selected);

                if (selected) {
                    selectedPositions.add(position);
                } else {
                    // Boxed so that remove(Object) removes the value; remove(int) would drop the
                    // entry at that index instead.
                    selectedPositions.remove(new Integer(position));
                }
            }
        }
    };

    public FilterAdapter(Context context, ArrayList<FilterItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.selectionMode = mode;

        selectedPositions = new ArrayList<>();
    }

    /**
     * Selected cells get a 20dp check icon on the right, white text and left-aligned text;
     * unselected cells are plain, black and centred.
     */
    private void updateItemStyle(ItemViewHolder holder, boolean selected) {
        Resources resources = context.getResources();
        if (selected) {
            // draw check pic
            Drawable check = resources.getDrawable(R.mipmap.common_status_item_selected);
            int size = DimenUtils.dpToPx(20);
            check.setBounds(0, 0, size, size);

            holder.textView.setCompoundDrawables(null, null, check, null);
            holder.textView.setTextColor(resources.getColor(R.color.white));
            holder.textView.setBackgroundResource(R.drawable.common_status_item_selected);
            holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            holder.textView.setCompoundDrawables(null, null, null, null);
            holder.textView.setTextColor(resources.getColor(R.color.black));
            holder.textView.setBackgroundResource(R.drawable.common_status_item_unselected);
            holder.textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * After the loop only pos is flagged; an out-of-range pos leaves every item unselected.
     */
    private void selectSingle(int pos) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
            if (pos == i) {
                items.get(i).selected = true;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.textView.setText(item.name);
        holder.textView.setTag(R.id.common_filter_position, position);
        holder.textView.setTag(R.id.common_filter_bean, holder);
        holder.textView.setOnClickListener(itemClickListener);
        // In multiple mode, style comes from the pending selection. Otherwise it comes from the
        // committed flag.
        boolean selected = selectionMode == MODE_SELECT_MULTIPLE
                ? selectedPositions.contains(position) : item.selected;
        updateItemStyle(holder, selected);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_status_filter_item, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Hook for single-mode taps; it does nothing here.
     */
    protected void onItemClick(int pos) {

    }
}
