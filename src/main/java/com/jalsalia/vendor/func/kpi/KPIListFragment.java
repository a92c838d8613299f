/*
 * Shows one tab's KPI items in a ListView inside an XRefreshView that allows only pull-up
 * load-more. The hosting activity drives it: a pull-up calls loadMore on the activity. The
 * activity later calls setData with the whole list so far, setLoadComplete when the total is
 * reached, and stopRefresh to end the indicator. onCreateView must have run before any of these,
 * since they use its views.
 */
package com.jalsalia.vendor.func.kpi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.func.kpi.model.KPI;

import java.util.ArrayList;

/**
 * KPI表列表模块
 */
public class KPIListFragment extends Fragment {
    private ListView listView;
    private KpiListAdapter adapter;
    private XRefreshView refreshView;
    private TextView emptyView;
    /**
     * List shared with the adapter; setData changes it in place, so the adapter sees the new items
     * after notifyDataSetChanged.
     */
    private ArrayList<KPI> kpiList = new ArrayList<>();

    public interface LoadMoreListener {
        void loadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kpi_list, container, false);
        refreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        adapter = new KpiListAdapter(inflater, kpiList);
        listView.setAdapter(adapter);
        // Pull-down refresh is off, and load-more fires only from a user pull, never
        // automatically.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);

        return view;
    }

    /**
     * Ends the load-more indicator; the activity calls it after each reply or failure.
     */
    public void stopRefresh() {
        refreshView.stopLoadMore();
    }


    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onNoMoreData() {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Load-more is forwarded only when getActivity() implements LoadMoreListener, and otherwise
            // nothing happens.
            if (getActivity() instanceof LoadMoreListener) {
                ((LoadMoreListener) getActivity()).loadMore();
            }
        }

        @Override
        public void onHeaderMove(double z, int i) {

        }
    };


    /**
     * Copies the items into this fragment's own list, so later changes to the caller's list are
     * not seen. The views from onCreateView() must already exist. Empty input shows the empty view and hides
     * the refresh view.
     */
    public void setData(ArrayList<KPI> kpiList, boolean scroll) {
        if (this.kpiList != null) {
            this.kpiList.clear();
            this.kpiList.addAll(kpiList);
            if (this.kpiList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                if (scroll) {
                    listView.smoothScrollToPosition(0);
                    listView.scrollTo(0, 0);
                }
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            // Stamps the refresh view with the current time after each update.
            refreshView.restoreLastRefreshTime(System.currentTimeMillis());
        }
    }

    /**
     * true tells the refresh view that no more pages exist; the activity passes true once the
     * items held reach the server's total.
     */
    public void setLoadComplete(boolean complete) {
        refreshView.setLoadComplete(complete);
    }
}
