/*
 * Shows a list of goods in a RecyclerView, one row per Good, with the item's name, brand, price,
 * amount and size each after a localized prefix. onCreateViewHolder inflates a row and wraps it in
 * a GoodsViewHolder that looks up its five text views once. onBindViewHolder fills them from the
 * list entry at that position.
 */
package com.jalsalia.vendor.pop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.bean.Good;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    private List<Good> goods;
    private Context context;

    public GoodsAdapter(Context context, List<Good> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createGoodsHolder.
        bindGood((GoodsViewHolder) holder, position);

    }

    public void bindGood(GoodsViewHolder holder, int position) {
        Good good = goods.get(position);
        // Each text is a prefix string plus the raw value; a null value is appended as the word
        // null.
        holder.nameView.setText(context.getString(R.string.pop_order_detail_item_name) + good.getGood_name());
        holder.brandView.setText(context.getString(R.string.pop_order_detail_brand) + good.getBrand_name());
        holder.priceView.setText(context.getString(R.string.pop_order_detail_price) + good.getPrice());
        holder.amountView.setText(context.getString(R.string.pop_order_detail_amount) + good.getAmount());
        holder.sizeView.setText(context.getString(R.string.pop_order_detail_size) + good.getSize());
    }

    public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attachment to RecyclerView; viewType is ignored, so all rows share one
        // layout.
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_cart_list_item, parent, false));
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView brandView;
        TextView priceView;
        TextView amountView;
        TextView sizeView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            brandView = (TextView) itemView.findViewById(R.id.tv_brand);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }
}
