package com.jalsalia.vendor.views.commonList.presenter;

import java.util.Map;

/**
 * 列表数据请求控制器
 */
public interface ListPresenter {

    /**
     * 设置请求参数
     *
     * @param inputParams
     */
    void updateParams(Map<String, String> inputParams);

    /**
     * 分页请求
     *
     * @param silent       是否静默拉取 （无loading状态）
     * @param isLoadMore   是否为添加操作
     */
    void requestPage(final boolean silent, final boolean isLoadMore);
}
