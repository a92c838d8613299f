/*
 * Binds a list of Goods to rows of seven text fields: name, goods number, barcodes, size standard
 * and three numeric columns. Each numeric column shows its value on the first line and a label
 * string from resources on the second, and the product value is formatted through
 * StringUtils.formatDouble. Row views are recycled through a holder stored as the view tag, so
 * findViewById runs only when a row is first inflated. The list is kept by reference, so changes
 * to it appear after notifyDataSetChanged.
 */
package com.jalsalia.vendor.func.replenish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.func.replenish.model.Goods;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter{
    private ArrayList<Goods> goodsList;
    private Context context;

    public GoodsAdapter(Context context,ArrayList<Goods> mGoodsList) {
        this.context = context;
        this.goodsList = mGoodsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList == null ? null:goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.replenishment_goods_list_item, null);
            mHolder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name);
            mHolder.goodsNumView = (TextView) convertView.findViewById(R.id.goods_num);
            mHolder.barcodeView = (TextView) convertView.findViewById(R.id.bar_code);
            mHolder.goodsSizeView = (TextView) convertView.findViewById(R.id.goods_size);
            mHolder.suggestedNumView = (TextView) convertView.findViewById(R.id.suggested_num);
            mHolder.actualNumView = (TextView) convertView.findViewById(R.id.actual_num);
            mHolder.productValueView = (TextView) convertView.findViewById(R.id.product_value);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GoodsViewHolder) convertView.getTag();
        }
        
        // Position is taken to be inside goodsList, which holds because the list view asks only
        // for positions below getCount.
        Goods goods = goodsList.get(position);
        mHolder.goodsNameView.setText(goods.getGoods_name());
        mHolder.goodsNumView.setText(goods.getGoods_no());
        mHolder.barcodeView.setText(goods.getGoods_barcodes());
        mHolder.goodsSizeView.setText(goods.getGoods_standard());
        // For example, a suggested number of 12 renders as "12" on the first line and the
        // suggested-number label on the second. The actual number and product value cells follow
        // the same pattern.
        mHolder.suggestedNumView.setText(goods.getSuggested_num()+ "\n" +context.getResources().getString(R.string.replenishment_goods_list_item_suggested_num_pre));
        mHolder.actualNumView.setText(goods.getActual_num() +  "\n" + context.getResources().getString(R.string.replenishment_goods_list_item_actual_num_pre));
        mHolder.productValueView.setText(StringUtils.formatDouble(goods.getProduct_value()) +  "\n" + context.getResources().getString(R.string.replenishment_goods_list_item_product_value_pre));

        return convertView;
    }

    /**
     * Caches the row's seven TextViews so recycled rows are filled without repeated lookups.
     */
    class GoodsViewHolder {
        TextView goodsNameView;
        TextView goodsNumView;
        TextView barcodeView;
        TextView goodsSizeView;
        TextView suggestedNumView;
        TextView actualNumView;
        TextView productValueView;
        
    }
}
