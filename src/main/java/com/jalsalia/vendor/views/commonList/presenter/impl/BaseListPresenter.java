/*
 * Base pagination presenter between a CommonListView and a DataLoader. requestPage checks the
 * network, sets the page number, may show the loading dialog, then calls the subclass's fetchData.
 * Results routed to the shared callback end the view's refresh and step pageNo back when a later
 * page fails or has no next page.
 */
package com.jalsalia.vendor.views.commonList.presenter.impl;

import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;
import com.jalsalia.vendor.views.commonList.presenter.ListPresenter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseListPresenter implements ListPresenter {
    protected CommonListView view;
    protected DataLoader dataLoader;
    protected int pageNo = 1;
    protected int pageSize = 20;
    protected Map<String, String> params = new HashMap<>();

    public BaseListPresenter(DataLoader loader, CommonListView listView) {
        this.dataLoader = loader;
        this.view = listView;
    }

    @Override
    public void updateParams(Map<String, String> inputParams) {
        // Replaces rather than merges, so keys from earlier calls are dropped.
        params.clear();
        params.putAll(inputParams);
    }

    @Override
    public void requestPage(boolean silent, boolean isLoadMore) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            view.showState(ListState.NET_ERROR_STATE, view.hasData());
            view.finishRefresh(isLoadMore);
        } else {
            // Load-more advances one page and anything else restarts, e.g. pageNo 3 becomes 1 on
            // refresh.
            if (isLoadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }

            if (!silent && !isLoadMore) {
                view.showLoadingDialog();
            }
            fetchData();
        }
    }

    protected abstract void fetchData();

    protected RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int code, String msg) {
            // If hasNextPage is false on page 3, pageNo drops back to 2, so the next load-more
            // asks for page 3 again.
            view.finishRefresh(pageNo != 1);
            if (hasNextPage(msg) == false && pageNo > 1) {
                pageNo--;
            }

        }

        @Override
        public void onError(int code, String msg) {
            // Read before the rollback below, so a failed page 2 still stops the load-more
            // spinner.
            view.finishRefresh(pageNo != 1);
            if (pageNo > 1) {
                pageNo--;
            }
            view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), msg);
        }
    };

    protected abstract boolean hasNextPage(String json);
}
