/*
 * Shows one checkbox row per warehouse, after a first row that stands for the whole order, and
 * keeps each row's pick and replenish choices in the shared JitPickItem list. getView recycles
 * rows through a ViewHolder that rebinds from the item every time, so the item fields, not the
 * widgets, carry the state. Clicks arrive in ViewHolder.onViewClicked, which updates items
 * directly and calls notifyDataSetChanged only when other rows must redraw. A click on row 0 goes
 * to setAllChecked instead. Checking pick on a row disables and grays its replenish box through
 * updateDamageState.
 */
package com.jalsalia.vendor.jitCreatePick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jitCreatePick.model.JitPickItem;

import java.util.List;

public class JitPickAdapter extends BaseAdapter {
    /**
     * The list is held by reference. The fragment that builds it reads the same items when it
     * submits.
     */
    private List<JitPickItem> items;
    private Context context;
    private LayoutInflater inflater;

    public JitPickAdapter(Context context, List<JitPickItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jit_pick_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored in its tag, so bind and setPosition must
            // both run on every call.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(items.get(position));
        viewHolder.setPosition(position);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.cb_pick)
        CheckBox cbPick;
        @BindView(R.id.cb_replenish)
        CheckBox cbReplenish;
        @BindView(R.id.tv_warehouse)
        TextView tvWarehouse;
        private JitPickItem item;
        /**
         * Set on every getView so a recycled holder acts on its current row. 0 means the
         * whole-order row.
         */
        private int position;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bind(JitPickItem item) {
            this.item = item;
            tvWarehouse.setText(item.getWarehouseName());
            cbPick.setChecked(item.isCheckNormal());
            cbPick.setText(item.getNormal_total() + "");

            cbReplenish.setChecked(item.isCheckDamage());
            cbReplenish.setText(item.getDamage_total() + "");

            // Reapplies the item's own enable flag so a recycled row does not keep the replenish
            // state of the row it showed before.
            updateDamageState(item, cbReplenish, item.isDamageEnable());
        }

        @OnClick({R.id.cb_pick, R.id.cb_replenish})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.cb_pick:
                    // The CheckBox has already toggled itself when this runs, so the previous
                    // state is read from the item, not the view.
                    boolean old = item.isCheckNormal();
                    if (position == 0) { // 全部
                        setAllChecked(!old, false);
                        break;
                    }

                    // Unchecking pick re-enables replenish but leaves its checked state as it was.
                    if (old) {
                        item.setCheckNormal(false);
                        item.setDamageEnable(true);
                        updateDamageState(item, cbReplenish, true);

                        // 取消
                        JitPickItem whole = items.get(0);
                        // Row 0 can no longer be fully checked, so it is cleared and the list is
                        // redrawn to show that.
                        if (null != whole && whole.isCheckNormal()) {
                            whole.setCheckNormal(false);
                            notifyDataSetChanged();
                        }
                    } else {
                        item.setCheckNormal(true);
                        // Replenish is auto-checked only when there is something to replenish.
                        // With a damage total of 0 it stays as it was.
                        if (item.getDamage_total() > 0) {
                            // 选了正品，补货也就默认勾选
                            item.setCheckDamage(true);
                            // Set on the widget directly because this path does not call
                            // notifyDataSetChanged.
                            cbReplenish.setChecked(true);
                        }

                        item.setDamageEnable(false);
                        updateDamageState(item, cbReplenish, false);
                    }
                    break;
                case R.id.cb_replenish:
                    boolean old_damage = item.isCheckDamage();
                    if (position == 0) { // 全部
                        setAllChecked(!old_damage, true);
                        break;
                    }

                    JitPickItem item_0 = items.get(0);
                    if (old_damage) {
                        item.setCheckDamage(false);
                        if (null != item_0 && item_0.isCheckDamage()) {
                            item_0.setCheckDamage(false);
                            notifyDataSetChanged();
                        }
                    } else {
                        item.setCheckDamage(true);
                    }
                    break;
            }
        }
    }

    /**
     * Also writes the flag back to the item, so later binds and setAllChecked see the same enabled
     * state.
     */
    private void updateDamageState(JitPickItem item, CheckBox cbReplenish, boolean isDamageEnable) {
        int color;
        if (isDamageEnable) {
            color = context.getResources().getColor(R.color.black);
        } else {
            color = context.getResources().getColor(R.color.common_color_general_3);
        }
        cbReplenish.setTextColor(color);
        item.setDamageEnable(isDamageEnable);
        cbReplenish.setEnabled(isDamageEnable);
    }

    /**
     * Applies a row-0 click to every row, row 0 included. For pick, checking sets pick and
     * replenish on all rows, whatever their damage total, and disables replenish on rows 1 onward.
     * Unchecking clears pick and re-enables replenish but leaves replenish checks. For replenish,
     * only rows whose replenish is enabled change.
     */
    private void setAllChecked(boolean checked, boolean isDamage) {

        for (int i = 0; i < items.size(); i++) {
            JitPickItem item = items.get(i);
            if (!isDamage) {
                if (checked) {
                    item.setCheckNormal(true);
                    item.setCheckDamage(true);
                    if (i != 0) {
                        item.setDamageEnable(false);
                    }
                } else {
                    item.setCheckNormal(false);
                    item.setDamageEnable(true);
                }
            } else {
                if (item.isDamageEnable()) {
                    item.setCheckDamage(checked);
                }
            }

        }

        notifyDataSetChanged();
    }

}
