/*
 * Inflates the function item layout once in the constructor and keeps the root with its icon
 * ImageView and name TextView. Callers set the icon, the name and a tag on the root before placing
 * getRoot() into a parent. The root starts with no parent because inflate is given null.
 */
package com.jalsalia.vendor.home.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class FuncItemView {
    private Context context;

    private View root;                  // root view
    private ImageView icon;             // 图标
    private TextView nameView;          // 显示名称

    public FuncItemView(Context context) {
        this.context = context;
        root = View.inflate(this.context, R.layout.home_func_item, null);
        icon = (ImageView) root.findViewById(R.id.iv_func_icon);
        nameView = (TextView) root.findViewById(R.id.tv_func_name);
    }

    public View getRoot() {
        return root;
    }

    public void setIconResource(int resid) {
        icon.setImageResource(resid);
    }

    public void setItemTag(Object obj) {
        root.setTag(obj);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
