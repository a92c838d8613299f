/*
 * Wraps one inflated dashboard item layout and keeps its root LinearLayout plus the number and
 * label text views found at construction. Callers set the texts, a click listener and a tag on the
 * root, then add getRoot() to a parent. The inflate call passes a null parent, so the root stays
 * unattached until a caller adds it.
 */
package com.jalsalia.vendor.home.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

/**
 * 仪表盘中单个功能项
 */
public class DashboardItemView {
    private Context context;

    private LinearLayout root;          //root view
    private TextView numView;           //显示数量
    private TextView labelView;         //显示标签

    public DashboardItemView(Context context) {
        this.context = context;
        root = (LinearLayout) View.inflate(this.context, R.layout.home_dashboard_item, null);
        numView = (TextView) root.findViewById(R.id.tv_num);
        labelView = (TextView) root.findViewById(R.id.tv_label);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public void setClickListener(View.OnClickListener l) {
        root.setOnClickListener(l);
    }

    public void setItemTag(Object obj) {
        root.setTag(obj);
    }

    /**
     * Only the exact string "0" gets the hint colour; any other text, including "00" or null, gets
     * the theme colour.
     */
    public void setNum(String num) {
        numView.setText(num);
        if ("0".equals(num)) {
            numView.setTextColor(context.getResources().getColor(R.color.homepage_text_hint));
        } else {
            numView.setTextColor(context.getResources().getColor(R.color.homepage_theme_main));
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }
}
