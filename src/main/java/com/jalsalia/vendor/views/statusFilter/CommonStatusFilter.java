/*
 * Shows a filter header that opens a grid popup of FilterItem entries below an anchor view, and
 * shows the chosen entries in its header text. setItems and setAnchor must be called before the
 * first tap, because showPopup throws without them. The popup is built once, on first open, from
 * the items list, span count and mode held at that moment. Its confirm, reset and item-click hooks
 * call back here to recount the selected flags, redraw the header and notify listeners. The items'
 * selected flags are shared with the popup and adapter as the committed choice.
 */
package com.jalsalia.vendor.views.statusFilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.ToastUtils;

import java.util.ArrayList;

public class CommonStatusFilter extends FrameLayout {
    /**
     * Created on the first showPopup and reused afterwards, so it keeps the list reference it was
     * built with.
     */
    private FilterPopup popup;
    private TextView nameView;
    private RelativeLayout selectedLayout;
    private TextView selectedText;
    private ArrayList<FilterItem> items;
    private View anchor;
    /**
     * Committed single-mode index; -1 means nothing is chosen and the header shows defaultTitle.
     */
    private int selectedPos = -1;
    /**
     * Committed multiple-mode count, stored by refreshSelectedCount and redrawn by the dismiss
     * listener.
     */
    private int selectedCount = 0;
    private int spanCount;
    private int selectionMode;
    /**
     * A string resource id, passed to setText(int).
     */
    private int defaultTitle;
    private boolean enabled = true;

    private OnItemSelectedListener singleListener;
    private OnButtonClickListener buttonListener;
    private StatusTextFormatter formatter;

