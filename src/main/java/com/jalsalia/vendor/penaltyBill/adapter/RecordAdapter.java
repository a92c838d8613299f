/*
 * Shows the processing history of one penalty bill in a RecyclerView, one row per
 * PenaltyBillDetailBean.Data.Record. onCreateViewHolder inflates a row and caches its TextViews in
 * a RecordHolder. onBindViewHolder then fills those views from the record at the same position.
 * The item count and every bind read the same list, which the adapter keeps by reference rather
 * than copying.
 */
package com.jalsalia.vendor.penaltyBill.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillDetailBean;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {
    private List<PenaltyBillDetailBean.Data.Record> records;
    /**
     * Fetched once in the constructor from the AppContext singleton, so bindRecord can build the
     * prefix text without a view's context.
     */
    private Resources resources;

    public RecordAdapter(List<PenaltyBillDetailBean.Data.Record> records) {
        this.records = records;
        this.resources = AppContext.getInstance().getResources();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindRecord is never called for a position when no list
        // was given.
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createRecordHolder.
        this.bindRecord((RecordHolder) holder, position);
    }

    public void bindRecord(RecordHolder recordHolder, int position) {
        PenaltyBillDetailBean.Data.Record record = this.records.get(position);
        // Checker name and action text are joined by one space. Java string concatenation turns a
        // null field into the text "null" instead of throwing.
        recordHolder.opName.setText(record.getCheckerName() + " " + record.getActionVal());
        recordHolder.opTime.setText(record.getCheckTime());
        // The localized prefix is followed directly by the comment, with no separator added here.
        recordHolder.recommend.setText(this.resources.getString(R.string
                .penalty_bill_detail_op_record_recommend) + record.getCheckComment());
    }

    public RecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .penalty_bill_record_item, parent, false);
        return new RecordHolder(view);
    }


    class RecordHolder extends RecyclerView.ViewHolder {
        TextView opName;
        TextView opTime;
        TextView recommend;
        TextView attachment;

        public RecordHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, so rebinding a recycled row does not search the
            // view tree again.
            this.opName = (TextView) itemView.findViewById(R.id.tv_op_name);
            this.opTime = (TextView) itemView.findViewById(R.id.tv_op_time);
            this.recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
            this.attachment = (TextView) itemView.findViewById(R.id.tv_attachment);
        }
    }
}
