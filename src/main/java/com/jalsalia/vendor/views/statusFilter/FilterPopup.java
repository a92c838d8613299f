/*
 * Wraps a RecyclerView grid and the reset and confirm buttons in a full-width drop-down, and turns
 * clicks into the onConfirm, onReset and onItemClick hooks that subclasses override. The items'
 * selected flags are the committed state. In multiple mode, showAsDropDown copies the flags into
 * the adapter's pending positions and confirm writes them back, while dismiss throws the pending
 * set away, so edits survive only through confirm. Single mode hides the buttons and relies on the
 * adapter's own tap handling.
 */
package com.jalsalia.vendor.views.statusFilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

import java.util.ArrayList;

public class FilterPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private LinearLayout buttonLayout;
    private Button resetButton;
    private Button confirmButton;
    public FilterAdapter adapter;
    private Context context;
    private ArrayList<FilterItem> items;
    private int selectionMode;
    private int spanCount;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset:
                    resetSelection();
                    break;
                case R.id.btn_confirm:
                    // The pending selection is copied into the flags before the confirm hook runs.
                    syncSelection(items);
                    break;
            }
        }
    };

    public FilterPopup(Context context, ArrayList<FilterItem> items, int spanCount, int selectionMode) {
        this.context = context;
        this.items = items;
        this.spanCount = spanCount;
        this.selectionMode = selectionMode;

        setupPopup(context, items);
        bindListeners();
    }

    private void setupPopup(Context context, ArrayList<FilterItem> items) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout popupView = (LinearLayout) inflater.inflate(R.layout.widget_filter_popup, null);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_filter);
        buttonLayout = (LinearLayout) popupView.findViewById(R.id.ll_button_layout);
        resetButton = (Button) popupView.findViewById(R.id.btn_reset);
        confirmButton = (Button) popupView.findViewById(R.id.btn_confirm);

        // Hide the button layout when selection mode is single
        if (selectionMode == FilterAdapter.MODE_SELECT_SINGLE) {
            buttonLayout.setVisibility(View.GONE);
        }

        // spanCount columns, filled row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        adapter = new FilterAdapter(context, items, selectionMode) {
            @Override
            protected void onItemClick(int pos) {
                // Forwards single-mode taps to this popup's hook.
                FilterPopup.this.onItemClick(pos);
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FilterItemDecoration());
        setContentView(popupView);
        // Full screen width and content height; with a background set, focusable and outside
        // touchable, a touch outside closes the popup.
        setWidth(AppContext.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * Each flag is set to whether its index is pending, e.g. pending {0,2} over four items gives
     * true, false, true, false.
     */
    private void syncSelection(ArrayList<FilterItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.selectedPositions.contains(i)) {
                items.get(i).selected = true;
            } else {
                items.get(i).selected = false;
            }
        }
        onConfirm();
    }

    private void bindListeners() {
        resetButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Clears both the committed flags and the pending set, then redraws from the top before the
     * hook runs.
     */
    private void resetSelection() {
        for (FilterItem item : items) {
            item.selected = false;
        }
        adapter.selectedPositions.clear();
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        onReset();
    }

    protected void onConfirm() {

    }

    protected void onItemClick(int pos) {

    }

    protected void onReset() {

    }

    public void selectSingle(int pos) {
        // Marks pos in single mode only; other flags are left as they are, and an index past the
        // end is ignored.
        if (selectionMode == FilterAdapter.MODE_SELECT_SINGLE && pos >= 0) {
            adapter.selectedIndex = pos;
            try {
                adapter.items.get(pos).selected = true;
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    @Override
    public void dismiss() {
        if (selectionMode == FilterAdapter.MODE_SELECT_MULTIPLE) {
            // Drops pending edits, including on an outside-touch dismiss; a confirm has already
            // copied them into the flags.
            adapter.selectedPositions.clear();
        }
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // update selection
        for (int i = 0; i < items.size(); i++) {
            // Adds each committed index to the pending set, relying on dismiss to have cleared it
            // since the last show.
            if (items.get(i).selected) {
                adapter.selectedPositions.add(i);
            }
        }
        recyclerView.scrollToPosition(0);
        // Rebinds every cell so its style matches the refreshed state.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
