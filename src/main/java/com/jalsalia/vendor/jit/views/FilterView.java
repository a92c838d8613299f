/*
 * A filter control that shows its title until one entry of a string-array resource is chosen, then
 * shows that entry. Each tap builds a new FilterPopupWindow from the array, with the current entry
 * checked and a height sized to fit the grid, and drops it below this view's parent. The popup's
 * choice comes back through the listener field. That listener updates selectedIndex and lastIndex,
 * refreshes the view and, for real changes, reports the index to the hosting context through
 * ItemChangeListener.onQuantityChanged. setSelectedIndex sets the state from code without
 * reporting.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable.Styleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.views.callback.ItemChangeListener;
import com.jalsalia.vendor.workorder.model.PopupItem;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends RelativeLayout implements View.OnClickListener
{
    private Context context;
    private int titleResId;
    private int itemsResId;
    private TextView filterText;
    private RelativeLayout selectedLayout;
    private TextView selectedText;


    private int selectedIndex = 0;
    /**
     * -1 means nothing is chosen yet and the title is shown; any other value means selectedIndex
     * holds a chosen entry.
     */
    private int lastIndex = -1;

    public FilterView(Context context)
    {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        readAttributes(attrs);


        initView();
    }

    private void initView()
    {
        View layout = View.inflate(context, R.layout.jit_filter_view, null);

        filterText = (TextView) layout.findViewById(R.id.filter_text);
        selectedLayout = (RelativeLayout) layout.findViewById(R.id.rl_filter_selected);
        selectedText = (TextView) layout.findViewById(R.id.tv_filter_selected);

        filterText.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);

        if(filterText != null && titleResId != 0)
            filterText.setText(titleResId);

        addView(layout);
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray types = context.obtainStyledAttributes(attrs, Styleable.filter_view);

        titleResId = types.getResourceId(0, 0);
        itemsResId = types.getResourceId(1, 0);

        types.recycle();

    }

    private void updateView(boolean notify)
    {
        // In the chosen state, itemsResId must name an array with at least selectedIndex + 1
        // entries, or the lookup below throws.
        if(lastIndex == -1) {
            selectedLayout.setVisibility(View.GONE);
            filterText.setVisibility(View.VISIBLE);

            if(titleResId != 0)
                filterText.setText(titleResId);
        }
        else
        {
            filterText.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.VISIBLE);

            String[] filterItems = getResources().getStringArray(itemsResId);
            selectedText.setText(filterItems[selectedIndex]);
        }

        if(notify)
        {
            // The hosting context must implement ItemChangeListener, or this cast throws
            // ClassCastException.
            ItemChangeListener listener = (ItemChangeListener)context;
            listener.onQuantityChanged(getId(), selectedIndex);
        }
    }

    private void showPopup(int selectedIndex)
    {
        List<PopupItem> list = new ArrayList<>();

        if(itemsResId != 0)
        {
            String[] filterItems = getResources().getStringArray(itemsResId);

            for(int i=0; i<filterItems.length; ++i)
            {
                PopupItem item = new PopupItem(filterItems[i], false);

                if(i == selectedIndex)
                    item.setChecked(true);

                list.add(item);
            }
        }

        int listSize = list.size();
        // The row count is the item count divided by three, rounded up: 7 items give 2 + 1 = 3
        // rows, 6 give 2, and an empty list gives a height of 0.
        int gridViewRows = listSize % 3 == 0 ? listSize / 3 : listSize/ 3 + 1;
        // A row's height is the popup height dimension minus the button layout height.
        int singleRowHeight = (int) (getResources().getDimension(R.dimen.workorder_list_filter_popup_height) -
                getResources().getDimension(R.dimen.so_monitor_filter_button_layout_height));
        int gridViewHeight = gridViewRows * singleRowHeight;

        FilterPopupWindow popup = new FilterPopupWindow(context, list, gridViewHeight);

        popup.setListener(listener);

        // The window was just created, so it is not showing yet and showOrDismiss opens it.
        popup.showOrDismiss((View) getParent(), selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        lastIndex = this.selectedIndex;

        updateView(false);
    }

    private FilterPopupWindow.FilterListener listener = new FilterPopupWindow.FilterListener()
    {
        @Override
        public void onSelected(int position)
        {
            selectedIndex = position;

            // Picking the first item while nothing was selected yet is not reported as a change
            boolean notify = false;
            if(lastIndex != selectedIndex && (lastIndex != -1 || selectedIndex != 0))
                notify = true;

            // Recorded after the check so the next pick is compared against this one. For example,
            // from -1 picking 2 reports a change, and picking 2 again does not.
            lastIndex = selectedIndex;

            updateView(notify);
        }

        @Override
        public void onDismiss()
        {

        }
    };

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.filter_text:
            case R.id.rl_filter_selected:
                showPopup(selectedIndex);
                break;
        }
    }

}
