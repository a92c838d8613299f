/*
 * Renders each subcontract as a list row showing its action name, number, status and audit type.
 * It reads from the list the caller passes in and does not copy it. getView inflates a row once,
 * keeps its four text views in a SubcontractViewHolder set as the view tag, and reuses that holder
 * for recycled rows. bindView then rewrites every view for the subcontract at that position,
 * hiding the status and audit lines when their codes are not recognized.
 */
package com.jalsalia.vendor.subcontract;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.subcontract.model.Subcontract;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

public class SubcontractListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Subcontract> subcontracts;

    public SubcontractListAdapter(Context context, ArrayList<Subcontract> subcontracts) {
        this.context = context;
        this.subcontracts = subcontracts;
        inflater = LayoutInflater.from(this.context);
    }

    private void bindView(SubcontractViewHolder holder, Subcontract subcontract) {
        // An empty action name is cleared with null so a recycled row does not keep the previous
        // subcontract's name.
        if (!StringUtils.isEmpty(subcontract.getSellingActionName())) {
            holder.proposition.setText(subcontract.getSellingActionName());
        } else {
            holder.proposition.setText(null);
        }
        holder.no.setText(context.getString(R.string.subcontract_list_item_no_pre) + subcontract.getScCode());

        String statusStr = context.getString(R.string.subcontract_list_item_status_pre);
        String statusInfo;
        // Status codes 300, 400 and 500 select the unconfirmed, confirmed and done strings. The
        // first two wrap the value in an HTML font tag so only the value is colored, 500 stays
        // plain text, and any other code hides the status line.
        switch (subcontract.getStatus()) {
            case 300:
                statusInfo = context.getString(R.string.subcontract_status_unconfirmed);
                holder.status.setText(Html.fromHtml(statusStr + "<font color='#f04d64'>" + statusInfo + "</font>"));
                holder.status.setVisibility(View.VISIBLE);
                break;
            case 400:
                statusInfo = context.getString(R.string.subcontract_status_confirmed);
                holder.status.setText(Html.fromHtml(statusStr + "<font color='#06bb51'>" + statusInfo + "</font>"));
                holder.status.setVisibility(View.VISIBLE);
                break;
            case 500:
                statusInfo = context.getString(R.string.subcontract_status_done);
                holder.status.setText(statusStr + statusInfo);
                holder.status.setVisibility(View.VISIBLE);
                break;
            default:
                holder.status.setVisibility(View.GONE);
                break;
        }

        // Audit types 1 and 2 pick the normal and electronic labels after a shared prefix. Any
        // other value, such as 0, hides the line, which also clears a recycled row that showed
        // one.
        switch (subcontract.getAuditType()) {
            case 1:
                holder.signModel.setText(context.getString(R.string.subcontract_list_item_sign_model_pre) + context.getString(R.string.subcontract_audit_type_normal));
                holder.signModel.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.signModel.setText(context.getString(R.string.subcontract_list_item_sign_model_pre) + context.getString(R.string.subcontract_audit_type_electronic));
                holder.signModel.setVisibility(View.VISIBLE);
                break;
            default:
                holder.signModel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return subcontracts == null ? 0 : subcontracts.size();
    }

    @Override
    public Object getItem(int position) {
        return subcontracts != null ? subcontracts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions only and follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubcontractViewHolder holder;
        // The view lookups run once per inflated row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null) {
            holder = new SubcontractViewHolder();
            convertView = inflater.inflate(R.layout.subcontract_list_item_layout, parent, false);

            holder.no = (TextView) convertView.findViewById(R.id.no);
            holder.proposition = (TextView) convertView.findViewById(R.id.proposition);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.signModel = (TextView) convertView.findViewById(R.id.sign_model);

            convertView.setTag(holder);
        } else {
            holder = (SubcontractViewHolder) convertView.getTag();
        }

        Subcontract subcontract = (Subcontract) getItem(position);
        bindView(holder, subcontract);

        return convertView;
    }

    class SubcontractViewHolder {
        TextView no;
        TextView proposition;
        TextView status;
        TextView signModel;
    }
}
