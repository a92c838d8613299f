/*
 * Pages through a furniture product list for a shared list view, building on BaseListPresenter,
 * which supplies params, pageNo, pageSize, dataLoader, view and callback. fetchData writes the
 * paging keys and starts the load. hasNextPage parses each reply into a FurnitureRequestBean,
 * rebuilds or extends the collected list, updates the view state and reports through
 * setLoadComplete whether more rows remain.
 */
package com.jalsalia.vendor.houseCustomization.presenter;

import com.jalsalia.vendor.houseCustomization.model.Furniture;
import com.jalsalia.vendor.houseCustomization.model.FurnitureRequestBean;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.loader.DataLoader;
import com.jalsalia.vendor.views.commonList.presenter.impl.BaseListPresenter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class FurnitureListPresenter extends BaseListPresenter {

    /**
     * Holds every page loaded so far. It is reset on page 1, appended to on later pages, and the
     * same list instance is handed to setData.
     */
    private List<Furniture> furnitureList;

    public FurnitureListPresenter(DataLoader dataLoader, CommonListView view) {
        super(dataLoader, view);
    }

    @Override
    protected void fetchData() {
        // Page size is set to 10 on every fetch, overriding the base value. The server keys here
        // are pageNum and size.
        pageSize = 10;
        params.put("pageNum", String.valueOf(pageNo));
        params.put("size", String.valueOf(pageSize));
        dataLoader.load(params, callback);
    }

    @Override
    protected boolean hasNextPage(String responseData) {

        FurnitureRequestBean bean = JsonUtil2.fromJson(responseData, FurnitureRequestBean.class);

        if (bean != null) {
            if (200 == bean.getCode() && bean.getProductList() != null) {

                // Page 1 starts fresh: an existing list is cleared, or one is created on first
                // use.
                if (pageNo == 1) {
                    if (furnitureList != null) {
                        furnitureList.clear();
                    } else {
                        furnitureList = new ArrayList<>();
                    }
                }

                if (furnitureList != null) {
                    furnitureList.addAll(bean.getProductList());

                    if (furnitureList != null && furnitureList.size() > 0) {
                        view.showState(ListState.NORMAL_STATE, view.hasData());
                        view.setData(furnitureList);
                    } else {
                        view.showState(ListState.EMPTY_STATE, view.hasData());
                    }

                    int rowCnt = bean.getTotal();
                    // Example: a total of 25 with 20 rows held gives loadComplete false. Once the
                    // third page brings the list to 25, it becomes true.
                    boolean loadComplete = rowCnt <= furnitureList.size();

                    view.setLoadComplete(loadComplete);
                    // Returns true only when a page was merged. Error replies show
                    // SERVER_ERROR_STATE with the server msg, or with null if parsing failed, and
                    // return false.
                    return true;
                }
            } else {
                view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), bean.getMsg());
            }
        } else {
            view.showState(ListState.SERVER_ERROR_STATE, view.hasData(), null);
        }

        return false;
    }
}