    /**
     * Both the title and the selected-status row open the popup, so the header stays tappable
     * whichever one is visible.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_filter_name:
                case R.id.rl_filter_selected:
                    showPopup();
                    break;
            }
        }
    };

    public CommonStatusFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initView writes defaultTitle into both text
        // views.
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_filter, null);
        nameView = (TextView) root.findViewById(R.id.tv_filter_name);
        selectedText = (TextView) root.findViewById(R.id.tv_selected_status);
        selectedLayout = (RelativeLayout) root.findViewById(R.id.rl_filter_selected);

        nameView.setText(defaultTitle);
        selectedText.setText(defaultTitle);

        nameView.setOnClickListener(clickListener);
        selectedLayout.setOnClickListener(clickListener);

        addView(root);
    }

    /**
     * With a count above zero the formatter wins when set; otherwise one item shows its own name,
     * and more show the number plus a suffix string, e.g. 3 gives "3" followed by
     * common_status_filter_after_select_status. Zero or less restores the title.
     */
    private void updateSelectedText(int count) {
        if (count > 0) {
            nameView.setVisibility(GONE);
            selectedLayout.setVisibility(VISIBLE);

            // use custom formatter
            if (formatter != null) {
                String status = formatter.formatStatus(items, count);
                selectedText.setText(status);
                return;
            }

            if (count == 1) {
                // The first item with its flag set supplies the name; if none is set, the text is
                // left as it was.
                for (FilterItem item : items) {
                    if (item.selected) {
                        selectedText.setText(item.name);
                        break;
                    }
                }
            } else if (count > 1) {
                selectedText.setText(String.valueOf(count) + getResources().getString(R.string.common_status_filter_after_select_status));
            }
        } else {
            nameView.setVisibility(VISIBLE);
            selectedLayout.setVisibility(GONE);
            selectedText.setText(defaultTitle);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by position, so indexes 0 to 3 must match the order of the status_filter
        // array; the defaults are the stock title, 3 columns, multiple mode and enabled.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.Styleable.status_filter);

        defaultTitle = a.getResourceId(0, R.string.common_status_filter_default_title);
        spanCount = a.getInteger(1, 3);
        selectionMode = a.getInteger(2, FilterAdapter.MODE_SELECT_MULTIPLE);
        enabled = a.getBoolean(3, true);

        a.recycle();
    }

    /**
     * A null item leaves the header untouched.
     */
    private void showSelectedItem(FilterItem item) {
        if (item != null) {
            nameView.setVisibility(GONE);
            selectedLayout.setVisibility(VISIBLE);
            selectedText.setText(item.name);
        }
    }

    private void showPopup() {
        // The disabled case only shows a toast, while missing items or a missing anchor throw.
        if (!enabled) {
            ToastUtils.showToast(R.string.common_status_filter_load_not_complete);
            return;
        }
        if (items == null || items.size() <= 0) {
            throw new RuntimeException("The items haven't been initialized yet , perhaps you forget to call setItems() first.");
        }
        if (anchor == null) {
            throw new RuntimeException("Anchor cannot be null , call setAnchor() first.");
        }
        if (popup == null) {
            popup = new FilterPopup(getContext(), items, spanCount, selectionMode) {
                @Override
                protected void onConfirm() {
                    popup.dismiss();
                    // Dismiss has already fired the listener with the old selectedCount; this
                    // recount redraws the header from the new flags and stores the new count.
                    refreshSelectedCount();
                    if (buttonListener != null) {
                        buttonListener.onConfirm(CommonStatusFilter.this, CommonStatusFilter.this.items);
                    }
                }

                @Override
                protected void onReset() {
                    popup.dismiss();
                    refreshSelectedCount();
                    if (buttonListener != null) {
                        buttonListener.onReset(CommonStatusFilter.this);
                    }
                }

                @Override
                protected void onItemClick(int pos) {
                    popup.dismiss();
                    // While dismiss runs, selectedPos still holds the previous value, so the
                    // listener briefly shows the old item before updateSingleSelection shows this
                    // one.
                    selectedPos = pos;
                    updateSingleSelection();
                    if (singleListener != null) {
                        singleListener.onItemSelected(pos, CommonStatusFilter.this.items.get(pos));
                    }
                }
            };
        }

        // Set on every open. It also covers a dismiss by outside touch, where the header returns
        // to the committed state.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // multiple mode shows the selected count
                if (selectionMode == FilterAdapter.MODE_SELECT_MULTIPLE) {
                    updateSelectedText(selectedCount);
                } else if (selectionMode == FilterAdapter.MODE_SELECT_SINGLE) {
                    if (selectedPos > -1) {
                        showSelectedItem(items.get(selectedPos));
                    } else {
                        // default filter value
                        nameView.setVisibility(VISIBLE);
                        selectedLayout.setVisibility(GONE);
                        selectedText.setText(defaultTitle);
                    }
                }
            }
        });
        selectedLayout.setVisibility(VISIBLE);
        selectedText.setText(defaultTitle);
        nameView.setVisibility(GONE);
        // Gives the committed single item its flag before the grid is drawn, which covers a
        // position set through setSingleSelectPos.
        if (selectedPos >= 0) {
            popup.selectSingle(selectedPos);
        }
        popup.showAsDropDown(anchor, 0, 1);
    }

    /**
     * Counts the set flags and redraws before storing the count, e.g. flags true, false, true give
     * 2.
     */
    private void refreshSelectedCount() {
        int count = 0;
        for (FilterItem item : items) {
            if (item.selected) {
                ++count;
            }
        }
        updateSelectedText(count);
        selectedCount = count;
    }

    private void updateSingleSelection() {
        FilterItem selectedItem = null;
        // A selectedPos of -1 or past the end yields null, which leaves the header unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedPos) {
                selectedItem = items.get(i);
                break;
            }
        }
        showSelectedItem(selectedItem);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Only the popup gate changes; super is not called, so the view's own enabled state stays as
     * it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Appends one unselected item per string to any existing list, with the array index as its id,
     * e.g. the third string gets "2"; a second call adds another run of ids from "0".
     */
    public void setItems(int array) {
        if (items == null) {
            items = new ArrayList<>();
        }
        String[] itemsArray = getResources().getStringArray(array);
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length; i++) {
                FilterItem item = new FilterItem();
                item.id = String.valueOf(i);
                item.name = itemsArray[i];
                item.selected = false;
                items.add(item);
            }
        } else {
            throw new RuntimeException("Array Resource ID " + array + " not found.");
        }
    }

    public void setItems(ArrayList<FilterItem> items) {
        this.items = items;
    }

    /**
     * Sets the given flags without clearing the others. Items must be set and each index in range,
     * or ArrayList.get throws.
     */
    public void setMultipleSelectedPos(int... ints) {
        for (int anInt : ints) {
            FilterItem item = items.get(anInt);
            item.selected = true;
        }
        refreshSelectedCount();
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setOnButtonSingleClickListener(OnItemSelectedListener singleListener) {
        this.singleListener = singleListener;
    }

    public void setOnStatusSelectedListener(StatusTextFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Shows the item at pos in the header; its flag is set only on the next showPopup.
     */
    public void setSingleSelectPos(int pos) {
        selectedPos = pos;
        updateSingleSelection();
    }

    /**
     * Fired after the popup is dismissed and the header is recounted.
     */
    public interface OnButtonClickListener {
        void onReset(View view);

        void onConfirm(View view, ArrayList<FilterItem> items);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, FilterItem item);
    }

    /**
     * Builds the header text; number is above zero whenever it is called.
     */
    public interface StatusTextFormatter {
        String formatStatus(ArrayList<FilterItem> items, int number);
    }
}
