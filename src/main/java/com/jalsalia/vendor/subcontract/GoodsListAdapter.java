/*
 * Feeds a ListView with one row per Goods entry. It reads straight from the list passed to the
 * constructor and does not copy it. getView inflates a row layout once, caches its text views in a
 * GoodsViewHolder stored as the view's tag, and reuses that holder when the list recycles the row.
 * bindView then fills every cached view from the Goods at that position. All labels come from
 * string resources resolved through the stored Context.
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
import com.jalsalia.vendor.subcontract.model.Goods;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.AutoSplitTextView;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Goods> goodsList;

    public GoodsListAdapter(Context context, ArrayList<Goods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Resolves a string resource through the Context given to the constructor; every label, prefix
     * and format string in bindView goes through here.
     */
    private String getString2(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Every view is written on each call, with empty fields set to empty text, so a recycled row
     * never shows values left over from the goods it displayed before.
     */
    private void bindView(GoodsViewHolder holder, Goods goods) {
        String brandName = StringUtils.isEmpty(goods.getBrandName()) ? "" : goods.getBrandName();
        String name = StringUtils.isEmpty(goods.getItemDesc()) ? "" : goods.getItemDesc();
        String itemSn = StringUtils.isEmpty(goods.getItemSn()) ? "" : goods.getItemSn();
        // The space_slash prefix is added only when a sell area exists, so an empty area leaves
        // the field blank instead of showing a lone separator.
        String sellAreaDesc = StringUtils.isEmpty(goods.getSellAreaDesc()) ? "" : getString2(R.string.space_slash) + goods.getSellAreaDesc();
        String itemNo = StringUtils.isEmpty(goods.getItemNo()) ? "" : goods.getItemNo();
        String size = StringUtils.isEmpty(goods.getSize()) ? "" : goods.getSize();
        String color = StringUtils.isEmpty(goods.getColor()) ? "" : goods.getColor();
        // When the color ends with the color_end resource, exactly one trailing character is
        // dropped, so this trim matches the resource only while that resource is a single
        // character.
        if (color.endsWith(getString2(R.string.color_end))) {
            color = color.substring(0, color.length() - 1);
        }
        holder.brandName.setText(brandName);
        holder.name.setText(name);
        holder.itemSn.setText(itemSn);
        holder.sellAreaDesc.setText(sellAreaDesc);
        holder.itemNo.setText(itemNo);
        // Size and color are always joined with a slash, so if both are empty the field reads just
        // "/".
        holder.sizeAndColor.setText(size + "/" + color);
        // Each price or ratio is passed through StringUtils.formatDouble and then inserted into
        // its own format string resource, which supplies the label around the value.
        holder.discountRatio.setText(String.format(getString2(R.string.goods_list_item_discount_ratio_pre), StringUtils.formatDouble(goods.getDiscountRatio())));
        holder.taxRate.setText(String.format(getString2(R.string.goods_list_item_tax_rate_pre), StringUtils.formatDouble(goods.getTaxRate())));
        holder.tagPrice.setText(String.format(getString2(R.string.goods_list_item_tag_price_pre), StringUtils.formatDouble(goods.getTagPrice())));
        holder.truePrice.setText(String.format(getString2(R.string.goods_list_item_true_sale_price_pre), StringUtils.formatDouble(goods.getTrueSalePrice())));
        holder.poUnitPrice.setText(String.format(getString2(R.string.goods_list_item_po_unit_price_pre), StringUtils.formatDouble(goods.getPoUnitPrice())));
        // The order quantity goes into its format string as it is, without formatDouble.
        holder.poQty.setText(String.format(getString2(R.string.goods_list_item_po_qty_pre), goods.getPoQty()));
        // The total is built as HTML so that only the number inside the font tag takes the
        // highlight color, while the label prefix keeps the row's normal color.
        holder.unitPriceTotal.setText(Html.fromHtml(getString2(R.string.goods_list_item_unit_price_total_pre) + "<font color='#ff0000'>" + StringUtils.formatDouble(goods.getUnitPriceTotal()) + "</font>"));
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView requests no items and getView is never
        // reached for it.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList != null ? goodsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions and carry no identity of the goods, so an id changes
        // whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // The view lookups run only for a freshly inflated row; the holder saved by setTag spares
        // that search on every recycled row.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item_layout, parent, false);

            holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // These four views are cast to AutoSplitTextView, so the row layout must declare these
            // ids with that view type or the cast fails when the row is first built.
            holder.itemSn = (AutoSplitTextView) convertView.findViewById(R.id.item_sn);
            holder.sellAreaDesc = (AutoSplitTextView) convertView.findViewById(R.id.sell_area_desc);
            holder.itemNo = (AutoSplitTextView) convertView.findViewById(R.id.item_no);
            holder.sizeAndColor = (AutoSplitTextView) convertView.findViewById(R.id.size_and_color);
            holder.discountRatio = (TextView) convertView.findViewById(R.id.discount_ratio);
            holder.taxRate = (TextView) convertView.findViewById(R.id.tax_rate);
            holder.tagPrice = (TextView) convertView.findViewById(R.id.tag_price);
            holder.truePrice = (TextView) convertView.findViewById(R.id.true_sale_price);
            holder.poUnitPrice = (TextView) convertView.findViewById(R.id.po_unit_price);
            holder.poQty = (TextView) convertView.findViewById(R.id.po_qty);
            holder.unitPriceTotal = (TextView) convertView.findViewById(R.id.unit_price_total);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        Goods goods = (Goods) getItem(position);
        bindView(holder, goods);

        return convertView;
    }

    /**
     * Field holder kept as the row view's tag; getView fills the fields once, and afterwards only
     * their text and visibility change.
     */
    class GoodsViewHolder {
        TextView brandName;
        TextView name;
        AutoSplitTextView itemSn;
        AutoSplitTextView sellAreaDesc;
        AutoSplitTextView itemNo;
        AutoSplitTextView sizeAndColor;
        TextView discountRatio;
        TextView taxRate;
        TextView tagPrice;
        TextView truePrice;
        TextView poUnitPrice;
        TextView poQty;
        TextView unitPriceTotal;
    }
}
