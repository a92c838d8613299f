package com.jalsalia.vendor.houseCustomization.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.utils.TrackerUtils;

public abstract class CustomizationBaseFragment extends Fragment {

    /**
     * Becomes true only after a(...) has bound views and run initViews, and is set back to false
     * when the view is destroyed, so loadData cannot run against unbound fields.
     */
    private boolean viewCreated = false;
    private Unbinder unbinder;
    protected View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Either callback may come first, so both this one and a(...) run the check; loadData runs
        // on whichever call finds both conditions true, and may run again on later calls.
        loadDataIfVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Set after initViews and before the check below, so the first load can happen right here
        // if q() already holds.
        viewCreated = true;
        loadDataIfVisible();
        TrackerUtils.trackPage(getPageName());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected abstract String getPageName();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    // Loads data only once the view exists and the fragment is visible to the user
    private void loadDataIfVisible() {
        if (getUserVisibleHint() && viewCreated) {
            loadData();
        }
    }
}
