/*
 * Binds furniture items to RecyclerView rows by overriding BaseListAdapter's createViewHolder and
 * bindItem hooks. Each row shows the first big image, the title, the sale price and a
 * struck-through original price, plus a sold-out overlay when flagged. The card and the cart
 * button share one click listener per row. The listener switches on the clicked view's id: the
 * card opens the detail screen and the cart opens settlement, both with the product id as the
 * productId extra.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationImages;
import com.jalsalia.vendor.houseCustomization.model.Furniture;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationFurnitureDetailActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationSettlementActivity;
import com.jalsalia.vendor.houseCustomization.widget.SoldOutView;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.utils.image.ImageOptions;
import com.jalsalia.vendor.views.commonList.view.BaseListAdapter;

/**
 * 家具列表adatper
 */
public class FurnitureListAdapter extends BaseListAdapter {
    private ImageOptions displayOptions;
    private Context context;

    public FurnitureListAdapter(int listFooterLayoutId, Context context) {
        super(listFooterLayoutId);
        displayOptions = ImageLoader.DEFAULT_OPTIONS;
        // Starts from a copy of the loader's default options with the small placeholder and error
        // images; the assignment just before is replaced at once.
        displayOptions = ImageOptions.toBuilder(ImageLoader.DEFAULT_OPTIONS)
                .setPlaceholderResId(R.mipmap.pic_default)
                .setErrorResId(R.mipmap.pic_error)
                .build();
        this.context = context;
    }

    protected FurnitureViewHolder newViewHolder(ViewGroup parent, int viewType, View itemView) {
        return new FurnitureViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // The item must be a Furniture and the holder a FurnitureViewHolder, or the casts throw
        // ClassCastException.
        bindFurniture((FurnitureViewHolder) holder, position, (Furniture)item);
    }

    protected void bindFurniture(FurnitureViewHolder holder, int position, Furniture furniture) {
        // Both prices get the symbol resource plus a space as prefix: a symbol S and a sale price
        // of 99 give "S 99".
        final String symbol = context.getString(R.string.rmb_symbol) + " ";
        // Only the first entry of getBigImg is shown; a null or empty list passes an empty string
        // to the loader instead of an absolute URL.
        String imageUrl = (furniture.getBigImg() != null && furniture.getBigImg().size() > 0) ?
                CustomizationImages.absoluteUrl(furniture.getBigImg().get(0)) :
                "";
        ImageLoader.loadUrl(imageUrl, holder.image, displayOptions);
        holder.titleView.setText(furniture.getTitle());
        holder.payPriceView.setText(symbol + furniture.getSalePrice());
        holder.originalPriceView.setText(symbol + furniture.getOriPrice());
        // OR-ing in the strike-through flag keeps the paint's other flags; because the flag is set
        // on every bind, recycled rows keep it too.
        holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 售罄
        int soldOutFlag = furniture.getIsSoldout();
        // The overlay is hidden first so a row recycled from a sold-out item does not keep it;
        // only an isSoldout value of exactly 1 shows it and disables the cart button.
        holder.soldOutView.setVisibility(View.GONE);
        if ( 1 == soldOutFlag ) {
            holder.soldOutView.setVisibility(View.VISIBLE);
            holder.cartButton.setEnabled(false);
        } else { // 购物车
            holder.cartButton.setEnabled(true);
        }

        // A new listener on each bind captures this row's furniture, so a recycled holder never
        // opens the item it showed before.
        FurnitureClickListener clickListener = new FurnitureClickListener(furniture);
        holder.cardView.setOnClickListener(clickListener);
        // 结算
        holder.cartButton.setOnClickListener(clickListener);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView) {
        return newViewHolder(parent, viewType, itemView);
    }

    /**
     * ViewHolder
     */
    class FurnitureViewHolder extends RecyclerView.ViewHolder {
        ImageView image;        // 图片
        View cartButton;
        SoldOutView soldOutView;            // 售罄
        TextView titleView;                 // 家具标题
        TextView payPriceView;  // 售价
        TextView originalPriceView;
        CardView cardView;

        public FurnitureViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_list_furniture);
            cartButton = itemView.findViewById(R.id.cart);
            soldOutView = (SoldOutView) itemView.findViewById(R.id.sold_out_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_description);
            payPriceView = (TextView) itemView.findViewById(R.id.tv_pay_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * 点击事件
     */
    class FurnitureClickListener implements View.OnClickListener {
        /**
         * Holds the intent built for the last card tap; each card tap overwrites it.
         */
        private Intent intent;
        private Furniture furniture;

        public FurnitureClickListener(Furniture furniture) {
            this.furniture = furniture;
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so the card and the cart must keep the ids card_view and
            // cart; clicks from any other id do nothing.
            int viewId = v.getId();
            switch ( viewId ) {
                case R.id.card_view: // 详情
                    intent = new Intent(context, CustomizationFurnitureDetailActivity.class);
                    intent.putExtra("productId", furniture.getProductId());
                    context.startActivity(intent);
                    break;
                case R.id.cart: // 结算
                    openSettlement(furniture);
                    break;
            }
        }
    }

    /**
     * 打开收银台
     */
    private void openSettlement(Furniture furniture) {
        if ( furniture != null ) {
            Intent intent = new Intent(context, CustomizationSettlementActivity.class);
            intent.putExtra("productId", furniture.getProductId());
            context.startActivity(intent);
        }
    }
}
