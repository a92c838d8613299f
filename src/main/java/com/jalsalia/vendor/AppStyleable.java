/*
 * Index tables for the app's custom view attributes. Each view passes its array to
 * obtainStyledAttributes and reads entry i of the returned TypedArray by position. Position
 * therefore carries meaning: reordering, inserting or removing an entry here without the same
 * change in attrs.xml shifts the index each view reads.
 */
package com.jalsalia.vendor;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes and read by index. The
 * attributes are declared in res/values/attrs.xml in the same order, so each array is ascending.
 */
public final class AppStyleable {

    /**
     * Holds only constants, so neither class can be instantiated.
     */
    private AppStyleable() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * Index 0 is splitTextSize and 5 is splitPaddingBottom; the four paddings follow left,
         * right, top, bottom.
         */
        public static final int[] auto_split_textview = {
                R.attr.splitTextSize, R.attr.splitTextColor, R.attr.splitPaddingLeft,
                R.attr.splitPaddingRight, R.attr.splitPaddingTop, R.attr.splitPaddingBottom
        };

        public static final int[] dash_dotted_divider = {
                R.attr.dividerOrientation, R.attr.dividerLineColor
        };

        public static final int[] date_select = {
                R.attr.dateSelectTitle, R.attr.dateSelectHint
        };

        public static final int[] detail_block_title = {
                R.attr.blockTitle
        };

        /**
         * itemGravity is index 3 and itemTextSelectable is index 5.
         */
        public static final int[] detail_item = {
                R.attr.itemPreText, R.attr.itemContent, R.attr.itemPreTextWidth, R.attr.itemGravity,
                R.attr.itemPaddingTop, R.attr.itemTextSelectable
        };

        /**
         * searchShowOption is index 1 and searchOptions is index 3.
         */
        public static final int[] search_block = {
                R.attr.searchHint, R.attr.searchShowOption, R.attr.searchOptionTitle, R.attr.searchOptions,
                R.attr.searchInputWidth
        };

        public static final int[] filter_view = {
                R.attr.filterTitle, R.attr.filterItems
        };

        /**
         * Five visibility flags at indexes 0 to 4 come before titleBarTitle at 5 and
         * titleBarMargin at 6.
         */
        public static final int[] title_bar = {
                R.attr.backVisible, R.attr.createOrderVisible, R.attr.editVisible, R.attr.qrScanVisible,
                R.attr.filterVisible, R.attr.titleBarTitle, R.attr.titleBarMargin
        };

        public static final int[] time_clear_edittext = {
                R.attr.clearEnabled
        };

        /**
         * Thirteen entries, 0 to 12: qv_quantity sits at 7, qv_maxQuantity at 11 and
         * qv_minQuantity at 12.
         */
        public static final int[] QuantityView = {
                R.attr.qv_buttonSize, R.attr.qv_addButtonText, R.attr.qv_addButtonBackground,
                R.attr.qv_addButtonTextColor, R.attr.qv_removeButtonText, R.attr.qv_removeButtonBackground,
                R.attr.qv_removeButtonTextColor, R.attr.qv_quantity, R.attr.qv_quantityBackground,
                R.attr.qv_quantityTextColor, R.attr.qv_quantityPadding, R.attr.qv_maxQuantity,
                R.attr.qv_minQuantity
        };

        public static final int[] common_list = {
                R.attr.emptyHint, R.attr.pullRefreshEnabled, R.attr.pullLoadEnabled
        };

        /**
         * statusSpanCount is index 1 and statusEnabled is index 3.
         */
        public static final int[] status_filter = {
                R.attr.statusDefaultTitle, R.attr.statusSpanCount, R.attr.statusSelectionMode,
                R.attr.statusEnabled
        };

        public static final int[] word_count_label = {
                R.attr.maxCount
        };

        public static final int[] SoldOutView = {
                R.attr.soldOutTextSize
        };

        public static final int[] attach_view = {
                R.attr.attachPreText
        };
    }
}
