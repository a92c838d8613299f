/*
 * Holds the nine views of one order row, each found once by id so that binding does not search the
 * layout again.
 */
package com.jalsalia.vendor.jitDelay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private so JitDelayOrderAdapter, in the same package, can set their
     * text directly.
     */
    LinearLayout itemLayout;
    TextView orderText;
    TextView barCodeText;
    TextView stockoutText;
    TextView deliveryOrderText;
    TextView areaText;
    TextView brandText;
    TextView pushTimeText;
    TextView arriveTimeText;

    public OrderViewHolder(View itemView,boolean visible) {
        super(itemView);
        // When visible is false no lookup happens and every view field stays null;
        // JitDelayOrderAdapter.createOrderHolder passes true.
        if(visible){
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_jit_delay_item);
            orderText = (TextView) itemView.findViewById(R.id.tv_order);
            barCodeText = (TextView) itemView.findViewById(R.id.tv_bar_code);
            stockoutText = (TextView) itemView.findViewById(R.id.tv_stockout_num);
            deliveryOrderText = (TextView) itemView.findViewById(R.id.tv_delivery_order);
            areaText = (TextView) itemView.findViewById(R.id.tv_area);
            brandText = (TextView) itemView.findViewById(R.id.tv_brand);
            pushTimeText = (TextView) itemView.findViewById(R.id.tv_push_time);
            arriveTimeText = (TextView) itemView.findViewById(R.id.tv_actually_arrive);
        }
    }
}
