/*
 * Turns each PickInfo in the adapter's list into one row of a pick list, filling eight text fields
 * from localized format strings. getView inflates pick_list_item_layout only when no recycled row
 * is passed in, caches the row's TextViews in a ViewHolder stored as the view's tag, and then
 * always calls bindView to write the current item's values. The list, inflater and context it uses
 * come from BaseDataAdapter. Blank text fields show as empty, blank counts show as "0", and the
 * undelivered figure is computed rather than read from the item.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.TimeTextUtils;
import com.jalsalia.vendor.jit.model.PickInfo;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;

public class PickListAdapter extends BaseDataAdapter {

    /**
     * Passes the context and items to BaseDataAdapter, which holds them as the list and context
     * used by getView and bindView.
     */
    public PickListAdapter  (Context context, ArrayList<PickInfo> items) {
        super(context, items);
    }

    /**
     * Gives "" whenever StringUtils.isEmpty reports the text empty, so String.format never prints
     * the text of a blank value into the row.
     */
    private String emptyIfBlank (String text) {
        return StringUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Same check as emptyIfBlank, but a blank count shows as "0" rather than as nothing.
     */
    private String zeroIfBlank (String text) {
        return StringUtils.isEmpty(text) ? "0" : text;
    }

    private void bindView(final ViewHolder viewHolder, PickInfo info) {
        viewHolder.pickNoText.setText(String.format(context.getString(R.string.jit_pick_list_item_pick_no), emptyIfBlank(info.getPick_no())));
        viewHolder.sellingActionText.setText(String.format(context.getString(R.string.jit_pick_list_item_selling_action), emptyIfBlank(info.getSelling_action())));
        // Puts a space before every comma in the PO text, so "A,B,C" becomes "A ,B ,C".
        viewHolder.poText.setText(String.format(context.getString(R.string.jit_pick_list_item_po), emptyIfBlank(info.getPo()).replaceAll(",", " ,")));
        viewHolder.sellingAreaText.setText(String.format(context.getString(R.string.jit_pick_list_item_selling_area), emptyIfBlank(info.getB2cWarehouseName())));

        // The creation time is trimmed before TimeTextUtils.formatShortTime shortens it; a blank
        // time reaches that method as "".
        viewHolder.createTimeText.setText(String.format(context.getString(R.string.jit_pick_list_item_create_time), TimeTextUtils.formatShortTime(emptyIfBlank(info.getCreate_time()).trim())));
        viewHolder.pickNumText.setText(String.format(context.getString(R.string.jit_pick_list_item_pick_num), zeroIfBlank(info.getPick_num())));
        viewHolder.deliveryNumText.setText(String.format(context.getString(R.string.jit_pick_list_item_delivery_num), zeroIfBlank(info.getDelivery_num())));

        // Stays 0 when either count does not parse, so the row still shows a number. Example:
        // pick_num "10" and delivery_num_new "4" give 6. The delivered count shown above comes
        // from getDelivery_num, but this difference uses getDelivery_num_new.
        int deliveryNum = 0;
        try {
            deliveryNum = Integer.parseInt(info.getPick_num()) - Integer.parseInt(info.getDelivery_num_new());
        }
        catch (NumberFormatException e) {
            // Integer.parseInt also throws NumberFormatException for null, so a missing count ends
            // up here as well and is only logged.
            VendorLog.logException("vendor", e);
        }
        viewHolder.undeliveryNumText.setText(String.format(context.getString(R.string.jit_pick_list_item_undelivery_num), String.valueOf(deliveryNum)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty or missing list yields no row view at all.
        if (list == null || list.size() == 0) {
            return null;
        }
        PickInfo info = (PickInfo) list.get(position);
        ViewHolder viewHolder = null;
        // The findViewById lookups run only when a new row is inflated; a recycled row gets its
        // cached holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pick_list_item_layout, parent, false);
            viewHolder.pickNoText = (TextView) convertView.findViewById(R.id.pick_no);
            viewHolder.sellingActionText = (TextView) convertView.findViewById(R.id.selling_action);
            viewHolder.poText = (TextView) convertView.findViewById(R.id.po);
            viewHolder.sellingAreaText = (TextView) convertView.findViewById(R.id.selling_area);

            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.pickNumText = (TextView) convertView.findViewById(R.id.pick_num);
            viewHolder.deliveryNumText = (TextView) convertView.findViewById(R.id.delivery_num);
            viewHolder.undeliveryNumText = (TextView) convertView.findViewById(R.id.undelivery_num);

            // The tag must be set here, because the else branch casts it back to ViewHolder for
            // every recycled row.
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindView(viewHolder, info);

        return convertView;
    }

    /**
     * Holds the row's eight TextViews so rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder {
        TextView pickNoText;
        TextView sellingActionText;
        TextView poText;
        TextView sellingAreaText;

        TextView createTimeText;
        TextView pickNumText;
        TextView deliveryNumText;
        TextView undeliveryNumText;
    }
}
