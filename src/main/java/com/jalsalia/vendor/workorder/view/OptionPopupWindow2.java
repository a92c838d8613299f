/*
 * A list popup of text options. A tap reports the chosen index to the activity, which must
 * implement OptionListener, and then closes the window. The constructor copies the options, builds
 * the adapter, inflates the list and binds the click handler, in that order.
 */
package com.jalsalia.vendor.workorder.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.adapter.OptionListAdapter;

public class OptionPopupWindow2 extends PopupWindow {
	private ListView listView;
	private Activity activity;
	private OptionListAdapter adapter;
	private String[] options;
	
	private void initAdapter(){
		adapter = new OptionListAdapter(activity, options);
	}
	
	private void initView(){
		View view = View.inflate(this.activity, R.layout.workorder_option_popup, null);
		listView = (ListView)view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		this.setContentView(view);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.workorder_search_option_popup_width));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	private void bindItemClick(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((OptionListener)activity).onOptionSelected(position);
				// The qualified this refers to the window, because a plain this here would be the
				// click listener.
				OptionPopupWindow2.this.dismiss();
			}
		});
	}
	
	public OptionPopupWindow2(Activity activity, String[] options){
		super(activity);
		this.activity = activity;
		// Cloning keeps later changes to the caller's array out of the list.
		this.options = options.clone();
		// The adapter must exist before initView assigns it to the list.
		initAdapter();
		initView();
		bindItemClick();
	}
	
	public interface OptionListener{
		public void onOptionSelected(int position);
	}
}
