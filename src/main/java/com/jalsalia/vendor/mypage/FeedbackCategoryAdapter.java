/*
 * Supplies a list widget with one text row per string in the given list. Each row is inflated from
 * a single-item layout, and its label is cached in a view holder stored as the row's tag, so
 * recycled rows skip the view lookup. A null list yields zero rows.
 */
package com.jalsalia.vendor.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;

import java.util.ArrayList;

/**
 * 问题反馈时，问题类型的Adapter
 */
public class FeedbackCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> items;

    public FeedbackCategoryAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget has no position to pass to getItem or
        // getView.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it moves with the item whenever the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        // A recycled row gets its holder back from the tag set here when it was first inflated, so
        // every row must pass through this branch once.
        if (view == null) {
            viewHolder = new CategoryViewHolder();
            view = inflater.inflate(R.layout.mypage_feedback_category_single_item, parent, false);
            viewHolder.label = (TextView) view.findViewById(R.id.feedback_category_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        // The null checks skip only the text update; the row view is still returned.
        if (viewHolder != null && viewHolder.label != null && items != null) {
            viewHolder.label.setText(items.get(position));
        }
        return view;
    }

    public final class CategoryViewHolder {
        public TextView label;
    }
}
