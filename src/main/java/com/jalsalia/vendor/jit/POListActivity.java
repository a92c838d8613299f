/*
 * Shows a paged PO list fetched from the server and narrowed by PO number, pick status and a
 * creation-time range. Search, filter and time-picker callbacks update the matching field and
 * reload from page 1 through loadData, which sets the shared page counter before requestPoList
 * runs. One RequestCallback sends replies by request id: 55 goes to the list parser, and 61 opens
 * CreatePickFragment with create-pick data. Error paths move page back so a failed load-more can
 * be retried. Tapping a row opens PODetailActivity, and a row action asks for create-pick data for
 * that PO.
 */
package com.jalsalia.vendor.jit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.adapter.POAdapter;
import com.jalsalia.vendor.jit.model.POData;
import com.jalsalia.vendor.jit.views.FilterView;
import com.jalsalia.vendor.jit.views.SearchView;
import com.jalsalia.vendor.jit.views.callback.ItemChangeListener;
import com.jalsalia.vendor.jit.views.callback.ValidationListener;
import com.jalsalia.vendor.jitCreatePick.fragment.CreatePickFragment;
import com.jalsalia.vendor.jitCreatePick.model.JitPick;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POListActivity extends JITListActivity implements ItemChangeListener, ValidationListener{
    

    private SearchView searchView;    

    private POAdapter poListAdapter;
    /**
     * Created once in initViews and handed to POAdapter by reference. It must be changed in place
     * with clear and addAll, never replaced, or the adapter keeps showing the old list.
     */
    private ArrayList<POData> poDataList;

    /**
     * Filter values are only sent when non-empty, so null means no filter.
     */
    private String createTimeTo;
    private String createTimeFrom;
    private String poNo = "";
    private String pickStatus = null;
    /**
     * 1-based page index. loadData moves it before each list request, and the error paths move it
     * back.
     */
    private int page = 1;

    /**
     * initViews must run before initViews3: it reads pickStatus and poNo from the intent and
     * creates poDataList, and initViews3 uses all three to preset the filter, the search text and
     * the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initViews3();
        loadData(false, false);

        TrackerUtils.trackPage("page_jit_polist");
    }
        

    /**
     * Tagged 61 so the shared callback routes the reply to showCreatePick instead of the list
     * parser.
     */
    private void requestCreatePick(String po) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("po", po);
        paramMap.put("source", "vis_app");
        HttpRequestHelper.getRequestWithContext(this, 61,
                "/index.php?vip_c=jit&vip_a=createPickData", paramMap, null, requestCallback);
    }

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int what, String response) {
            // Runs for both request ids. page != 1 tells the base class whether the finished load
            // was a load-more.
            onLoadFinished(page != 1);
            switch (what) {
                case 55: {
                    handlePoListResponse(response);
                }
                break;
                case 61: {
                    showCreatePick(response);
                }
                break;
            }
        }

        @Override
        public void onError(int what, String errorMsg) {
            onLoadFinished(page != 1);
            switch (what) {
                case 61: {
                    Toast.makeText(POListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
                break;
                // Only list requests reach here. Going back one page keeps load-more in step: if
                // page 3 fails, page returns to 2 and the next load-more asks for 3 again.
                default: {
                    if (page > 1) {
                        page--;
                    }
                    showState(ViewState.SERVER_ERROR, hasData(), errorMsg);
                }
                break;
            }
        }
    };

    /**
     * A parse failure, a null data object and an empty list all give the same toast. Only a
     * JitPick with at least one list entry reaches the fragment, which gets the whole object as a
     * parcelable.
     */
    private void showCreatePick(String response) {
        JitPick jitPick = JsonUtil2.fromJson(response, JitPick.class);
        if (jitPick == null) {
            ToastUtils.showToast(getString(R.string.jit_create_pick_no_data_tip));
            return;
        }
        JitPick.DataBean dataBean = jitPick.getData();

        if (dataBean == null) {
            ToastUtils.showToast(getString(R.string.jit_create_pick_no_data_tip));
            return;
        }

        List<JitPick.DataBean.ListBean> listBeanList = dataBean.getList();
        if (listBeanList == null || listBeanList.size() <= 0) {
            ToastUtils.showToast(getString(R.string.jit_create_pick_no_data_tip));
            return;
        }


        CreatePickFragment frag = new CreatePickFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("jit_create_pick", jitPick);
        frag.setArguments(bundle);
        frag.setListener(new CreatePickFragment.OnPickCreatedListener() {
            @Override
            public void onPickCreated(String pickNo) {
                //刷新列表
                listView.setSelection(0);
                loadData(false, false);
            }
        });
        frag.show(getSupportFragmentManager(),"");

    }

    /**
     * When offline, page is left unchanged and only the error state and the load-finished signal
     * are shown. Otherwise a load-more moves to the next page and any other load resets to page 1.
     * The full loading view appears only for a first-page load the user asked for.
     */
    @Override
    protected void loadData(boolean autoLoading, boolean isLoadMore) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showState(ViewState.NET_ERROR, hasData(), null);
            onLoadFinished(isLoadMore);

        } else {
            if (isLoadMore) {
                page++;
            } else {
                page = 1;
            }
            if (!autoLoading && !isLoadMore) {
                showLoading();
            }

            requestPoList();
        }
    }
    
    private boolean hasData() {
        return poDataList != null && poDataList.size() > 0;
    }
    

    /**
     * Treats code "001" as success. A missing total stays -1, and then setLoadComplete is skipped.
     * Example with page size 10 and total 23: pages 1 to 3 give sizes 10, 20 and 23, and 23 >= 23
     * marks the list complete.
     */
    private void handlePoListResponse(String response) {
        try {
            JSONObject respObject = new JSONObject(response);
            if (!respObject.isNull("code") && "001".equalsIgnoreCase(respObject.getString("code"))) {
                if (!respObject.isNull("data") && !StringUtils.isEmpty(respObject.getString("data"))) {
                    
                    JSONObject dataObject = new JSONObject(respObject.getString("data"));
                    Logger.logMessage(dataObject.toString());
                    int total = -1;
                    if (!dataObject.isNull("total")) {
                        total = dataObject.getInt("total");
                    }
                    Logger.logFormatted("total...%d", total);                    
                    if (!dataObject.isNull("list")) {
                        // Page 1 replaces the list instead of adding to it, so a refresh or a new
                        // filter does not keep old rows.
                        if (page == 1 && poDataList != null && poDataList.size() > 0) {
                            poDataList.clear();
                        }
                        List<POData> list = JsonUtil2.parseList(dataObject.getString("list"),
                                POData.class);
                        poDataList.addAll(list);
                        
                    }
                    Logger.logFormatted("mData.size()...%d", poDataList.size());                    
                    if (total != -1 && poDataList != null) {
                        setLoadComplete(poDataList.size() >= total);
                    }

                    if (poDataList == null || poDataList.size() < 1) {
                        showState(ViewState.EMPTY, hasData(), "");
                    } else {
                        showState(ViewState.LIST, hasData(), "");

                        if (poListAdapter != null) {
                            poListAdapter.notifyDataSetChanged();
                        }
                        refreshView.restoreLastRefreshTime(System.currentTimeMillis());
                    }
                } else {
                    showState(ViewState.SERVER_ERROR, hasData(), "");
                }
            } else {
                // On a non-success code, page goes back one step as in onError. The message comes
                // from the first of these that is present: error_msg of the first element of the
                // data array, then msg, then the raw code, then an empty string.
                if (page > 1) {
                    page--;
                }
                if (!respObject.isNull("data") && StringUtils.isNotEmpty(respObject.getString("data"))) {
                    // In this branch data is read as a JSON array. If it is not one, the
                    // JSONException is caught below and a generic server error is shown.
                    JSONArray jsonArray = new JSONArray(respObject.getString("data"));
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        if (!jsonObject.isNull("error_msg") && StringUtils.isNotEmpty(jsonObject.getString("error_msg"))) {
                            showState(ViewState.SERVER_ERROR, hasData(), jsonObject.getString("error_msg"));
                            return;
                        }
                    }
                }
                if (!respObject.isNull("msg") && !StringUtils.isEmpty(respObject.getString("msg"))) {
                    showState(ViewState.SERVER_ERROR, hasData(), respObject.getString("msg"));
                } else if (!respObject.isNull("code") && !StringUtils.isEmpty(respObject.getString("code"))) {
                    showState(ViewState.SERVER_ERROR, hasData(), respObject.getString("code"));
                } else {
                    showState(ViewState.SERVER_ERROR, hasData(), "");
                }
            }
        } catch (JSONException e) {
            showState(ViewState.SERVER_ERROR, hasData(), "");
            VendorLog.logException("vendor", e);
        }
    }
    
    /**
     * hasEnteredBefore defaults to true. The tip toast shows, and the preference is saved, only
     * when the caller passes false.
     */
    private void initViews() {
        poDataList = new ArrayList<POData>();
        if (getIntent() != null) {
            pickStatus = getIntent().getStringExtra("pickStatus");
            poNo = getIntent().getStringExtra("po");
            boolean hasEnteredBefore = getIntent().getBooleanExtra("hasEnteredBefore", true);
            if (!hasEnteredBefore) {
                ToastUtils.showToast(latestPoTip);
                VendorPrefs.setPoListEntered(true);
            }
        }

    }
    
    /**
     * Builds the search header and connects the adapter. pickStatus "2" preselects filter index 1,
     * which matches the mapping in updatePickStatus, so a status passed in the intent shows in the
     * filter.
     */
    private void initViews3() {
        titleBar.setTitleText(getString(R.string.jit_po_list_title));
        
        emptyText.setText(R.string.jit_po_list_empty);        

        View view = View.inflate(this, R.layout.po_list_search_layout, null);

        FilterView mStatusFilter = (FilterView) view.findViewById(R.id.pick_status);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        
        if("2".equals(pickStatus)){
            mStatusFilter.setSelectedIndex(1);
        }
        addSearchView(view);
        
        if (StringUtils.isNotEmpty(poNo)) {
            searchView.setSearchText(poNo);
        }
        
        poListAdapter = new POAdapter(POListActivity.this, poDataList);
        poListAdapter.setActionListener(new POAdapter.OnPoActionListener() {
            @Override
            public void onPoAction(String po) {
                requestCreatePick(po);
            }
        });
        listView.setAdapter(poListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The row's POData travels to the detail screen as an intent extra under "data".
                POData currentData = (POData) poDataList.get(position);
                Intent intent = new Intent(POListActivity.this, PODetailActivity.class);
                intent.putExtra("data", currentData);
                startActivity(intent);

                TrackerUtils.trackActivity("active_jit_po_list");

            }

        });        
    }
    
    /**
     * Page size is fixed at 10, which the total comparison in handlePoListResponse relies on for
     * paging. Filter keys are added only when their values are non-empty.
     */
    private void requestPoList() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", String.valueOf(page));
        paramMap.put("size", "10");
        paramMap.put("source", "vis_app");
        if (StringUtils.isNotEmpty(poNo)) {
            paramMap.put("po", poNo);
        }
        if (StringUtils.isNotEmpty(pickStatus)) {
            paramMap.put("unpick_quantity", pickStatus);
        }
        if (StringUtils.isNotEmpty(createTimeFrom)) {
            paramMap.put("st_po_service_createtime", createTimeFrom);
        }
        if (StringUtils.isNotEmpty(createTimeTo)) {
            paramMap.put("et_po_service_createtime", createTimeTo);
        }      

        HttpRequestHelper.getRequestWithContext(this, 55,
                "/index.php?vip_c=jit&vip_a=getPoList", paramMap, null, requestCallback);
    }
    

    /**
     * A change to either time bound applies at once and reloads from page 1.
     */
    @Override
    public void onCodeChanged(int viewId, String content) {
        updateCreateTime(viewId, content);
        loadData(false, false);
        
    }
    
    /**
     * View ids other than the two time pickers are ignored and change no filter.
     */
    private void updateCreateTime(int viewId, String content) {
        switch (viewId) {
            case R.id.start_time_from: {
                createTimeFrom = content;
                TrackerUtils.trackActivity("active_jit_po_createtime_from");
                break;
            }

            case R.id.start_time_to: {
                createTimeTo = content;
                TrackerUtils.trackActivity("active_jit_po_createtime_to");
                break;
            }

        }
    }
    
    @Override
    public boolean isValid(String s) {
        return false;
    }




    @Override
    public void onQuantityChanged(int viewId, int quantity) {
        updatePickStatus(viewId, quantity);
        
        loadData(false, false);  
    }

    /**
     * Maps the filter index to the request value: 1 becomes "2", 2 becomes "1", and any other
     * index clears the filter. The tracker reports the index plus one, so index 1 is sent as "2".
     */
    private void updatePickStatus(int viewId, int quantity) {
        switch (viewId) {
            case R.id.pick_status: {
                switch (quantity) {
                    default: {
                        pickStatus = null;
                        break;
                    }

                    case 1: {
                        pickStatus = "2";
                        break;
                    }

                    case 2: {
                        pickStatus = "1";
                        break;
                    }
                }

                TrackerUtils.trackActivity("active_jit_po_state", "{\"pick_type\":\""+(quantity+1)+"\"}");
                
                break;
            }

        }
    }




    /**
     * callType is not used. A null keyword clears the search. An empty keyword shows the hint but
     * still sets poNo to "", and requestPoList skips an empty poNo, so both cases reload without a
     * PO filter.
     */
    @Override
    public void onResult(int callType, String keyword) {
        if (keyword == null) {
            poNo = "";
        } else {
            if ("".equals(keyword)) {
                Toast.makeText(this, R.string.jit_po_search_hint, Toast.LENGTH_SHORT).show();
            }
            poNo = keyword;
            TrackerUtils.trackActivity("active_jit_po_search");
        }
        loadData(false, false);
        
    }
    
   
}
