/*
 * Stacks a loading view, an error view and a subclass-supplied content view in one frame and shows
 * exactly one of them according to the load state. Construction inflates all three, shows the
 * loading view, then runs loadItems on BackgroundTaskRunner; a non-null result switches to the
 * content view, null to the error view, and the visibility update is posted back to the UI thread.
 */
package com.jalsalia.vendor.message.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.message.executor.BackgroundTaskRunner;

import java.util.List;

public abstract class StateLayout extends FrameLayout{
	private View errorView;
	private View loadingView;
	private View contentView;
	/**
	 * Starts as loading, so the first updateState in init shows only the loading view.
	 */
	private LoadState state = LoadState.STATE_LOADING;
	private LayoutParams layoutParams;
	
	public static enum LoadState {
	
		STATE_LOADING(0), STATE_ERROR(1), STATE_SUCCESS(2);
		private int code;

		private LoadState(int code) {
			this.code = code;
		}
	}
	
	public StateLayout(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Any non-null list, even an empty one, counts as success; only null selects the error view.
	 */
	private void setResult(List list) {
		if (list != null) {
			state = LoadState.STATE_SUCCESS;
		} else {
			state = LoadState.STATE_ERROR;
		}
	}

	private void init() {
		// -1 is MATCH_PARENT, so all three views fill the layout and lie on top of each other.
		layoutParams = new LayoutParams(-1, -1);

		if (loadingView == null) {
			loadingView = View.inflate(getContext(), R.layout.message_fragment_loading, null);
			addView(loadingView, layoutParams);
		}
		if (errorView == null) {
			errorView = View.inflate(getContext(), R.layout.message_fragment_error, null);
			addView(errorView, layoutParams);
		}
		if (contentView == null) {
			// Runs inside the superclass constructor, before any subclass field initializers, so
			// createContentView must not rely on subclass fields.
			contentView = createContentView();
			addView(contentView, layoutParams);
		}
		updateState();
		loadAsync();
	}
	
	protected abstract List loadItems();
	
	protected abstract View createContentView();
	
	private void updateState(){
		loadingView.setVisibility(state==LoadState.STATE_LOADING ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state==LoadState.STATE_ERROR ? View.VISIBLE : View.GONE);
		contentView.setVisibility(state==LoadState.STATE_SUCCESS ? View.VISIBLE : View.GONE);
	}

	private void loadAsync() {
		BackgroundTaskRunner.getInstance().execute(new Runnable() {
			public void run() {
				// Runs on the background thread, so loadItems may block.
				List list = loadItems();
				setResult(list);

				// View visibility must change on the UI thread, so the update is posted through
				// the current activity.
				VCActivity.getCurrentActivity().runOnUiThread(new Runnable() {
					public void run() {
						updateState();
					}
				});
			}
		});
	}

}
