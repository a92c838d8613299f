/*
 * A popup with camera, album and cancel entries that uses the anim_popup_dir animation style. Each
 * tap forwards the tapped view's id to the context, which must be a VCActivity that implements
 * SourceListener, and the window is not dismissed here. setBackgroundAlpha sets the alpha of the
 * host window.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;

public class SourcePopupWindow extends PopupWindow implements View.OnClickListener{
	private TextView cameraButton;
	private TextView albumButton;
	private TextView cancelButton;
	private Context context;
	
	/**
	 * Width and height are fixed at construction, and initView then inflates the content.
	 */
	public SourcePopupWindow(Context context, int width, int height){
		super(context);
		this.context = context;
		this.setWidth(width);
		this.setHeight(height);
		initView();
	}
	
	private void initView(){
		View view = View.inflate(this.context, R.layout.workorder_select_pic_source_popup, null);
		cameraButton = (TextView) view.findViewById(R.id.tv_cam);
		albumButton = (TextView) view.findViewById(R.id.tv_album);
		cancelButton = (TextView) view.findViewById(R.id.tv_cancel);

		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.setContentView(view);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		this.setAnimationStyle(R.style.anim_popup_dir);
		this.update();
	}
	
	public void setBackgroundAlpha(float alpha){
		final VCActivity activity = (VCActivity) this.context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// The listener receives a layout id such as R.id.tv_cam, R.id.tv_album or R.id.tv_cancel,
		// so it tells the taps apart by comparing against those ids.
		final VCActivity activity = (VCActivity) this.context;
		((SourceListener)activity).onSourceSelected(v.getId());
	}
	
	public interface SourceListener{
		public void onSourceSelected(int id);
	}
}
