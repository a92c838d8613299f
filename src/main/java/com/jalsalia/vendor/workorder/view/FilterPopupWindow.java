/*
 * A drop-down window as wide as the screen that lists PopupItem filters in a grid. toggle opens it
 * under an anchor view or closes it. A grid tap marks that item as the only checked one, reports
 * its index and closes the window, and every dismiss call first notifies the listener's onDismiss.
 */
package com.jalsalia.vendor.workorder.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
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

public class FilterPopupWindow extends PopupWindow {
	private FilterListener listener;
	private Activity activity;
	private GridView gridView;
	private LinearLayout buttonsLayout;
	private PopupFilterAdapter adapter;
	private List<PopupItem> items;
	private int initialPosition;
	private int selectedIndex;
	
	private void bindItemClick(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks the tapped item and unchecks all the others, so exactly one item is
				// checked after a tap.
				selectedIndex = position;
				for(int i=0; i<items.size(); i++){
					if(i==position){
						items.get(i).setChecked(true);
					}else{
						items.get(i).setChecked(false);
					}
				}
				adapter.notifyDataSetChanged();
				// onItemSelected runs before dismiss, so the listener sees the selection first and
				// onDismiss second.
				if(listener != null){
					listener.onItemSelected(selectedIndex);
				}
				dismiss();
			}
		});
	}
	
	private void initView(Activity activity, List<PopupItem> items, int topMargin){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.popup_window_filter, null);
		gridView = (GridView)view.findViewById(R.id.grid_view);
		buttonsLayout = (LinearLayout)view.findViewById(R.id.buttons_layout);
		// The button row from the layout is hidden and not used here.
		buttonsLayout.setVisibility(View.GONE);
		adapter = new PopupFilterAdapter(activity,items);
		gridView.setAdapter(adapter);
		this.setContentView(view);
		this.setWidth(AppContext.getScreenWidth());
		// topMargin sets the window height, not an offset.
		this.setHeight(topMargin);
		// The background is transparent, and focus and outside touch are enabled so that a tap
		// outside closes the window.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	public FilterPopupWindow(Activity activity, List<PopupItem> items, int topMargin){
		this.activity = activity;
		this.items = items;
		initView(activity,items,topMargin);
		bindItemClick();
	}

	public interface FilterListener{
		public void onDismiss();
		public void onItemSelected(int position);
	}
	
	public void toggle(View parent, int position){
		// Both fields take the given position whether the window is opening or closing.
		initialPosition = position;
		selectedIndex = position;
		if(this.isShowing()){
			dismiss();
		}else{
			this.showAsDropDown(parent);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setListener(FilterListener listener){
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		if(listener != null){
			listener.onDismiss();
		}
		super.dismiss();
	}
	
}
