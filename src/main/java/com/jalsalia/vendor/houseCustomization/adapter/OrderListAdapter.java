/*
 * Binds customization order models to RecyclerView rows through BaseListAdapter's createViewHolder
 * and bindItem hooks. Each row shows the order number, status and product name, the unit price and
 * quantity from the first amount item, the order date, and the total amount in bold coloured text.
 * The order is stored as the row's tag, and a tap opens the order detail screen with that order's
 * id, number and user id.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.model.AmountDetailModel;
import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationOrderDetailActivity;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.commonList.view.BaseListAdapter;

/**
 * 定制订单列表adapter
 */
public class OrderListAdapter extends BaseListAdapter {
    private Context context;

    public OrderListAdapter(Context context, int listFooterLayoutId) {
        super(listFooterLayoutId);
        this.context = context;
    }

    protected OrderViewHolder newViewHolder(ViewGroup parent, int viewType, View itemView) {
        return new OrderViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        bindOrder((OrderViewHolder) holder, position, (OrderModel)item);
    }

    protected void bindOrder(OrderViewHolder holder, int position, OrderModel order) {
        // A null order returns before any view is touched, so a recycled holder keeps the text and
        // click listener it had before.
        if ( order == null ) {
            return ;
        }

        holder.orderNoView.setText(order.getOrderNo());
        holder.statusView.setText(order.getOrderStatusName());
        holder.goodsNameView.setText(order.getProductName());

        // Unit price and quantity come only from the first amount item. They are set when
        // that item exists and is not null, and cleared otherwise.
        if ( order.getAmountItems() != null && !order.getAmountItems().isEmpty() && order.getAmountItems().get(0) != null ) {
            // The cast means the amount item list must hold AmountDetailModel objects.
            AmountDetailModel firstItem = (AmountDetailModel) order.getAmountItems().get(0);
            holder.priceView.setText(String.format(context.getString(R.string.customization_order_list_price), firstItem.getPrice()));
            holder.buyNumView.setText(String.format(context.getString(R.string.customization_order_list_buy_num), firstItem.getBuyNum()));
        } else {
            holder.priceView.setText("");
            holder.buyNumView.setText("");
        }

        if ( StringUtils.isNotEmpty(order.getOrderTime()) ) {
            // Long.valueOf needs a plain decimal string, so a non-numeric order time such as "abc"
            // throws NumberFormatException; the number is then formatted with the pattern
            // yyyy-MM-dd.
            holder.orderTimeView.setText(DateUtils2.format(Long.valueOf(order.getOrderTime()), "yyyy-MM-dd"));
        } else {
            holder.orderTimeView.setText("");
        }
        // The total reuses the unit price format string and is wrapped in HTML, which
        // StringUtils.fromHtml turns into bold text in #ec008b.
        holder.amountView.setText(StringUtils.fromHtml("<font color='#ec008b'><b>" + String.format(context.getString(R.string.customization_order_list_price), order.getAmount()) + "</b></font>"));
        // The tag lets the click listener read the order from the clicked view when it is tapped.
        holder.itemView.setTag(order);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderModel tag = (OrderModel) v.getTag();
                Intent intent = new Intent(context, CustomizationOrderDetailActivity.class);
                // Without a tag the detail screen still opens, only with no extras.
                if ( tag != null ) {
                    intent.putExtra("orderId", tag.getOrderId());
                    intent.putExtra("orderNo", tag.getOrderNo());
                    intent.putExtra("orderUserId", tag.getOrderUserId());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView) {
        return newViewHolder(parent, viewType, itemView);
    }

    /**
     * 列表项ViewHolder
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoView;               // 订单编号
        TextView statusView;                // 状态描述
        TextView goodsNameView;             // 商品名称
        TextView priceView;                 // 单价(amountItems[0].price)
        TextView buyNumView;                // 数量(amountItems[0].buyNum)
        TextView orderTimeView;             // 创建时间
        TextView amountView;                // 金额(amount)

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNoView = (TextView) itemView.findViewById(R.id.order_no);
            statusView = (TextView) itemView.findViewById(R.id.status);
            goodsNameView = (TextView) itemView.findViewById(R.id.goods_name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            buyNumView = (TextView) itemView.findViewById(R.id.buy_num);
            orderTimeView = (TextView) itemView.findViewById(R.id.order_time);
            amountView = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
