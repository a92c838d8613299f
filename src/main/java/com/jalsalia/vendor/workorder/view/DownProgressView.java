/*
 * Overlays a circular ProgressView with cover, spinner, downloaded and failed layers inflated from
 * one layout. setProgress forwards the value to the inner view. When that view reports completion,
 * this wrapper switches to state 1 and then calls its own listener, and setState picks which
 * layers are visible.
 */
package com.jalsalia.vendor.workorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalia.vendor.R;

public class DownProgressView extends FrameLayout{
	private Context context;
	private ProgressView progressView;
	private ImageView loadingImage;
	private LinearLayout downloadedLayout;
	private LinearLayout failedLayout;
	private View coverView;
	/**
	 * The outer listener set through setListner; it is called after the state change on
	 * completion.
	 */
	private ProgressView.ProgressListener listener;
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.download_progress_view_layout, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		coverView = view.findViewById(R.id.cover);
		progressView = (ProgressView) view.findViewById(R.id.progress);
		loadingImage = (ImageView) view.findViewById(R.id.loading);
		downloadedLayout = (LinearLayout)view.findViewById(R.id.downloaded_layout);
		failedLayout = (LinearLayout)view.findViewById(R.id.failed_layout);
		progressView.setListner(new ProgressView.ProgressListener() {
			@Override
			public void onComplete() {
				setState(1);
				if(listener != null){
					listener.onComplete();
				}
			}
			
		});
		addView(view);
	}

	public DownProgressView(Context context){
		this(context,null);
	}
	public DownProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public void setListner(ProgressView.ProgressListener listener){
		this.listener = listener;
	}
	
	/**
	 * The inner view fires completion only when the value equals exactly 360.
	 */
	public void setProgress(int progress){
		progressView.setProgress(progress);
	}
	
	/**
	 * State 0 hides every layer, 1 shows the cover and the rotating loading image, 2 shows the
	 * cover with the downloaded layout, and 3 shows the cover with the failed layout; any other
	 * value changes nothing. The cases that hide the loading image also clear its animation so the
	 * spin stops.
	 */
	public void setState(int state){
		switch (state) {
		case 2:
			coverView.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.INVISIBLE);
			loadingImage.clearAnimation();
			downloadedLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			coverView.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.VISIBLE);
			// The linear interpolator keeps the center_rotate spin at an even speed.
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.center_rotate);
			anim.setInterpolator(new LinearInterpolator());
			if(anim != null){
				loadingImage.startAnimation(anim);
			}
			downloadedLayout.setVisibility(View.INVISIBLE);
			failedLayout.setVisibility(View.INVISIBLE);
			break;
		case 3:
			coverView.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.INVISIBLE);
			loadingImage.clearAnimation();
			downloadedLayout.setVisibility(View.INVISIBLE);
			failedLayout.setVisibility(View.VISIBLE);
			break;
		case 0:
			coverView.setVisibility(View.INVISIBLE);
			loadingImage.setVisibility(View.INVISIBLE);
			loadingImage.clearAnimation();
			downloadedLayout.setVisibility(View.INVISIBLE);
			failedLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
