/*
 * Callbacks a furniture detail screen implements to show loaded detail data, an error message,
 * progress, a status code, or an empty or content state.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import com.jalsalia.vendor.houseCustomization.model.FurnitureDetailRequestBean;

public interface FurnitureDetailView {
    void showFurnitureDetail(FurnitureDetailRequestBean data);
    void showError(String error);
    void showProgress(boolean pullToRefresh,int way);
    void showStatus(int type);
    void showEmpty();
    void showContent();

}
