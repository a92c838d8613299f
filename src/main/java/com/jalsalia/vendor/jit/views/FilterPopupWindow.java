/*
 * Shows a full-width drop-down grid of checkable filter items and reports which position was
 * tapped. FilterView builds one with its item list and a height, sets a FilterListener, then calls
 * showOrDismiss. A tap on a cell rewrites every item's checked flag so that only the tapped one is
 * checked, redraws the grid, calls onSelected and closes the window. Each close goes through the
 * overridden dismiss, which calls onDismiss before the window goes away.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.workorder.adapter.PopupFilterAdapter;
import com.jalsalia.vendor.workorder.model.PopupItem;

import java.util.List;

class FilterPopupWindow extends PopupWindow
{
    /**
     * Callbacks to the owner. onSelected gets the tapped grid position, and onDismiss runs on
     * every call to dismiss, including the one that follows a selection.
     */
    public interface FilterListener
    {
        void onSelected(int postion);

        void onDismiss();
    }

    private GridView gridView;
    private PopupFilterAdapter adapter;
    private int selectedPosition;
    private List<PopupItem> items;
    private FilterListener listener;

    FilterPopupWindow(Context context, List<PopupItem> items, int height)
    {
        // The same list is handed to the adapter, so the checked flags set on a click are what the
        // grid draws after notifyDataSetChanged.
        this.items = items;
        initContent(context, items, height);
        bindItemClick();
    }

    private void bindItemClick()
    {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                selectedPosition = position;

                for(int i = 0; i< items.size(); ++i)
                {
                    PopupItem item = items.get(i);
                    item.setChecked(i == position);
                }

                adapter.notifyDataSetChanged();

                if(listener != null)
                    listener.onSelected(selectedPosition);

                dismiss();
            }
        });
    }

    private void initContent(Context context, List<PopupItem> items, int height)
    {
        LinearLayout campaignSort = (LinearLayout) View.inflate(context, R.layout.popup_window_filter, null);

        gridView = (GridView) campaignSort.findViewById(R.id.grid_view);

        LinearLayout bottomLayout = (LinearLayout) campaignSort.findViewById(R.id.buttons_layout);
        // The layout's button row is hidden, so a value is picked by tapping a cell.
        bottomLayout.setVisibility(View.GONE);

        adapter = new PopupFilterAdapter(context, items);
        gridView.setAdapter(adapter);
        setContentView(campaignSort);
        setWidth(AppContext.getScreenWidth());
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        update();

    }

    void showOrDismiss(View parent, int selectedPosition)
    {
        // The checked mark drawn in the grid comes from each item's own flag, not from this value.
        this.selectedPosition = selectedPosition;

        if (isShowing())
            dismiss();
        else
        {
            showAsDropDown(parent);
            adapter.notifyDataSetChanged();
        }
    }

    void setListener(FilterListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void dismiss()
    {
        if(listener != null)
            listener.onDismiss();

        super.dismiss();
    }
}
