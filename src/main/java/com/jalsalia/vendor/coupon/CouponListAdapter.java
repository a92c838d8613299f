/*
 * Feeds a list view with one row per coupon and lets the user type a note on unused coupons before
 * writing them off. getView tags the row's comment field and write-off button with the current
 * position, re-attaches the listeners, and then binds the coupon. Typed notes live in a map keyed
 * by position, outside the recycled views, so they survive scrolling; the position of the last
 * touched comment field is kept so focus can be restored on rebind. Callers set the button
 * listener with setClickListener, read notes with getComment, and reset both kinds of state with
 * clearComments.
 */
package com.jalsalia.vendor.coupon;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> coupons;
    private LayoutInflater inflater;
    /**
     * Position of the comment field last released by a touch; -1 means none. bindView gives focus
     * only to the row at this position.
     */
    private int focusedPosition = -1;
    /**
     * Typed notes by row position, created on the first non-empty text; positions without a note
     * have no entry.
     */
    private HashMap<Integer, String> comments;
    /**
     * Shared by every row's write-off button; the button's tag holds its row position.
     */
    private View.OnClickListener clickListener;

    public CouponListAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    private void bindListeners(ViewHolder holder) {
        holder.writeOffCommentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the position from the tag at touch time, so it always names the row this
                // view is currently bound to.
                int position = (Integer) v.getTag();
                if (event.getAction() == MotionEvent.ACTION_UP) focusedPosition = position;
                // Returning false leaves the touch to the EditText, so the field still takes focus
                // and places the cursor.
                return false;
            }
        });
        final EditText editText = holder.writeOffCommentEdit;
        // Detach the watcher left by this row's previous bind first; otherwise each rebind would
        // stack one more watcher on the same field.
        if (holder.commentWatcher != null) editText.removeTextChangedListener(holder.commentWatcher);
        editText.addTextChangedListener(holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text is stored; emptied text drops the stored comment. The position comes from the tag, which getView
                // rewrites on every bind.
                if (!StringUtils.isEmpty(editable.toString())) {
                    if(comments == null) comments = new HashMap<Integer, String>();
                    int position = (Integer) editText.getTag();
                    comments.put(position, editable.toString());
                } else if (comments != null) {
                    comments.remove((Integer) editText.getTag());
                }
            }
        });
        // Set on every bind, so a listener given later through setClickListener reaches a row the
        // next time that row is bound.
        holder.writeOffButton.setOnClickListener(clickListener);
    }

    /**
     * Runs after bindListeners, so setText on the comment field fires the new watcher with this
     * row's position. Restoring a note stores it again, and clearing the field to null drops any
     * entry for this position.
     */
    private void bindView(final ViewHolder holder, int position, Coupon coupon) {
        holder.snView.setText(String.valueOf(coupon.getSn()));
        holder.titleView.setText(coupon.getTitle());
        // Both dates are cleared first, so they stay blank when the range is empty, lacks the tag,
        // or has an empty side.
        holder.validTimeStartView.setText(null);
        holder.validTimeEndView.setText(null);
        if (!StringUtils.isEmpty(coupon.getEffDateRange())) {
            String effDateRange = coupon.getEffDateRange();
            int dateTagIndex = effDateRange.indexOf(context.getString(R.string.coupon_search_result_date_tag));
            if (dateTagIndex != -1) {
                // Example: with the tag found at index 10 of a 21-character range, the start is
                // characters 0 to 9 and the end is characters 11 to 20, both trimmed. The end
                // begins one character after the tag's first character.
                String validTimeStartView = effDateRange.substring(0, dateTagIndex).trim();
                String validTimeEndView = null;
                // If the tag is the last character there is no end part, and the end view stays
                // blank.
                if (dateTagIndex + 1 < effDateRange.length()) {
                    validTimeEndView = effDateRange.substring(dateTagIndex + 1, effDateRange.length()).trim();
                }
                if (!StringUtils.isEmpty(validTimeStartView)) {
                    holder.validTimeStartView.setText(validTimeStartView);
                }
                if (!StringUtils.isEmpty(validTimeEndView)) {
                    holder.validTimeEndView.setText(validTimeEndView);
                }
            }
        }
        holder.marketPriceView.setText(coupon.getMarketPrice());
        holder.salePriceView.setText(coupon.getBasePrice());

        // Hide all four optional rows, then show only those the status needs, so a recycled row
        // keeps none from its former coupon. UNRELEASED, REFUNDING and REFUNDED show none of them.
        holder.writeOffCommentEditLayout.setVisibility(View.GONE);
        holder.writeOffButtonLayout.setVisibility(View.GONE);
        holder.writeOffCommentLayout.setVisibility(View.GONE);
        holder.checkTimeLayout.setVisibility(View.GONE);
        holder.ecodeTypeView.setText(coupon.getStatusDesc());
        switch (coupon.getStatus()) {
            case RELEASED_UNUSED:
                holder.writeOffCommentEditLayout.setVisibility(View.VISIBLE);
                holder.writeOffButtonLayout.setVisibility(View.VISIBLE);
                if (comments != null && !StringUtils.isEmpty(comments.get(position))) {
                    String comment = comments.get(position);
                    holder.writeOffCommentEdit.setText(comment);
                    // Put the cursor at the end of the restored note.
                    holder.writeOffCommentEdit.setSelection(comment.length());
                } else {
                    holder.writeOffCommentEdit.setText(null);
                }

                // Only the row the user last touched gets focus back; the others drop it, so a
                // recycled field cannot keep focus for a different coupon.
                if (focusedPosition == position) {
                    holder.writeOffCommentEdit.requestFocus();
                } else {
                    holder.writeOffCommentEdit.clearFocus();
                }
                break;
            case RELEASED_USED:
                holder.writeOffCommentLayout.setVisibility(View.VISIBLE);
                holder.checkTimeLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(coupon.getRemark())) {
                    holder.writeOffComment.setText(coupon.getRemark());
                } else {
                    holder.writeOffComment.setText(null);
                }
                holder.checkTime.setText(coupon.getCheckedTime());
                break;
            case INVALID:
                holder.writeOffCommentLayout.setVisibility(View.VISIBLE);
                holder.writeOffComment.setText(R.string.coupon_state_invalid_comment);
                break;
        }
    }

    /**
     * Null if no note was typed at this position or the note was emptied.
     */
    public String getComment(int position) {
        return comments == null ? null : comments.get(position);
    }

    /**
     * Empties notes and focus but does not redraw; the list shows the change when its rows are
     * next bound.
     */
    public void clearComments() {
        focusedPosition = -1;
        if(comments != null) comments.clear();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons != null ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_list_item_layout, parent, false);
            holder.snView = (TextView) convertView.findViewById(R.id.sn);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.validTimeStartView = (TextView) convertView.findViewById(R.id.valid_time_start);
            holder.validTimeEndView = (TextView) convertView.findViewById(R.id.valid_time_end);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price);
            holder.salePriceView = (TextView) convertView.findViewById(R.id.sale_price);
            holder.ecodeTypeView = (TextView) convertView.findViewById(R.id.ecode_type);
            holder.writeOffCommentEditLayout = (TableRow) convertView.findViewById(R.id.write_off_comment_edit_layout);
            holder.writeOffCommentEdit = (EditText) convertView.findViewById(R.id.write_off_comment_edit);
            holder.writeOffButtonLayout = (TableRow) convertView.findViewById(R.id.write_off_button_layout);
            holder.writeOffButton = (Button) convertView.findViewById(R.id.write_off_button);
            holder.writeOffCommentLayout = (TableRow) convertView.findViewById(R.id.write_off_comment_layout);
            holder.writeOffComment = (TextView) convertView.findViewById(R.id.write_off_comment);
            holder.checkTimeLayout = (TableRow) convertView.findViewById(R.id.check_time_layout);
            holder.checkTime = (TextView) convertView.findViewById(R.id.check_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are set before bindListeners and bindView, because the watcher and the touch
        // listener read the position from them.
        holder.writeOffCommentEdit.setTag(position);
        holder.writeOffButton.setTag(position);
        bindListeners(holder);
        bindView(holder, position, (Coupon) getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView snView;
        TextView titleView;
        TextView validTimeStartView;
        TextView validTimeEndView;
        TextView marketPriceView;
        TextView salePriceView;
        TextView ecodeTypeView;

        TableRow writeOffCommentEditLayout;
        EditText writeOffCommentEdit;
        TableRow writeOffButtonLayout;
        Button writeOffButton;
        TableRow writeOffCommentLayout;
        TextView writeOffComment;
        TableRow checkTimeLayout;
        TextView checkTime;
        TextWatcher commentWatcher;
    }
}
