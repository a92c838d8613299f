/*
 * Shows a full-width drop-down window with a grid of status options and reset and confirm buttons.
 * The hosting Activity must implement FilterPopupListener, because the confirm handler and dismiss
 * cast it to that interface. Taps update selectedIndex and rewrite the checked flag of every
 * PopupData so that only the tapped one is set, then ask FilterAdapter to repaint. Confirm reports
 * selectedIndex through onStatusSelected and then calls dismiss, which fires onPopupDismissed, so
 * the listener gets both calls in that order. Nothing reaches the Activity before confirm or
 * dismissal.
 */
package com.jalsalia.vendor.func.replenish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.func.replenish.model.PopupData;

import java.util.List;

/**
 * PopupWindow of filter for order list
 */
public class FilterPopupWindow extends PopupWindow {
    /**
     * Callbacks to the hosting Activity: the confirmed option index, and each dismissal made
     * through dismiss, including the one after confirm.
     */
    interface FilterPopupListener{
        void onStatusSelected(int index);
        void onPopupDismissed();
    }
    
    private GridView gridView;
    private Button resetButton;
    private Button confirmButton;
    private FilterAdapter adapter;
    private List<PopupData> items;
    private int initialIndex;
    private int selectedIndex;
    private Activity activity;
        
	public FilterPopupWindow(Activity activity, List<PopupData> items, int popupHeight) {
		super();
		this.activity = activity;
		this.items = items;
		// initPopup must run before bindListeners, since the listeners attach to the grid and
		// buttons that it looks up.
		initPopup(activity, items, popupHeight);
		bindListeners();
	}
	
	private void bindListeners(){
	    gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping the cell that is already selected changes nothing and skips the repaint.
                if(position != selectedIndex){
                    selectedIndex = position;
                    for(int i = 0; i < items.size(); i++){
                        items.get(i).setChecked(i == position);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
	    
	    resetButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Reset only moves the grid back to the first option; the Activity learns of it
                // only if the user then confirms.
                selectedIndex = 0;
                for(int i = 0; i < items.size(); i++){
                    items.get(i).setChecked(i == selectedIndex);
                }
                adapter.notifyDataSetChanged();
            }
        });
	    
	    confirmButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                ((FilterPopupListener)activity).onStatusSelected(selectedIndex);
                dismiss();
            }
        });
	}
	
	private void initPopup(Activity activity,List<PopupData> items,int popupHeight) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup popContentRoot = (LinearLayout) inflater.inflate(R.layout.popup_window_filter, null);
		
		gridView = (GridView) popContentRoot.findViewById(R.id.grid_view);
		resetButton = (Button) popContentRoot.findViewById(R.id.button_reset);
		confirmButton = (Button) popContentRoot.findViewById(R.id.button_confirm);
		adapter = new FilterAdapter(activity, items);
		gridView.setAdapter(adapter);
		
		Display popupDisplay = activity.getWindowManager().getDefaultDisplay();
		setContentView(popContentRoot);
		setWidth(popupDisplay.getWidth());
		setHeight(popupHeight);
		// A non-null background together with focusable and outside-touchable lets a tap outside
		// the window close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		update();
	}

	
	public void show(View parent,int selectedIndex) {
		initialIndex = selectedIndex;
		this.selectedIndex = initialIndex;
		// Calling show while the window is visible acts as a toggle and closes it instead.
		if (isShowing()) {
			dismiss();
		} else {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setChecked(i == this.selectedIndex);
			}
			showAsDropDown(parent);
			// Repaint after showing so the cells reflect the checked flags just written.
			adapter.notifyDataSetChanged();
		}
	}

    @Override
    public void dismiss() {
        ((FilterPopupListener)activity).onPopupDismissed();
        super.dismiss();
    } 
}
