/*
 * Shows a list of JitDelayOrder entries in a RecyclerView and opens a detail screen when one is
 * tapped. onCreateViewHolder inflates one row layout and wraps it in an OrderViewHolder with its
 * views already looked up. onBindViewHolder fills those views from the order at that position and
 * attaches the tap handler. The adapter keeps the list reference it is given rather than a copy,
 * and updateOrders swaps that reference and refreshes every row.
 */
package com.jalsalia.vendor.jitDelay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jitDelay.bean.JitDelayOrder;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayDetailActivity;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.List;

/**
 * 即时订单适配器
 */

public class JitDelayOrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private List<JitDelayOrder> orders;
    private Context context;

    public JitDelayOrderAdapter(List<JitDelayOrder> orders,Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        int count = 0;
        if (orders != null) {
            count = orders.size();
        }
        return count;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindOrder(holder,position);
    }

    public void bindOrder(OrderViewHolder holder, int position) {
        final JitDelayOrder order = orders.get(position);
        // Each line is a localized label followed by the value through plain string concatenation,
        // so a null value shows as the text "null".
        holder.orderText.setText(context.getString(R.string.jit_delay_list_item_order)+order.getOrderSn());
        holder.barCodeText.setText(context.getString(R.string.jit_delay_list_item_bar_code)+order.getGoodSn());
        holder.stockoutText.setText(context.getString(R.string.jit_delay_list_item_out_of_stock_num)+String.valueOf(order.getShortAmount()));
        holder.deliveryOrderText.setText(context.getString(R.string.jit_delay_list_item_delivery_order)+order.getVipDeliveryNo());
        holder.areaText.setText(context.getString(R.string.jit_delay_list_item_delivery_area)+order.getOrderArea());
        holder.brandText.setText(context.getString(R.string.jit_delay_list_item_delivery_brand)+order.getBrandName());
        holder.pushTimeText.setText(context.getString(R.string.jit_delay_list_item_delivery_push_time)+order.getCreateTime());
        holder.arriveTimeText.setText(context.getString(R.string.jit_delay_list_item_delivery_actually_arrive)+order.getArriveTime());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JitDelayDetailActivity.class);
                // The order goes in as a Parcelable under the key "jit_delay_order" and is
                // flattened by JitDelayOrder.writeToParcel.
                intent.putExtra("jit_delay_order",order);
                // The tracking event is recorded before the activity starts.
                TrackerUtils.trackActivity("active_jitdelay_list");
                context.startActivity(intent);
            }
        });
    }

    public void updateOrders(List<JitDelayOrder> orders){
        this.orders = orders;
        // notifyDataSetChanged rebinds every visible row, because the new list carries no
        // information about which rows changed.
        notifyDataSetChanged();
    }

    public OrderViewHolder createOrderHolder(ViewGroup parent, int viewType){
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.jit_delay_list_item,parent,false);
        return new OrderViewHolder(view,true);
    }
}
