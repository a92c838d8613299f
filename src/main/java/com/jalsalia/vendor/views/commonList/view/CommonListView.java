package com.jalsalia.vendor.views.commonList.view;

import com.jalsalia.vendor.views.commonList.ListState;

import java.util.List;

/**
 * 列表视图
 */
public interface CommonListView {
    /**
     * 设置状态
     * @param networkErrorState
     * @param hasData
     */
    void showState(ListState networkErrorState, boolean hasData);

    /**
     * 设置状态并提示信息
     * @param serverErrorState
     * @param hasData
     * @param s
     */
    void showState(ListState serverErrorState, boolean hasData, String s);

    /**
     * 设置数据，直接刷新ui
     * @param items
     */
    void setData(List items);

    /**
     * 结束数据加载 !!!
     */
    void finishRefresh(boolean isLoadMore);

    /**
     * Passed to showState so an error can keep existing rows on screen instead of replacing them.
     */
    boolean hasData();

    void showLoadingDialog();

    void setLoadComplete(boolean loadComplete);

}
