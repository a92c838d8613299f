/*
 * Shared base for work-order list screens: onCreateView inflates the subclass layout once and then
 * calls the initAdapter, findViews and initListeners hooks in that order. Every click is passed to
 * onViewClicked with the view id. It also holds the request parameter names that subclasses put
 * into their queries, and a lazily created loading dialog.
 */
package com.jalsalia.vendor.workorder.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.views.LoadingDialog;

public abstract class BaseWorkOrderFragment extends Fragment implements OnClickListener {

    protected View rootView;
    private LoadingDialog loadingDialog;
    /**
     * Parameter names and values for list queries; HandledFragment sends isProcessedKey's text as
     * the value of problemStatusKey.
     */
    protected String vendorIdKey="vendorId";
    protected String urgentKey="isUrgent";
    protected String delayKey="isDelay";
    protected String wdNoKey="wdNo";
    protected String orderSnKey="orderSn";
    protected String transportNoKey="transportNo";
    protected String telephoneKey="telephone";
    protected String builtTypeKey="builtType";
    protected String problemStatusKey="problemStatus";
    protected String pageSizeKey="pageSize";
    protected String pageIndexKey="pageIndex";
    protected String beginAcceptTimeKey="beginAcceptTime";
    protected String endAcceptTimeKey="endAcceptTime";
    protected String undoneKey="undone";
    protected String isCommittedKey="isCommited";
    protected String isProcessedKey="isProcessed";
    
    protected int defaultPageSize=20;
    /**
     * Set by subclasses from the server's total so they can tell when every page is loaded.
     */
    protected int totalCount;
    
    public void initAdapter() {};

    public void findViews() {};

    public void initListeners() {};
    
    public int getLayoutId(){
        return R.layout.workorder_list_empty;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns it as is and the three hooks
        // do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initAdapter();
            findViews();
            initListeners();
        }

        return rootView;
    }
    
    public void onViewClicked(View view, int btnId) {};
    
    public void onPositionChanged(int position){};

    @Override
    public void onClick(View v) {
        onViewClicked(v, v.getId());
    }
    
    public void resetFilters(){};
    
    /**
     * The base version only resets filters; subclasses override it to load afterwards.
     */
    public void resetAndLoad(){
        resetFilters();
    }
    
    protected void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        // Built on first show; without an attached activity it falls back to the application
        // context.
        if (loadingDialog == null) {
            if (activity != null) {
                loadingDialog = new LoadingDialog(activity, 0, true);
            }
            else {
                loadingDialog =
                        new LoadingDialog(AppContext.getInstance(), 0, true);
            }

        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference makes the next show build a new dialog for the current activity.
        loadingDialog = null;
    }
}
