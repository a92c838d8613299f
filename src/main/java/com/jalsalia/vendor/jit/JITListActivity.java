/*
 * Abstract base for JIT list screens that lays out activity_jit_list with a list refresh view and
 * three alternate refresh views for the empty, network-error and server-error states. All four
 * route pull-to-refresh, and the list view also routes load-more, to the subclass's loadData.
 * showState chooses which one is visible, but for errors it only toasts when data is already
 * listed, so existing rows stay on screen. Subclasses call onLoadFinished after each request and
 * setLoadComplete to end paging. initViews runs in onCreate after setContentView, so subclass code
 * after super.onCreate can use the protected views.
 */
package com.jalsalia.vendor.jit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.TitleBar;

public abstract class JITListActivity extends JITBaseActivity {
	protected TitleBar titleBar;
	protected XRefreshView refreshView;
	protected ListView listView;
	protected XRefreshView emptyRefreshView;
	protected TextView emptyText;
	protected XRefreshView netErrorView;
	protected XRefreshView serverErrorView;
	protected String latestPoTip;
	
	
	private LinearLayout contentLayout;
	
	protected enum ViewState {
		LIST, EMPTY, NET_ERROR, SERVER_ERROR
	};

	/**
	 * One listener shared by all four refresh views: onRefresh asks for a fresh load and
	 * onLoadMore for the next page.
	 */
	protected XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

		@Override
		public void onHeaderMove(double percent, int offset) {
			
		}

		@Override
		public void onLoadMore(final boolean isSilence) {
			loadData(false, true);
		}

		@Override
		public void onRefresh() {
			loadData(true, false);
		}

		@Override
		public void onNoMoreData() {
			Toast.makeText(JITListActivity.this,
					R.string.xrefreshview_no_more_data, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Inserts the view as child index 1 of main_layout, directly after its first child.
	 */
	protected void addSearchView(View searchView) {
		contentLayout.addView(searchView, 1);
	}

	/**
	 * hasData and errorMsg matter only for the error states; a null or empty errorMsg falls back
	 * to the generic server-error text.
	 */
	protected void showState(ViewState viewState, boolean hasData,
			String errorMsg) {
		switch (viewState) {
			case LIST:
				refreshView.setVisibility(View.VISIBLE);
				emptyRefreshView.setVisibility(View.GONE);
				netErrorView.setVisibility(View.GONE);
				serverErrorView.setVisibility(View.GONE);
				break;

			case EMPTY:
				refreshView.setVisibility(View.GONE);
				emptyRefreshView.setVisibility(View.VISIBLE);
				netErrorView.setVisibility(View.GONE);
				serverErrorView.setVisibility(View.GONE);
				break;

			case NET_ERROR:
				if (hasData) {
					Toast.makeText(this, R.string.common_net_error_toast_text,
							Toast.LENGTH_LONG).show();
				} else {
					refreshView.setVisibility(View.GONE);
					emptyRefreshView.setVisibility(View.GONE);
					netErrorView.setVisibility(View.VISIBLE);
					serverErrorView.setVisibility(View.GONE);
				}
				break;

			case SERVER_ERROR:
				if (hasData) {
					
					if (StringUtils.isNotEmpty(errorMsg)) {
						Toast.makeText(this, errorMsg,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this,
								R.string.common_server_error_toast_text,
								Toast.LENGTH_LONG).show();
					}
				} else {
					refreshView.setVisibility(View.GONE);
					emptyRefreshView.setVisibility(View.GONE);
					netErrorView.setVisibility(View.GONE);
					serverErrorView.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
		}
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.main_layout);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		refreshView = (XRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.listview);
		emptyRefreshView = (XRefreshView) findViewById(R.id.refresh_empty_view);
		emptyText = (TextView) findViewById(R.id.tv_empty_text);
		netErrorView = (XRefreshView) findViewById(R.id.net_error_view);
		serverErrorView = (XRefreshView) findViewById(R.id.server_error_view);

		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		// Loading is started explicitly by subclasses, not automatically by the view.
		refreshView.setAutoRefresh(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setXRefreshViewListener(refreshListener);

		// Only the list view can load more; the three state views only pull to refresh.
		emptyRefreshView.setPullRefreshEnable(true);
		emptyRefreshView.setPullLoadEnable(false);
		emptyRefreshView.setAutoRefresh(false);
		emptyRefreshView.setAutoLoadMore(false);
		emptyRefreshView.setXRefreshViewListener(refreshListener);

		netErrorView.setPullRefreshEnable(true);
		netErrorView.setPullLoadEnable(false);
		netErrorView.setAutoRefresh(false);
		netErrorView.setAutoLoadMore(false);
		netErrorView.setXRefreshViewListener(refreshListener);
		// Tapping an error view retries with the same arguments as a first load.
		netErrorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});

		serverErrorView.setPullRefreshEnable(true);
		serverErrorView.setPullLoadEnable(false);
		serverErrorView.setAutoRefresh(false);
		serverErrorView.setAutoLoadMore(false);
		serverErrorView.setXRefreshViewListener(refreshListener);
		serverErrorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});
		
		// Read here so subclasses can show it from their own onCreate after super.onCreate
		// returns.
		latestPoTip = getString(R.string.jit_latest_two_po_tip);
	}

	protected abstract void loadData(boolean isPullFresh, boolean isLoadMore);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jit_list);
		initViews();
	}

	/**
	 * Load-more only needs the list footer stopped, but a refresh may have started from any of the
	 * four views, so all of their headers are stopped.
	 */
	protected void onLoadFinished(boolean isLoadMore) {
		dismissLoading();
		if (isLoadMore) {
			refreshView.stopLoadMore();
		} else {
			refreshView.stopRefresh();
			emptyRefreshView.stopRefresh();
			netErrorView.stopRefresh();
			serverErrorView.stopRefresh();
		}
	}

	public void setLoadComplete(boolean isLoadComplete) {
		refreshView.setLoadComplete(isLoadComplete);
	}

}
