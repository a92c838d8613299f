/*
 * Shows penalty bill cards with the fee item, amounts, status and request date. In selection mode,
 * tapping a card toggles its checkbox and records its position in selectedPositions instead of
 * opening the detail screen. After each toggle, the listener receives the tapped position and the
 * new count. getSelectedIds maps the recorded positions back to items and joins their exp ids with
 * commas. View holders animate the checkbox column between 0 and 33 dp wide, and the animating
 * flag stays true until an animation started with refresh ends.
 */
package com.jalsalia.vendor.penaltyBill.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillBean;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillDetailActivity;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.commonList.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PenaltyBillAdapter extends BaseListAdapter {

    /**
     * Read both at bind time and at click time; after changing it, rebind the rows (for example
     * with refreshSelection) so the checkbox columns follow.
     */
    public boolean selectMode = false;
    /**
     * Entries are list positions, not ids, so each one refers to whatever item sits at that
     * position when it is read.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    private OnItemSelectListener callback;
    /**
     * Set true when a holder animation starts, and set back to false only when an animation
     * started with refresh set to true ends.
     */
    public boolean animating = false;

    public interface OnItemSelectListener {
        void onSelectionChanged(int position, int selectCount);
    }

    // "yyyy-MM-dd HH:mm:ss" 格式的日期只保留 "yyyy-MM-dd" 部分
    private String trimToDate(String dateText) {
        // Only text exactly 19 characters long (the length of the pattern) is cut down to its
        // first 10 characters. Text of any other length is returned unchanged.
        if (StringUtils.isNotEmpty(dateText) && dateText.length() == "yyyy-MM-dd HH:mm:ss".length()) {
            return dateText.substring(0, "yyyy-MM-dd".length());
        } else {
            return dateText;
        }
    }

    public PenaltyBillAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View view) {
        return createPenaltyBillViewHolder(parent, viewType, view);

    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object obj) {
        // The object is cast to PenaltyBill, so the base list must hold only that type.
        bindPenaltyBill((PenaltyBillViewHolder) holder, position, (PenaltyBillBean.DataBean.PenaltyBill) obj);
    }

    public void setCallback(OnItemSelectListener callback) {
        this.callback = callback;
    }

    protected void bindPenaltyBill(final PenaltyBillViewHolder holder, final int position, final PenaltyBillBean.DataBean.PenaltyBill item) {
        // The column width and checkbox visibility are reset on every bind, because a recycled
        // holder may come from a row shown in the other mode.
        holder.setSelectable(selectMode);
        holder.feeItemView.setText(String.format(AppContext.getContext().getString(R.string.penalty_bill_list_item_fee_item), item.getExpDetailName()));
        holder.feeAmountView.setText(String.format(AppContext.getContext().getString(R.string.penalty_bill_list_item_fee_amount), String.valueOf(item.getExpAmount())));
        holder.confirmAmountView.setText(String.format(AppContext.getContext().getString(R.string.penalty_bill_list_item_confirm_amount), String.valueOf(item.getConfirmAmount())));
        holder.statusView.setText(String.format(AppContext.getContext().getString(R.string.penalty_bill_list_item_status), item.getStatusVal()));
        holder.requestDateView.setText(String.format(AppContext.getContext().getString(R.string.penalty_bill_list_item_request_date),
                trimToDate(item.getCreateDate())));

        // Outside selection mode the checkbox state is left as it is, because setSelectable has
        // already hidden it.
        if (selectMode) {
            if (selectedPositions.contains(new Integer(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // A new listener is set on each bind, so it captures this bind's position and item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    if (selectedPositions.contains(new Integer(position))) {
                        holder.checkBox.setChecked(false);
                        // Passing an Integer object calls remove(Object), which removes the
                        // matching value; a plain int would call remove(int) and delete whatever
                        // entry sits at that index.
                        selectedPositions.remove(new Integer(position));
                    } else {
                        holder.checkBox.setChecked(true);
                        selectedPositions.add(Integer.valueOf(position));
                    }
                    if (callback != null) {
                        // The count is taken after the toggle: with two cards selected, tapping a
                        // third reports 3.
                        callback.onSelectionChanged(position, selectedPositions.size());
                    }
                } else {
                    // Outside selection mode, the tap opens the detail screen with the bill's
                    // expId, expDetailType and status as extras.
                    VCActivity.getLauncher().setTarget(PenaltyBillDetailActivity.class).
                            putExtra("expId", item.getExpId()).
                            putExtra("expDetailType", item.getExpDetailType()).
                            putExtra("status", item.getStatus()).
                            launch(0, null);
                }

            }
        });
    }

    protected PenaltyBillViewHolder createPenaltyBillViewHolder(ViewGroup parent, int viewType, View view) {
        return new PenaltyBillViewHolder(view);
    }

    public String getSelectedIds() {
        // The ids follow selection order, and each is followed by a comma. For example, positions
        // [2, 0] holding ids 7 and 9 build "7,9,", which is trimmed to "7,9". An empty selection
        // returns "".
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selectedPositions.size(); i++) {
            PenaltyBillBean.DataBean.PenaltyBill bean = (PenaltyBillBean.DataBean.PenaltyBill)
                    items.get(selectedPositions.get(i).intValue());
            ids.append(bean.getExpId()).append(",");
        }
        return ids.length() == 0 ? "" : ids.substring(0, ids.length() - 1).toString();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public void refreshSelection() {
        notifyDataSetChanged();
    }

    public class PenaltyBillViewHolder extends RecyclerView.ViewHolder {
        TextView feeItemView, feeAmountView, confirmAmountView, statusView, requestDateView;
        LinearLayout itemLayout;
        CheckBox checkBox;
        RelativeLayout checkContainer;
        CardView cardView;

        public void animateSelection(final boolean showCheck, final boolean refresh) {
            // Every animation clears the selection, so entering or leaving selection mode starts
            // with nothing selected.
            selectedPositions.clear();

            // The animated value runs from 0 to 33 dp and is added to or subtracted from the
            // starting width. A 0-width column grows to 33 dp, and a 33 dp column shrinks to 0.
            ValueAnimator animator = ValueAnimator.ofInt(0, DimenUtils.dpToPx(33));
            // The width is measured once, before the animation starts, so each frame offsets from
            // the same base instead of compounding.
            final int baseWidth = checkContainer.getMeasuredWidth();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = checkContainer.getLayoutParams();
                    if (showCheck) {
                        params.width = baseWidth + value;
                    } else {
                        params.width = baseWidth - value;
                    }
                    // Changing the params width alone does not re-measure the view; requestLayout
                    // makes the new width take effect on each frame.
                    checkContainer.requestLayout();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When widening, the checkbox appears only after the column is full width.
                    // When hiding, it turns invisible before the shrink starts.
                    if (showCheck) {
                        checkBox.setVisibility(View.VISIBLE);
                    }
                    // Only an animation started with refresh rebinds all rows and clears the
                    // animating flag.
                    if (refresh) {
                        notifyDataSetChanged();
                        animating = false;
                    }
                }
            });

            if (!showCheck) checkBox.setVisibility(View.INVISIBLE);
            animating = true;
            animator.setDuration(200).start();
        }

        /**
         * Sets the final state immediately, without animation; bindPenaltyBill calls it on every
         * bind.
         */
        public void setSelectable(boolean isSelect) {
            if (isSelect) {
                checkBox.setVisibility(View.VISIBLE);
                // 33 dp matches the end width of the widening animation, so a bound row looks the
                // same as an animated one.
                checkContainer.getLayoutParams().width = DimenUtils.dpToPx(33);
                checkContainer.requestLayout();
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                checkContainer.getLayoutParams().width = DimenUtils.dpToPx(0);
                checkContainer.requestLayout();
            }
        }

        public PenaltyBillViewHolder(View itemView) {
            super(itemView);
            feeItemView = (TextView) itemView.findViewById(R.id.tv_fee_item);
            feeAmountView = (TextView) itemView.findViewById(R.id.tv_fee_amount);
            confirmAmountView = (TextView) itemView.findViewById(R.id.tv_confirm_amount);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            requestDateView = (TextView) itemView.findViewById(R.id.tv_request_date);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            checkBox = (CheckBox) itemView.findViewById(R.id.chk_select);
            checkContainer = (RelativeLayout) itemView.findViewById(R.id.rl_chk);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
        }
    }
}
