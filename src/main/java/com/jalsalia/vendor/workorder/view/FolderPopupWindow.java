/*
 * A list popup for choosing a picture folder, whose adapter first highlights the given
 * selectedIndex. A tap moves the adapter's selection, reports the index to the context, which must
 * implement FolderListener, and closes the window. setBackgroundAlpha needs the context to be a
 * VCActivity.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.workorder.adapter.PicFolderAdapter;
import com.jalsalia.vendor.workorder.model.PicFolderItem;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {
	private PicFolderAdapter adapter;
	private int selectedIndex;
	private List<PicFolderItem> folders;
	private Context context;
	private ListView listView;

	/**
	 * width and height are applied as given, and selectedIndex only seeds the adapter's highlight.
	 */
	public FolderPopupWindow(Context context,List<PicFolderItem> folders,int width, int height,int selectedIndex){
		super(context);
		this.context = context;
		this.folders = folders;
		this.selectedIndex = selectedIndex;
		this.setWidth(width);
		this.setHeight(height);
		// initView must run first because bindItemClick attaches to the list that it creates.
		initView();
		bindItemClick();
	}
	
	private void initView(){
		View view = View.inflate(this.context, R.layout.workorder_folder_popup, null);
		
		adapter = new PicFolderAdapter(this.context, folders, this.selectedIndex);
		listView = (ListView)view.findViewById(R.id.lv_folder_pop);
		listView.setAdapter(adapter);
		
		this.setContentView(view);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	private void bindItemClick(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				adapter.setSelectedIndex(position);
				((FolderListener)context).onFolderSelected(position);
				dismiss();
			}
			
		});
	}
	
	public interface FolderListener{
		public void onFolderSelected(int position);
	}

	/**
	 * Sets the alpha of the host activity's window; for example, 0.5f dims it to half and 1f
	 * restores it.
	 */
	public void setBackgroundAlpha(float alpha){
		final VCActivity activity = (VCActivity) this.context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
	}
}
