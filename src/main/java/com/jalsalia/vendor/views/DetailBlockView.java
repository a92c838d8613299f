/*
 * Vertical block with a title row of fixed dimension height, followed by one prefixed text row per
 * DetailItem, all built once in the constructor from the given list.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.DimenUtils;

import java.util.List;

public class DetailBlockView extends LinearLayout {
    private List<DetailItem> items;
    private String title;

    public DetailBlockView(Context context, String title, List<DetailItem> items) {
        super(context);
        this.title = title;
        this.items = items;
        initViews();
    }

    private void initViews() {
        this.setOrientation(VERTICAL);

        DetailPageBlockTitleView blockTitleView = new DetailPageBlockTitleView(getContext());
        blockTitleView.setTitleText(title);
        int layoutHeight = getContext().getResources().getDimensionPixelSize(R.dimen.detail_block_title_height);
        this.addView(blockTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
        
        // One parameter object with a 4dp top margin is reused for every row. items must be
        // non-null, since the loop iterates it directly.
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, DimenUtils.dpToPx(4), 0, 0);
        for(DetailItem item : items) {
            DetailPageItemView itemView = new DetailPageItemView(getContext());
            itemView.setPreText(item.preText);
            itemView.setText(item.text);
            this.addView(itemView, itemParams);
        }
    }
    
    /**
     * Plain pair of label and value strings, passed to each row view's setPreText and setText.
     */
    public static class DetailItem {
        public String preText;
        public String text;
        public DetailItem(String preText, String text) {
            this.preText = preText;
            this.text = text;
        }
    }
}
