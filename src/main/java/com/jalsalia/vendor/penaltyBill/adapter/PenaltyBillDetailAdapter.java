/*
 * Lists the fee detail rows of one penalty bill, choosing the source list and the row labels by
 * fee type: 0 for work orders, -1 for jit entries, -2 for price differences and -3 for mistake
 * orders. Each row shows up to five label/value lines and hides the unused ones. While collapsed,
 * at most three rows are shown; setExpanded switches to the full list and redraws. getDataSize
 * reports the full size whatever the expanded state.
 */
package com.jalsalia.vendor.penaltyBill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillFeeDetailBean;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.List;

public class PenaltyBillDetailAdapter extends RecyclerView.Adapter {
    /**
     * This untyped list serves only for counting; bindItem fetches each entry from the bean again,
     * using the same fee type.
     */
    private List dataList;
    private int feeType;
    private PenaltyBillFeeDetailBean bean;
    public boolean expanded = false;

    public PenaltyBillDetailAdapter(PenaltyBillFeeDetailBean bean, int feeType) {
        super();
        this.feeType = feeType;
        this.bean = bean;
        // Any other fee type leaves dataList null, so getItemCount returns 0 and bindItem never
        // runs.
        switch (this.feeType) {
            case 0:
                dataList = bean.getData().getWorkOrderList();
                break;
            case -1:
                dataList = bean.getData().getJitList();
                break;
            case -2:
                dataList = bean.getData().getPriceDiffList();
                break;
            case -3:
                dataList = bean.getData().getMistakeOrderList();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    // 未展开时最多显示3条
    @Override
    public int getItemCount() {
        // For example, 5 entries show 3 rows while collapsed and 5 when expanded; 2 entries show 2
        // rows either way.
        int size = 0;
        if (dataList == null) {
            size = 0;
        } else if (expanded) {
            size = dataList.size();
        } else {
            if (dataList.size() < 3) {
                size = dataList.size();
            } else {
                size = 3;
            }
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailViewHolder) holder, position);
    }

    public void bindItem(DetailViewHolder holder, int position) {
        // Each case reads the same list the constructor chose for that fee type, so every position
        // stays below the count returned by getItemCount.
        switch (feeType) {
            case -3:
                PenaltyBillFeeDetailBean.Data.MistakeOrder mistakeOrder = (PenaltyBillFeeDetailBean.Data.MistakeOrder) bean.getData().getMistakeOrderList().get(position);
                holder.rowOne.setVisibility(View.VISIBLE);
                holder.rowTwo.setVisibility(View.VISIBLE);
                holder.rowThree.setVisibility(View.VISIBLE);
                // Each case sets all five row visibilities, so a bound row never keeps a
                // visibility from the layout's defaults or from an earlier binding.
                holder.rowFour.setVisibility(View.GONE);
                holder.rowFive.setVisibility(View.GONE);

                holder.rowOne.setPreText(R.string.penalty_bill_detail_bill_detail_mistakeorder_order_sn);
                holder.rowTwo.setPreText(R.string.penalty_bill_detail_bill_detail_mistakeorder_barcode);
                holder.rowThree.setPreText(R.string.penalty_bill_detail_bill_detail_mistakeorder_sub_type);
                holder.rowOne.setText(mistakeOrder.getOrderId());
                holder.rowTwo.setText(mistakeOrder.getBarcode());
                holder.rowThree.setText(mistakeOrder.getSmallType());
                break;
            case -2:
                PenaltyBillFeeDetailBean.Data.PriceDiff priceDiff = (PenaltyBillFeeDetailBean.Data.PriceDiff) bean.getData().getPriceDiffList().get(position);
                holder.rowOne.setVisibility(View.VISIBLE);
                holder.rowTwo.setVisibility(View.VISIBLE);
                holder.rowThree.setVisibility(View.VISIBLE);
                holder.rowFour.setVisibility(View.VISIBLE);
                holder.rowFive.setVisibility(View.VISIBLE);

                holder.rowOne.setPreText(R.string.penalty_bill_detail_bill_detail_pricediff_register_warehouse);
                holder.rowTwo.setPreText(R.string.penalty_bill_detail_bill_detail_pricediff_po);
                holder.rowThree.setPreText(R.string.penalty_bill_detail_bill_detail_pricediff_barcode);
                holder.rowFour.setPreText(R.string.penalty_bill_detail_bill_detail_pricediff_system_desc_price);
                holder.rowFive.setPreText(R.string.penalty_bill_detail_bill_detail_pricediff_real_price);

                holder.rowOne.setText(priceDiff.getRegisterWarehouse());
                holder.rowTwo.setText(priceDiff.getPo());
                holder.rowThree.setText(priceDiff.getBarcode());
                // String.valueOf turns these values into text before they are passed to setText.
                holder.rowFour.setText(String.valueOf(priceDiff.getSystemDescribePrice()));
                holder.rowFive.setText(String.valueOf(priceDiff.getRealityPrice()));

                break;
            case -1:
                PenaltyBillFeeDetailBean.Data.Jit jit = (PenaltyBillFeeDetailBean.Data.Jit) bean.getData().getJitList().get(position);
                holder.rowOne.setVisibility(View.VISIBLE);
                holder.rowTwo.setVisibility(View.VISIBLE);
                holder.rowThree.setVisibility(View.VISIBLE);
                holder.rowFour.setVisibility(View.VISIBLE);
                holder.rowFive.setVisibility(View.GONE);
                holder.rowOne.setPreText(R.string.penalty_bill_detail_bill_detail_jit_order_sn);
                holder.rowTwo.setPreText(R.string.penalty_bill_detail_bill_detail_jit_barcode);
                holder.rowThree.setPreText(R.string.penalty_bill_detail_bill_detail_jit_fee_amount);
                holder.rowFour.setPreText(R.string.penalty_bill_detail_bill_detail_jit_lack_reason);
                holder.rowOne.setText(jit.getOrderSn());
                holder.rowTwo.setText(jit.getSku());
                // The fee amount goes through String.valueOf, while the order number, SKU and
                // reason are passed to setText as they are.
                holder.rowThree.setText(String.valueOf(jit.getExpAmount()));
                holder.rowFour.setText(jit.getOutOfStockReason());

                break;
            case 0:
                PenaltyBillFeeDetailBean.Data.WorkOrder workOrder = (PenaltyBillFeeDetailBean.Data.WorkOrder) bean.getData().getWorkOrderList().get(position);
                holder.rowOne.setVisibility(View.VISIBLE);
                holder.rowTwo.setVisibility(View.VISIBLE);
                holder.rowThree.setVisibility(View.VISIBLE);
                holder.rowFour.setVisibility(View.GONE);
                holder.rowFive.setVisibility(View.GONE);

                holder.rowOne.setPreText(R.string.penalty_bill_detail_bill_detail_workorder_problem_order_no);
                holder.rowTwo.setPreText(R.string.penalty_bill_detail_bill_detail_workorder_overtime_time);
                holder.rowThree.setPreText(R.string.penalty_bill_detail_bill_detail_workorder_remark);
                holder.rowOne.setText(workOrder.getWorkOrderNumber());
                holder.rowTwo.setText(workOrder.getTimeoutCount());
                holder.rowThree.setText(workOrder.getBak());
                break;
        }
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        DetailPageItemView rowOne;
        DetailPageItemView rowTwo;
        DetailPageItemView rowThree;
        DetailPageItemView rowFour;
        DetailPageItemView rowFive;

        public DetailViewHolder(View itemView) {
            super(itemView);
            rowOne = (DetailPageItemView) itemView.findViewById(R.id.tv_item_1);
            rowTwo = (DetailPageItemView) itemView.findViewById(R.id.tv_item_2);
            rowThree = (DetailPageItemView) itemView.findViewById(R.id.tv_item_3);
            rowFour = (DetailPageItemView) itemView.findViewById(R.id.tv_item_4);
            rowFive = (DetailPageItemView) itemView.findViewById(R.id.tv_item_5);
        }
    }

    public void setExpanded(boolean expanded) {
        // The flag changes the row count, so the whole list must be notified rather than
        // individual items.
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View penaltyBillFeeView = layoutInflater.inflate(R.layout.penalty_bill_fee_detail_item, parent, false);
        return new DetailViewHolder(penaltyBillFeeView);
    }

    public int getDataSize() {
        // Unlike getItemCount, this ignores the expanded flag and returns the full size, or 0 when
        // there is no list.
        return dataList == null ? 0 : dataList.size();
    }
}
