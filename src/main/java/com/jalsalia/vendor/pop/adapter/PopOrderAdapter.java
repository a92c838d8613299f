/*
 * Binds PopOrder objects to order summary rows in a BaseListAdapter list and opens an order's
 * detail screen when its row is tapped. Through the createViewHolder and bindItem hooks, every
 * view type gets an OrderViewHolder. bindOrder fills in the order number, a status line with the
 * status word colored, the total goods quantity, goods money plus carriage, and the formatted add
 * time. The click handler also records a tracking event whose list_type depends on the status
 * group.
 */
package com.jalsalia.vendor.pop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.bean.PopOrder;
import com.jalsalia.vendor.pop.status.OrderStatusMap;
import com.jalsalia.vendor.pop.view.activity.PopOrderDetailActivity;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.commonList.view.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopOrderAdapter extends BaseListAdapter {
  private Context context;

  public PopOrderAdapter(Context context, int itemViewLayoutId) {
    super(itemViewLayoutId);
    this.context = context;
  }

  /**
   * Sums the amount of each non-null goods entry; a null order, null goods list or empty list
   * gives 0, and amounts 2 and 3 give 5.
   */
  private int getTotalAmount(PopOrder order) {
    int result = 0;
    if (order != null && order.getGoods() != null && order.getGoods().size() > 0) {
      for (PopOrder.GoodsBean good : order.getGoods()) {
        if (good != null)
          result += good.getAmount();
      }
    }
    return result;
  }

  /**
   * Takes milliseconds and formats in the device's default time zone, with a new formatter per
   * call.
   */
  private String formatTime(long time) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return dateFormat.format(new Date(time));
  }

  protected OrderViewHolder buildHolder(ViewGroup parent, int type, View view) {
    return new OrderViewHolder(view);
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder holder, int position, Object object) {
    // Any object other than a PopOrder throws ClassCastException here.
    PopOrder order = (PopOrder) object;
    bindOrder((OrderViewHolder) holder, position, order);
  }

  protected void bindOrder(OrderViewHolder holder, int position, final PopOrder order) {
    holder.orderSnView.setText(context.getString(R.string.pop_order_list_item_order_sn) + order.getOrderSn());
    String stat = OrderStatusMap.getStatusText(order.getStat());
    String temp1 = context.getString(R.string.pop_order_list_item_status);
    String temp2 = temp1 + stat;
    SpannableStringBuilder builder = new SpannableStringBuilder(temp2);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.homepage_theme_main));
    // The span starts after the label, so only the status word is colored: a 7-char label and
    // 4-char status color chars 7 to 11.
    builder.setSpan(colorSpan, temp1.length(), temp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.statusView.setText(builder);
    holder.amountView.setText(context.getString(R.string.pop_order_list_item_amount) + String.valueOf(getTotalAmount(order)));
    // The inner parentheses add goods money and carriage as numbers before the sum is appended to
    // the label.
    holder.totalView.setText(context.getString(R.string.pop_order_list_item_total) + (order.getGoodsMoney() + order.getCarriage()));
    // The cast applies to getAddTime() before multiplying, so seconds become milliseconds in long
    // arithmetic and cannot overflow int.
    holder.timeView.setText(context.getString(R.string.pop_order_list_item_time) + formatTime((long) order.getAddTime() * 1000));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String orderSn = order.getOrderSn();
        Intent intent = new Intent();
        intent.setClass(context, PopOrderDetailActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("stat", order.getStat());
        context.startActivity(intent);

        // Only status groups 0 and 1 are tracked, as list types 1 and 2; other groups open the
        // detail screen without an event.
        int group = OrderStatusMap.getStatusGroup(order.getStat());
        if (group == 0) {
          TrackerUtils.trackActivity("active_pop_order_list", "{\"list_type\":\"1\"}");
        } else if (group == 1) {
          TrackerUtils.trackActivity("active_pop_order_list", "{\"list_type\":\"2\"}");
        }
      }
    });
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View view) {
    return buildHolder(parent, viewType, view);
  }

  class OrderViewHolder extends RecyclerView.ViewHolder {
    TextView orderSnView;
    TextView statusView;
    TextView amountView;
    TextView totalView;
    TextView timeView;

    public OrderViewHolder(View itemView) {
      super(itemView);
      orderSnView = (TextView) itemView.findViewById(R.id.tv_order_sn);
      statusView = (TextView) itemView.findViewById(R.id.tv_status);
      amountView = (TextView) itemView.findViewById(R.id.tv_amount);
      totalView = (TextView) itemView.findViewById(R.id.tv_total);
      timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }
  }
}
