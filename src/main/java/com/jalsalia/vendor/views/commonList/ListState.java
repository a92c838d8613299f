/*
 * The four display states between which CommonList.showState switches its visible panel.
 */
package com.jalsalia.vendor.views.commonList;

public enum ListState {
    /**
     * 表示列表显示为空白
     */
    EMPTY_STATE,
    /**
     * 表示列表显示为网络异常
     */
    NET_ERROR_STATE,
    /**
     * 表示列表显示为服务端返回错误
     */
    SERVER_ERROR_STATE,
    /**
     * 表示列表显示内容
     */
    NORMAL_STATE
}
