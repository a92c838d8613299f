/*
 * Loads pages of delayed JIT orders through an OrderListLoader and pushes the results into a
 * JitDelayView. Control goes from load to the loader, then to an anonymous callback that drops
 * stale replies, then to the shared callback field and on to handleResponse, which updates the
 * view. The fields pageIndex, requestSeq and orders are shared state across calls. Each load
 * changes the page before the request is sent, and a failure rolls that change back.
 */
package com.jalsalia.vendor.jitDelay.presenter;

import com.jalsalia.vendor.jitDelay.bean.JitDelayBean;
import com.jalsalia.vendor.jitDelay.bean.JitDelayOrder;
import com.jalsalia.vendor.jitDelay.model.NetOrderListLoader;
import com.jalsalia.vendor.jitDelay.model.OrderListLoader;
import com.jalsalia.vendor.jitDelay.view.fragment.JitDelayView;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JitDelayListPresenter implements JitDelayLoader {

    private OrderListLoader dataSource;
    private JitDelayView view;
    /**
     * Holds every page loaded so far. A first-page response clears it in place rather than
     * replacing it, so the same instance is passed to view.setOrders each time.
     */
    private List<JitDelayOrder> orders;

    /**
     * The page is 1-based. load moves it before the request is sent, and rollbackPage undoes that
     * move when the response fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Each network load takes the next value, and only the response whose captured seq still
     * matches is delivered. For example, a refresh sends seq 3 and a load more then sends seq 4,
     * so a late reply to seq 3 is dropped.
     */
    private int requestSeq = 0;

    public JitDelayListPresenter(JitDelayView view) {
        this.view = view;
        this.dataSource = new NetOrderListLoader();
    }

    @Override
    public void load(Map<String, String> params, boolean refresh, boolean loadMore) {

        // When offline, this returns before pageIndex or requestSeq change, so paging state stays
        // as it was and a request already in flight can still deliver.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            // -2：网络不可用
            this.view.showState(-2,this.view.hasOrders());
            this.view.stopRefresh(loadMore);
            return;
        }
        // The page advances before the request. With pages 1 and 2 shown, load more asks for page
        // 3; if that fails, rollbackPage takes it back to 2.
        if (loadMore) {
            this.pageIndex ++ ;
        } else {
            this.pageIndex = 1;
        }
        // The loading view is shown only for a plain first load, not for a pull refresh or a load
        // more.
        if (!refresh && !loadMore) {
            this.view.showLoading();
        }
        // The paging values are written into the caller's map, so that map is changed by this
        // call.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        final int seq = ++this.requestSeq;
        this.dataSource.loadOrderList(params, new RequestCallback() {
            @Override
            public void onSuccess(int requestId, String response) {
                // A newer load has already raised requestSeq, so this reply is ignored.
                if (seq == requestSeq) {
                    callback.onSuccess(requestId, response);
                }
            }

            @Override
            public void onError(int requestId, String errorMsg) {
                if (seq == requestSeq) {
                    callback.onError(requestId, errorMsg);
                }
            }
        });
    }

    /**
     * The page never drops below 1.
     */
    private void rollbackPage() {
        if (this.pageIndex > 1) {
            this.pageIndex--;
        }
    }

    protected RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestId, String response) {
            // The value is read before any rollback. A non-zero page here means the request was a
            // load more (a plain load resets to 1), so the view stops the matching indicator.
            view.stopRefresh(pageIndex != 1);
            handleResponse(response);
        }

        @Override
        public void onError(int requestId, String errorMsg) {
            view.stopRefresh(pageIndex != 1);
            rollbackPage();
            // -3：请求失败，附带错误信息
            view.showStateMessage(-3, view.hasOrders(), errorMsg);
        }
    };

    private void handleResponse(String response) {

        JitDelayBean bean = JsonUtil2.fromJson(response, JitDelayBean.class);
        if (bean != null) {
            if (bean.getCode() == 200 && bean.getResult() != null) {
                // Only a first-page response resets the list. Later pages append to it.
                if (this.pageIndex == 1) {
                    if (this.orders != null) {
                        this.orders.clear();
                    } else {
                        this.orders = new ArrayList<>();
                    }
                }

                // A null list adds nothing; on page 1 the list has just been cleared.
                if (bean.getResult().getList() == null) {
                    // -1：无数据
                    this.view.showState(-1, this.view.hasOrders());
                } else {
                    this.orders.addAll(bean.getResult().getList());

                    // An empty first page shows the no-data state instead of passing an empty list
                    // to the view.
                    if (this.orders == null || this.orders.size() <= 0) {
                        this.view.showState(-1, this.view.hasOrders());
                    } else {
                        // -4：有数据
                        this.view.showState(-4, this.view.hasOrders());
                        this.view.setOrders(this.orders);
                    }
                }
                // Loading is complete once the accumulated count reaches the server total. For
                // example, with a total of 45 and a page size of 20, pages 1 to 3 give 45 orders,
                // so complete is true.
                int total = bean.getResult().getTotal();
                this.view.setLoadComplete(total <= this.orders.size());
            } else {
                // A code other than 200, or a missing result, counts as a failure: the page is
                // rolled back and the server's message is shown.
                rollbackPage();
                this.view.showStateMessage(-3, this.view.hasOrders(), bean.getMsg());
            }
        } else {
            // A body that does not parse is also a failure, shown with no message.
            rollbackPage();
            this.view.showStateMessage(-3, this.view.hasOrders(), null);
        }
    }


}
