/*
 * Shows a pull-to-refresh list of OrderInfo rows for one monitor type, with an empty-state text in
 * place of the list when there are no rows. configure must be called before the view is created,
 * because onCreateView reads the type and both listeners then. The adapter and its backing list
 * are created once and reused if the view is recreated; updateOrders refills that same list in
 * place. Refresh and load-more callbacks go to the supplied listener, and the owner ends them
 * through setRefreshComplete or markLoadComplete.
 */
package com.jalsalia.vendor.somonitor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.somonitor.listener.OrderCountListener;
import com.jalsalia.vendor.somonitor.model.OrderInfo;

import java.util.ArrayList;

public class OrderListFragment extends Fragment {

    private Context context;
    private OrderListAdapter adapter;

    private XRefreshView refreshView;
    private ListView listView;
    private TextView emptyView;

    private ArrayList<OrderInfo> orders;
    private OrderCountListener actionListener;
    private XRefreshView.XRefreshViewListener refreshListener;

    // 1 售前，2 售后
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_order_list, container, false);

        refreshView = (XRefreshView) contentView.findViewById(R.id.refresh_view);
        listView = (ListView) contentView.findViewById(R.id.listview);
        emptyView = (TextView) contentView.findViewById(R.id.empty_textview);

        // The adapter survives view recreation, so a type given to configure after the first view
        // does not reach an existing adapter.
        if (adapter == null) {
            orders = new ArrayList<OrderInfo>();
            adapter = new OrderListAdapter(context, orders, type);
        }
        // Reset on every view creation, so a listener set by a later configure still reaches the
        // adapter.
        adapter.setListener(actionListener);
        listView.setAdapter(adapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);

        refreshView.setXRefreshViewListener(refreshListener);

        return contentView;
    }

    public void configure(int type, OrderCountListener listener, XRefreshView.XRefreshViewListener refreshViewListener) {
        this.type = type;
        this.actionListener = listener;
        this.refreshListener = refreshViewListener;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Kept for building the adapter in onCreateView, which runs after attach.
        this.context = context;
    }

    /**
     * The adapter holds the same list object, so it is cleared and refilled rather than replaced.
     * Before the first onCreateView the list is null and nothing happens. A null argument leaves
     * the list empty, which shows the empty view.
     */
    public void updateOrders(ArrayList<OrderInfo> orders) {
        if (this.orders != null) {
            this.orders.clear();
        }
        if( this.orders != null && orders != null){
            this.orders.addAll(orders);
        }
        if (this.orders == null) {
            return;
        }

        if (this.orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            // Only the visible-list branch needs the adapter refreshed, because the empty branch
            // hides the list.
            adapter.notifyDataSetChanged();
        }

        refreshView.restoreLastRefreshTime(System.currentTimeMillis());
    }

    public void setRefreshComplete(boolean loadMore) {
        // true ends a load-more, false ends a pull refresh; the caller must pass the kind that was
        // started.
        if (loadMore)
            refreshView.stopLoadMore();
        else
            refreshView.stopRefresh();
    }

    public void markLoadComplete(boolean success) {
        refreshView.setLoadComplete(success);
    }
}
