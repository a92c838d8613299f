package com.jalsalia.vendor.jitDelay.presenter;

import java.util.Map;

/**
 * Called by a page to load orders; refresh and loadMore choose the paging behaviour.
 */
public interface JitDelayLoader {

    /**
     * 实现load方法是针对页面的
     * 做页面的检验，服务请求前的准备等，无论是否发生错误该做什么（提示，显示界面等）
     * @param params 请求参数
     * @param refresh 是否刷新
     * @param loadMore 是否加载更多
     */
    void load(Map<String, String> params, boolean refresh, boolean loadMore);
}
