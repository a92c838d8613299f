/*
 * Builds the message screen: a pager of message-type pages with a row of tabs above it, held in an
 * inflated layout that getContentView returns. Nothing is built at construction. loadIfNeeded sets
 * the main screen's edit button text, fills the shared static type list with three types and posts
 * to a handler. The handler attaches the pager adapter, inflates one tab per type and marks the
 * view loaded. Badge counts set before the tabs exist are kept and applied when the tabs are
 * built. Tab clicks switch pages, restyle the tabs and notify the shown fragment through
 * MessageFragmentFactory.
 */
package com.jalsalia.vendor.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.message.fragment.MessageFragmentFactory;
import com.jalsalia.vendor.message.view.NoScrollViewPager;
import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageTabsView extends View {

	private View rootView;
	private LinearLayout messageListLayout;
	private NoScrollViewPager viewPager;
	private LinearLayout tabLayout;
	/**
	 * Maps each tab index to its holder. It stays null until buildTabs runs, which is how
	 * setBadgeCount knows to defer.
	 */
	private SparseArray<TabViewHolder> tabHolders;
	private OnClickListener tabClickListener;
	private Context context;
	private boolean loaded = false;
	/**
	 * Counts stored by setBadgeCount before the tabs exist, keyed by tab index.
	 */
	private SparseIntArray pendingBadgeCounts;
	/**
	 * Runs pager and tab setup as a later message on the looper of the thread that built this
	 * view, after populateTypes has filled the list; loaded becomes true only here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// 初始化ViewPagerAdapter
			MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(VCActivity.getCurrentActivity().getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			// 初始化Tabs
			buildTabs();
			loaded = true;
		}

	};

	/**
	 * Static and shared: each new instance replaces it with an empty list, and the pager adapter,
	 * the tab code and getTypeList all read it.
	 */
	private static List<ResultData> typeList;

	public MessageTabsView(Context context) {
		super(context);
		this.context = context;
		initTypeList();
		initViews();
		initClickListener();
	}
	
	private static void initTypeList(){
		typeList = new ArrayList<ResultData>();
	}

	private void initViews() {
		rootView = View.inflate(context, R.layout.message_listview, null);
		messageListLayout = (LinearLayout) rootView.findViewById(R.id.ll_message_list);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_message);
	}
	
	class TabViewHolder{
		TextView titleView;
		View indicatorView;
		TextView badgeView;
	}
	
	private void buildTabs() {
		if (typeList != null) {
			tabHolders = new SparseArray<MessageTabsView.TabViewHolder>();
			for (int i = 0; i < typeList.size(); i++) {
				TabViewHolder viewHolder = new TabViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.message_tab_layout, tabLayout, false);
				viewHolder.titleView = (TextView) view.findViewById(R.id.tab_text);
				viewHolder.indicatorView = view.findViewById(R.id.indicator);
				viewHolder.badgeView = (TextView) view.findViewById(R.id.number);
				tabHolders.put(i, viewHolder);
				// Only the pager's current page gets the visible indicator and the major color;
				// the other tabs are hidden and greyed.
				if (i == viewPager.getCurrentItem()) {
					viewHolder.indicatorView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setTextColor(getResources().getColor(R.color.common_color_major));
				} else {
					viewHolder.indicatorView.setVisibility(View.GONE);
					viewHolder.titleView.setTextColor(getResources().getColor(R.color.common_color_general_2));
				}
				viewHolder.titleView.setText(typeList.get(i).getMessage());
				if (pendingBadgeCounts != null) {
					String countText;
					int visibility;
					// A tab with no stored count reads 0 here, so its badge is hidden.
					int count = pendingBadgeCounts.get(i);
					// Badge rule: below 1 the badge is hidden and empty, above 99 it shows "99+"
					// (e.g. 150), and otherwise it shows the number itself (e.g. 7).
					if (count<1) {
						countText = "";
						visibility = View.GONE;
					} else if (count >99) {
						countText = "99+";
						visibility = View.VISIBLE;
					} else {
						countText = String.valueOf(count);
						visibility = View.VISIBLE;
					}
					viewHolder.badgeView.setText(countText);
					viewHolder.badgeView.setVisibility(visibility);
				}
				// Weight 1 at full size gives every tab an equal share of the row.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				view.setLayoutParams(layoutParams);
				// The index tag is what the click listener reads back to choose the page.
				view.setTag(Integer.valueOf(i));
				view.setOnClickListener(tabClickListener);
				tabLayout.addView(view);
			}
		}
	}

	private class MessagePagerAdapter extends FragmentPagerAdapter {

		MessagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return typeList == null ? "" : typeList.get(position).getMessage();
		}

		@Override
		public int getCount() {
			return typeList == null ? 0 : typeList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come from the factory by position, the same lookup that pause and resume use.
			return MessageFragmentFactory.getFragment(position);
		}

	}

	public static List<ResultData> getTypeList() {
		return typeList;
	}

	private void initClickListener() {
		tabClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracking reports the tab as 1-based, so the first tab sends msg_tab_type "1".
				int position = (Integer) v.getTag();
				viewPager.setCurrentItem(position);
				refreshTabSelection();
				resumeCurrentPage();
				TrackerUtils.trackActivity("active_msg_tab", "{\"msg_tab_type\":\"" + (position+1) + "\"}");
			}
		};
	}

	private void initTitleAndTabs() {

		// 初始化标题栏
		String edit = MessageTabsView.this.getResources().getString(R.string.message_edit);
		MainActivity mainActivity = MainActivity.getInstance();
		mainActivity.setEditButtonText(edit);

		// 初始化Type
		populateTypes();

		// 构建Tabs
		handler.sendEmptyMessage(0);
		
	}
	
	private void populateTypes(){
		ResultData data;
		
		// The order here fixes the tab order: codes 3, 1 and 0 become tabs 0, 1 and 2.
		data = new ResultData();
		data.setCode("3");
		data.setMessage(getResources().getString(R.string.message_tab_workorder));
		typeList.add(data);
		
		data = new ResultData();
		data.setCode("1");
		data.setMessage(getResources().getString(R.string.message_tab_announcement));
		typeList.add(data);
		
		data = new ResultData();
		data.setCode("0");
		data.setMessage(getResources().getString(R.string.message_tab_newfunction));
		typeList.add(data);
	}

	private void refreshTabSelection() {
		// Returns if the tabs were never built; the loop also stops at the first index without a
		// holder.
		if (tabLayout == null || tabLayout.getChildCount() <=0) {
			return;
		}
		for (int i = 0; i < typeList.size(); i++) {			
			TabViewHolder viewHolder = tabHolders.get(i);
			if (viewHolder == null) {
				return;
			}
			if (i == viewPager.getCurrentItem()) {
				viewHolder.indicatorView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.common_color_major));
			} else {
				viewHolder.indicatorView.setVisibility(View.GONE);
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.common_color_general_2));
			}
		}
	}
	
	public void loadIfNeeded() {
		// The page view is tracked on each call that finds the view not yet loaded.
		if(!loaded){
			initTitleAndTabs();
			TrackerUtils.trackPage("page_msg_problemorder");
		}
	}

	public void setBadgeCount(int tabIndex, int count) {
		// Once the tabs are built, the badge updates at once using the same rule as buildTabs;
		// otherwise the count waits in pendingBadgeCounts.
		if (tabHolders!=null) {			
			TabViewHolder viewHolder = tabHolders.get(tabIndex);
			String countText;
			int visibility;
			if (count<1) {
				countText = "";
				visibility = View.GONE;
			} else if (count >99) {
				countText = "99+";
				visibility = View.VISIBLE;
			} else {
				countText = String.valueOf(count);
				visibility = View.VISIBLE;
			}
			viewHolder.badgeView.setText(countText);
			viewHolder.badgeView.setVisibility(visibility);
		} else {
			if (pendingBadgeCounts == null) {
				pendingBadgeCounts = new SparseIntArray();
			}
			pendingBadgeCounts.put(tabIndex, count);
		}
	}

	public void pauseCurrentPage() {
		// Tells the current page's fragment that it is hidden.
		MessageFragmentFactory.getFragment(viewPager.getCurrentItem()).onPageHide();
	}

	public void resumeCurrentPage() {
		// This is skipped before setup, so no fragment is told it is shown before the pager has an
		// adapter.
		if (loaded) {
			MessageFragmentFactory.getFragment(viewPager.getCurrentItem()).onPageShow();
		}
	}

	public View getContentView() {
		return rootView;
	}
}
