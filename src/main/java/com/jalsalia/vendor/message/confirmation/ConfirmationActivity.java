/*
 * Shows a paged list of confirmations fetched from the server, with search by number and a
 * drop-down panel of status, type and mode filters. Every load builds a parameter map, posts it
 * through HttpRequestHelper and lands in the shared requestCallback. That callback reads loadMode
 * to decide whether to replace or extend the list, and it advances pageNum, the next page to
 * request. Filter choices, the last searched number and the paging fields are shared state that
 * later load-more requests reuse. While the filter panel is open the list and search controls are
 * disabled, and a touch outside the panel closes it.
 */
package com.jalsalia.vendor.message.confirmation;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.message.confirmation.model.Confirmation;
import com.jalsalia.vendor.message.confirmation.model.OptionItem;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.Pull2RefreshListView;
import com.jalsalia.vendor.views.callback.StateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, footer-load and StateListener handler, so onClick, onRefresh and onHide
 * below are driven by views wired up in bindListeners.
 */
public class ConfirmationActivity extends VCActivity implements View.OnClickListener, Pull2RefreshListView.RefreshListener, StateListener {

    private EditText              searchInput;
    private TextView              moreButton;
    private ImageView             searchButton;
    private SwipeRefreshLayout    refreshLayout;
    private Pull2RefreshListView  confirmationList;
    private ListView              optionListView;
    private RelativeLayout        optionPanel;
    private TextView              option1Text;
    private TextView              option2Text;
    private TextView              option3Text;

    private ConfirmationAdapter   confirmationAdapter;
    private OptionAdapter         optionAdapter;

    /**
     * Backing list for ConfirmationAdapter. It is cleared on a refresh-mode success and appended
     * to on a load-more success.
     */
    private List<Confirmation>    confirmations        = new ArrayList<Confirmation>();

    private final int             PAGE_SIZE            = 20;
    /**
     * One-based number of the next page to request. A successful refresh sets it to 2, and each
     * successful load-more adds 1.
     */
    private int                   pageNum              = 1;
    private int                   totalCount           = 0;
    /**
     * Derived from totalCount by computePageCount. onRefresh compares it with pageNum to decide
     * whether another page exists.
     */
    private int                   pageCount            = 0;

    private final int             MODE_REFRESH         = -1;
    private final int             MODE_LOAD_MORE       = -2;
    /**
     * Read by the callback when a response arrives, so it must be set before the request is
     * posted. MODE_REFRESH replaces the list and MODE_LOAD_MORE appends to it.
     */
    private int                   loadMode             = MODE_REFRESH;

    /**
     * True while the filter panel is shown. Touch dispatch, back, onHide and list clicks all
     * branch on it.
     */
    private boolean               optionsExpanded      = false;
    private LoadingDialog         loadingDialog;
    /**
     * Screen-coordinate area of the filter panel, measured once after the first layout.
     * dispatchTouchEvent uses it to tell touches inside the panel from touches outside it.
     */
    private Rect                  optionBounds;

    private List<OptionItem>      statusOptions        = new ArrayList<OptionItem>();
    private List<OptionItem>      typeOptions          = new ArrayList<OptionItem>();
    private List<OptionItem>      modeOptions          = new ArrayList<OptionItem>();

    /**
     * Map option ids (1 to n, in string-array order) to display names. formatOptionNames uses them
     * to turn the comma-separated ids of a row into text.
     */
    private SparseArray<String>   statusNames          = new SparseArray<String>();
    private SparseArray<String>   typeNames            = new SparseArray<String>();
    private SparseArray<String>   modeNames            = new SparseArray<String>();

    /**
     * Option id currently filtered on. 0 is the "all" item and means the matching request
     * parameter is left out.
     */
    private int                   statusFilter         = 0;
    private int                   typeFilter           = 0;
    private int                   modeFilter           = 0;
    /**
     * List position of the chosen type option. It is kept apart from typeFilter because two type
     * items are removed, so type positions stop matching ids after position 3.
     */
    private int                   typeFilterIndex      = 0;

    private final int             OPTION_STATUS        = -10;
    private final int             OPTION_TYPE          = -20;
    private final int             OPTION_MODE          = -30;

    // 确认单编号
    private final String          PARAM_PROT_NOS       = "protNos";
    // 分页：当前页
    private final String          PARAM_PAGE_NUM       = "pageNum";
    // 分页：每页数量
    private final String          PARAM_PAGE_SIZE      = "pageSize";
    // 确认状态
    private final String          PARAM_STATUS         = "status";
    // 活动类型
    private final String          PARAM_ACTIVITY_TYPE  = "activityAlltype";
    // 报名方式
    private final String          PARAM_SIGN_MODE      = "signMode";

    /**
     * Which filter tab is showing. It decides which list an option click reads from and which row
     * OptionAdapter highlights.
     */
    private int                   selectedOption       = OPTION_STATUS;

    // Number of the last search, kept for its load-more pages
    private String                searchedProtNos      = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws. bindViews must
        // then run before initData, because loading and panel measuring use the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirmation_layout);
        bindViews();
        initData();
        bindListeners();

        TrackerUtils.trackPage("page_eventinvitation");
    }

    /**
     * Loads a page without filters as request 21. In refresh mode it also restarts at page 1 and
     * drops any searched number, so later load-more pages are unfiltered.
     */
    private void loadFirstPage() {
        Map<String, String> params = new HashMap<String, String>();
        if (loadMode == MODE_REFRESH) {
            pageNum = 1;
            searchedProtNos = "";
        }
        params.put(PARAM_PAGE_NUM, "" + pageNum);
        params.put(PARAM_PAGE_SIZE, "" + PAGE_SIZE);
        HttpRequestHelper.addCommonParams(params);
        HttpRequestHelper.postRequestWithContext(this, 21, "/index.php?vip_c=eventInvitations&vip_a=getProtcontractList", null, params, null, requestCallback);
    }

    /**
     * Loads a page with whatever filters and searched number are set, as request 23. onRefresh
     * uses it for every load-more, so later pages keep the query of the first one.
     */
    private void loadFilteredPage() {
        Map<String, String> params = new HashMap<String, String>();
        if (loadMode == MODE_REFRESH) {
            pageNum = 1;
            searchedProtNos = "";
        }
        // A filter of 0 becomes an empty string, so the checks below leave that parameter out
        // instead of sending 0.
        String statusParam = statusFilter == 0 ? "" : "" + statusFilter;
        String typeParam = typeFilter == 0 ? "" : "" + typeFilter;
        String modeParam = modeFilter == 0 ? "" : "" + modeFilter;

        params.put(PARAM_PAGE_NUM, "" + pageNum);
        params.put(PARAM_PAGE_SIZE, "" + PAGE_SIZE);
        if (!StringUtils.isEmpty(statusParam)) {
            params.put(PARAM_STATUS, statusParam);
        }
        if (!StringUtils.isEmpty(typeParam)) {
            params.put(PARAM_ACTIVITY_TYPE, typeParam);
        }
        if (!StringUtils.isEmpty(modeParam)) {
            params.put(PARAM_SIGN_MODE, modeParam);
        }
        // searchedProtNos is kept only in load-more mode, because refresh mode cleared it above.
        // This lets the next page of a number search stay limited to that number.
        if (!StringUtils.isEmpty(searchedProtNos)) {
            params.put(PARAM_PROT_NOS, searchedProtNos);
        }
        HttpRequestHelper.addCommonParams(params);
        HttpRequestHelper.postRequestWithContext(this, 23, "/index.php?vip_c=eventInvitations&vip_a=getProtcontractList", null, params, null, requestCallback);
    }

    /**
     * 计算总页数
     */
    private void computePageCount() {
        // Rounds up. For example, 40 items give 2 pages, 41 give 3, and 0 gives 0, so no load-more
        // is attempted.
        if (totalCount % PAGE_SIZE == 0) {
            pageCount = totalCount / PAGE_SIZE;
        } else {
            pageCount = totalCount / PAGE_SIZE + 1;
        }
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        // Reuses the existing dialog if one is showing. hideLoading drops the reference, so a new
        // dialog is built on the next call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, 0, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so showLoading never reuses a dismissed
        // instance.
        loadingDialog = null;
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Opening always shows the status tab first. Both directions switch the button text and turn
     * the content controls on or off through setContentEnabled.
     */
    private void toggleOptions() {
        if (optionsExpanded) {
            moreButton.setText(getString(R.string.message_confirmation_list_more_close));
            optionsExpanded = false;
            optionPanel.setVisibility(View.GONE);
            setContentEnabled(true);
        } else {
            moreButton.setText(getString(R.string.message_confirmation_list_more_open));
            optionsExpanded = true;
            optionPanel.setVisibility(View.VISIBLE);
            setContentEnabled(false);

            // 默认显示第1个页签的内容
            selectedOption = OPTION_STATUS;
            // setItems only swaps the list reference, so notifyDataSetChanged is needed for the
            // rows to redraw.
            optionAdapter.setItems(statusOptions);
            optionAdapter.notifyDataSetChanged();
            updateOptionTabs();
        }
    }

    /**
     * Gives the tab in selectedOption its selected text and highlight colour and resets the other
     * two to black. Any other value leaves the tabs unchanged.
     */
    private void updateOptionTabs() {
        switch (selectedOption) {
        case OPTION_STATUS:
            option1Text.setText(R.string.message_confirmation_list_more_option1_selected);
            option1Text.setTextColor(getResources().getColor(R.color.bottom_bar_textcolor_selected));
            option2Text.setText(R.string.message_confirmation_list_more_option2_unselected);
            option2Text.setTextColor(getResources().getColor(R.color.black));
            option3Text.setText(R.string.message_confirmation_list_more_option3_unselected);
            option3Text.setTextColor(getResources().getColor(R.color.black));
            break;
        case OPTION_TYPE:
            option1Text.setText(R.string.message_confirmation_list_more_option1_unselected);
            option1Text.setTextColor(getResources().getColor(R.color.black));
            option2Text.setText(R.string.message_confirmation_list_more_option2_selected);
            option2Text.setTextColor(getResources().getColor(R.color.bottom_bar_textcolor_selected));
            option3Text.setText(R.string.message_confirmation_list_more_option3_unselected);
            option3Text.setTextColor(getResources().getColor(R.color.black));
            break;
        case OPTION_MODE:
            option1Text.setText(R.string.message_confirmation_list_more_option1_unselected);
            option1Text.setTextColor(getResources().getColor(R.color.black));
            option2Text.setText(R.string.message_confirmation_list_more_option2_unselected);
            option2Text.setTextColor(getResources().getColor(R.color.black));
            option3Text.setText(R.string.message_confirmation_list_more_option3_selected);
            option3Text.setTextColor(getResources().getColor(R.color.bottom_bar_textcolor_selected));
            break;
        }
    }

    /**
     * Finishes, then sets a slide-left and slide-right transition for leaving the screen.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * While the panel is open, a press outside optionBounds closes it, the same way toggleOptions
     * does. Presses inside the panel, and every event while the panel is closed, go on to the
     * views as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (optionsExpanded) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (!optionBounds.contains(x, y)) {
                    moreButton.setText(getString(R.string.message_confirmation_list_more_close));
                    optionsExpanded = false;
                    optionPanel.setVisibility(View.GONE);
                    setContentEnabled(true);
                    // Returning true consumes the press, so closing the panel does not also click
                    // the list or search views underneath.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen only when the panel is not open. While the panel is open, this
     * notification is ignored.
     */
    @Override
    public void onHide() {
        if (!optionsExpanded) {
            closeActivity();
        }
    }

    /**
     * Called by the list footer. With 45 items, pageCount is 3, so pages 2 and 3 load, and once
     * pageNum reaches 4 the footer is simply reset.
     */
    @Override
    public void onRefresh() {
        // The footer load always goes through loadFilteredPage in load-more mode, so it carries
        // the current filters and searched number.
        if (pageNum <= pageCount) {
            loadMode = MODE_LOAD_MORE;
            loadFilteredPage();
        } else {
            confirmationList.resetFooter();
        }
    }

    @Override
    public void onBackPressed() {
        if (optionsExpanded) {
            toggleOptions();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.iv_confirmation_search_no:
            // The loading dialog is shown and filters are cleared before the input is checked. An
            // empty input then shows a toast and hides the dialog again without making a request.
            String protNo = searchInput.getText().toString();
            showLoading();
            resetFilters();
            if (!StringUtils.isEmpty(protNo)) {
                searchByProtNo(protNo);
            } else {
                ToastUtils.showToast(this, getString(R.string.message_confirmation_no_empty));
                hideLoading();
            }
            break;
        case R.id.tv_confirmation_more:
            toggleOptions();
            break;
        case R.id.tv_confirmation_option1:
        case R.id.tv_confirmation_option2:
        case R.id.tv_confirmation_option3:
            onOptionTabSelected(id);
            break;
        }
    }

    /**
     * Sends request 22 for page 1 limited to the given number and switches to refresh mode, so a
     * success replaces the list. Storing the number lets later load-more pages keep the search.
     */
    private void searchByProtNo(String protNos) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_PROT_NOS, protNos);
        searchedProtNos = protNos;

        loadMode = MODE_REFRESH;
        params.put(PARAM_PAGE_NUM, "1");
        params.put(PARAM_PAGE_SIZE, "" + PAGE_SIZE);

        HttpRequestHelper.addCommonParams(params);
        HttpRequestHelper.postRequestWithContext(this, 22, "/index.php?vip_c=eventInvitations&vip_a=getProtcontractList", null, params, null, requestCallback);
    }

    /**
     * 处理点击切换不同筛选页签的内容
     */
    private void onOptionTabSelected(int tabId) {
        // Only the three tab ids reach this method from onClick, so options is always one of the
        // three lists when it is handed to the adapter.
        List<OptionItem> options = null;
        switch (tabId) {
        case R.id.tv_confirmation_option1:
            options = statusOptions;
            selectedOption = OPTION_STATUS;
            break;
        case R.id.tv_confirmation_option2:
            options = typeOptions;
            selectedOption = OPTION_TYPE;
            break;
        case R.id.tv_confirmation_option3:
            options = modeOptions;
            selectedOption = OPTION_MODE;
            break;
        }
        updateOptionTabs();
        optionAdapter.setItems(options);
        optionAdapter.notifyDataSetChanged();
        // Scrolls the option list back to its first row, because the new tab's list may be shorter
        // than the one shown before.
        optionListView.setSelection(0);
    }

    /**
     * Turns off pull-to-refresh, the list, the search box and the search button together while the
     * panel is open, and turns them back on when it closes.
     */
    private void setContentEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
        confirmationList.setEnabled(enable);
        searchInput.setEnabled(enable);
        searchButton.setEnabled(enable);
    }

    /**
     * The first page request is sent before the option lists are built, and it needs none of them.
     */
    private void initData() {
        // 加载第一页
        showLoading();
        loadFirstPage();

        // "全部"选项，固定为第1项
        OptionItem allItem = new OptionItem("0", "全部", true);

        // 加载可筛选的状态选项
        String[] statusOptionTexts = getResources().getStringArray(R.array.message_confirmation_status);
        // Gives each status text the id of its one-based array position. For example, the first
        // entry gets id "1", and the same id maps to its name in statusNames.
        for (int i = 0; i < statusOptionTexts.length; i++) {
            OptionItem item = new OptionItem("" + (i + 1), statusOptionTexts[i], false);
            statusOptions.add(item);
            statusNames.put(i + 1, statusOptionTexts[i]);
        }

        // 加载可筛选的类型选项
        String[] typeOptionTexts = getResources().getStringArray(R.array.message_confirmation_type);
        for (int i = 0; i < typeOptionTexts.length; i++) {
            OptionItem item = new OptionItem("" + (i + 1), typeOptionTexts[i], false);
            typeOptions.add(item);
            typeNames.put(i + 1, typeOptionTexts[i]);
        }

        // 加载可筛选的报名方式选项
        String[] modeOptionTexts = getResources().getStringArray(R.array.message_confirmation_mode);
        for (int i = 0; i < modeOptionTexts.length; i++) {
            OptionItem item = new OptionItem("" + (i + 1), modeOptionTexts[i], false);
            modeOptions.add(item);
            modeNames.put(i + 1, modeOptionTexts[i]);
        }

        // The same "all" item (id "0") heads all three lists. Because of that, list position
        // equals option id for the status and mode lists.
        statusOptions.add(0, allItem);
        typeOptions.add(0, allItem);
        modeOptions.add(0, allItem);

        // 删除第5和第6个活动类型选项
        typeOptions.remove(4);
        // After the first removal at index 4 drops id 4, the item with id 5 moves to index 4, so
        // this call drops it. This needs at least five type texts. typeNames still keeps names for
        // ids 4 and 5, so list rows with those ids still show them.
        typeOptions.remove(4);

        optionBounds = new Rect();
        initOptionPanelBounds();
    }

    /**
     * The listener removes itself, so it runs once, on the first layout. It records the panel's
     * on-screen area and then hides the panel, so the area is known even while the panel is gone.
     */
    private void initOptionPanelBounds() {
        ViewTreeObserver observer = optionPanel.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on. Older versions need
                // the deprecated method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    optionPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    optionPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                optionPanel.getGlobalVisibleRect(optionBounds);
                optionPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by requests 21, 22 and 23, which are all handled alike. On success or error, the
     * loading dialog, the swipe indicator and the list footer are all reset, whatever the outcome.
     */
    private RequestCallback requestCallback = new RequestCallback() {

        @Override
        public void onSuccess(int method, String result) {
            hideLoading();
            stopRefreshing();
            confirmationList.resetFooter();
            // Only the three request ids above change the list. A response that is not code 200,
            // or JSON that fails to parse, is logged or ignored and leaves the list as it was.
            switch (method) {
            case 21:
            case 22:
            case 23:
                VendorLog.warn("ConfirmationActivity", "Request Success:onResponse()" + method + " " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 200) {
                        String dataListText = json.getString("dataList");
                        totalCount = json.getInt("totalCount");
                        computePageCount();

                        // Uses loadMode as it stands when the response arrives. A refresh scrolls
                        // to the top, empties the list and sets the next page to 2, because page 1
                        // has just been received.
                        if (loadMode == MODE_REFRESH) {
                            confirmationList.setSelection(0);
                            pageNum = 2;
                            confirmations.clear();
                        } else if (loadMode == MODE_LOAD_MORE) {
                            pageNum += 1;
                        }

                        // Gson turns the dataList JSON array into Confirmation objects, which are
                        // appended after any earlier pages.
                        confirmations.addAll(new Gson().<List<Confirmation>>fromJson(dataListText, new TypeToken<List<Confirmation>>() {
                        }.getType()));
                        confirmationAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    VendorLog.logException("vendor", e);
                }
                break;
            }
        }

        // Clears the loading indicators and only logs the failure. Neither the list nor pageNum
        // changes, so the same page is requested again next time.
        @Override
        public void onError(int method, String result) {
            hideLoading();
            stopRefreshing();
            confirmationList.resetFooter();
            VendorLog.warn("ConfirmationActivity", "Request Failure:onErrorResponse()" + method + " " + result);
        }
    };

    /**
     * Creates both adapters here, before initData can fill their lists or the callback can notify
     * them.
     */
    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.et_confirmation_no);
        moreButton = (TextView) findViewById(R.id.tv_confirmation_more);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_confirmation);
        confirmationList = (Pull2RefreshListView) findViewById(R.id.lv_confirmation_list);
        searchButton = (ImageView) findViewById(R.id.iv_confirmation_search_no);
        optionPanel = (RelativeLayout) findViewById(R.id.rl_confirmation_option);
        optionListView = (ListView) findViewById(R.id.lv_confirmation_option);
        option1Text = (TextView) findViewById(R.id.tv_confirmation_option1);
        option2Text = (TextView) findViewById(R.id.tv_confirmation_option2);
        option3Text = (TextView) findViewById(R.id.tv_confirmation_option3);

        confirmationAdapter = new ConfirmationAdapter();
        confirmationList.setAdapter(confirmationAdapter);
        optionAdapter = new OptionAdapter();
        optionListView.setAdapter(optionAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        confirmationList.setOnRefreshListener(this);
        option1Text.setOnClickListener(this);
        option2Text.setOnClickListener(this);
        option3Text.setOnClickListener(this);
        // Pull-to-refresh starts fresh: it clears the filters and the search box, then reloads
        // page 1 unfiltered.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMode = MODE_REFRESH;
                resetFilters();
                searchInput.setText("");
                loadFirstPage();
            }
        });

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one filter is active at a time. Picking an option in any tab clears the
                // choices made in the other tabs.
                resetFilters();
                if (selectedOption == OPTION_STATUS) {
                    // Status ids equal their positions, so OptionAdapter can highlight a row by
                    // comparing its position with statusFilter.
                    statusFilter = Integer.parseInt(statusOptions.get(position).getItemID());
                } else if (selectedOption == OPTION_TYPE) {
                    // Positions and ids differ for types after the removals. For example, position
                    // 4 holds id 6, so both the position and the id are kept.
                    typeFilterIndex = position;
                    typeFilter = Integer.parseInt(typeOptions.get(position).getItemID());
                } else if (selectedOption == OPTION_MODE) {
                    modeFilter = Integer.parseInt(modeOptions.get(position).getItemID());
                }
                optionAdapter.notifyDataSetChanged();
                // The panel is closed inline instead of through toggleOptions, because
                // toggleOptions would reopen it when optionsExpanded is out of step. The filtered
                // request then restarts at page 1.
                pageNum = 1;
                loadMode = MODE_REFRESH;
                optionPanel.setVisibility(View.GONE);
                optionsExpanded = false;
                setContentEnabled(true);
                moreButton.setText(R.string.message_confirmation_list_more_close);
                showLoading();
                loadFilteredPage();
            }
        });

        confirmationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // Row clicks are ignored while the panel is open. This matches the panel disabling
                // the list.
                if (!optionsExpanded) {
                    Intent intent = new Intent(ConfirmationActivity.this, ConfirmationDetailActivity.class);
                    Confirmation confirmation = confirmations.get(position);
                    String protNo = confirmation.getProtNo();
                    // The activity type ids of the row travel to the detail screen under the key
                    // "actType", together with the number under "protNo".
                    String date = confirmation.getActivityAlltype();
                    intent.putExtra("protNo", protNo);
                    intent.putExtra("actType", date);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Sets every filter back to 0 ("all"), so loadFilteredPage adds no filter parameters.
     */
    private void resetFilters() {
        statusFilter = 0;
        typeFilter = 0;
        modeFilter = 0;
        typeFilterIndex = 0;
    }

    /**
     * 列表Adapter
     */
    class ConfirmationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return confirmations.size();
        }

        @Override
        public Object getItem(int position) {
            return confirmations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are built once and reused. The holder stored in the view's tag saves repeated
         * findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConfirmationViewHolder holder = null;
            if (convertView == null) {
                holder = new ConfirmationViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.confirmation_item, null);
                holder.idText = (TextView) convertView.findViewById(R.id.tv_confirmation_id);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_confirmation_create_time);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_confirmation_protocol_status);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_confirmation_event_type);
                holder.onlineDateText = (TextView) convertView.findViewById(R.id.tv_confirmation_online_date);
                holder.offlineDateText = (TextView) convertView.findViewById(R.id.tv_confirmation_offline_date);
                convertView.setTag(holder);
            } else {
                holder = (ConfirmationViewHolder) convertView.getTag();
            }

            Confirmation item = confirmations.get(position);
            holder.idText.setText("" + item.getProtNo());
            // The time fields are parsed as longs for DateUtils2. A value that is not numeric
            // makes parseLong throw.
            holder.createTimeText.setText(DateUtils2.format(Long.parseLong(item.getCreateTime()), "yyyy-MM-dd"));
            holder.statusText.setText(getString(R.string.message_confirmation_status) + formatOptionNames(item.getStatus(), 1));
            holder.typeText.setText(getString(R.string.message_confirmation_type) + formatOptionNames(item.getActivityAlltype(), 2));
            holder.onlineDateText.setText(getString(R.string.message_confirmation_online) + DateUtils2.format(Long.parseLong(item.getOnlineStarttime()), "yyyy-MM-dd"));
            holder.offlineDateText.setText(getString(R.string.message_confirmation_offline) + DateUtils2.format(Long.parseLong(item.getOnlineEndtime()), "yyyy-MM-dd"));

            // The status text is rebuilt as a span over the text just set. Only the part after the
            // label prefix is coloured for statuses "3" and "2".
            SpannableStringBuilder status = new SpannableStringBuilder(holder.statusText.getText().toString());
            ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_background));
            ForegroundColorSpan green = new ForegroundColorSpan(getResources().getColor(R.color.confirmation_status_complete));
            ForegroundColorSpan black = new ForegroundColorSpan(getResources().getColor(R.color.black));

            // Compares the whole status string, so a row with several ids, such as "2,3", falls
            // through to the all-black case.
            if ("3".equals(item.getStatus())) {
                status.setSpan(green, getString(R.string.message_confirmation_status).length(), holder.statusText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("2".equals(item.getStatus())) {
                status.setSpan(red, getString(R.string.message_confirmation_status).length(), holder.statusText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                status.setSpan(black, 0, holder.statusText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.statusText.setText(status);

            return convertView;
        }

        /**
         * Splits the comma-separated ids and joins their names from the map chosen by category
         * with "/". For example, "1,3" with category 1 gives the name of status 1, then "/", then
         * the name of status 3. An empty input gives "". An id with no entry appends "null", and
         * an id that is not a number throws.
         */
        private String formatOptionNames(String itemIds, int category) {
            String names = "";
            if (StringUtils.isEmpty(itemIds)) {
                names = "";
            } else {
                String[] ids = itemIds.split(",");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ids.length; i++) {
                    if (category == 1) {
                        sb.append(statusNames.get(Integer.parseInt(ids[i])));
                    } else if (category == 2) {
                        sb.append(typeNames.get(Integer.parseInt(ids[i])));
                    } else if (category == 3) {
                        sb.append(modeNames.get(Integer.parseInt(ids[i])));
                    }
                    if (i != ids.length - 1) {
                        sb.append("/");
                    }
                }
                names = sb.toString();
            }
            return names;
        }
    }

    /**
     * Holds the six text views of one row. getView stores it in the row's tag so the row can be
     * reused.
     */
    class ConfirmationViewHolder {
        TextView idText;
        TextView createTimeText;
        TextView typeText;
        TextView statusText;
        TextView onlineDateText;
        TextView offlineDateText;
    }

    /**
     * 页签内容列表Adapter
     */
    class OptionAdapter extends BaseAdapter {

        /**
         * Holds whichever of the three option lists the shown tab uses. setItems replaces the
         * reference and does not copy it.
         */
        private List<OptionItem> items = new ArrayList<OptionItem>();

        public void setItems(List<OptionItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Highlights the row of the active choice for the shown tab. Status and mode compare
         * position with the option id, since those lists are ordered by id, while type compares
         * with the saved typeFilterIndex.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder = null;
            if (convertView == null) {
                holder = new OptionViewHolder();
                convertView = View.inflate(ConfirmationActivity.this, R.layout.confirmation_option_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_confirmation_option_item);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            OptionItem item = items.get(position);
            holder.label.setText(item.getItemName());
            if (selectedOption == OPTION_STATUS && position == statusFilter) {
                holder.label.setTextColor(getResources().getColor(R.color.title_bar_background));
            } else if (selectedOption == OPTION_TYPE && typeFilterIndex == position) {
                holder.label.setTextColor(getResources().getColor(R.color.title_bar_background));
            } else if (selectedOption == OPTION_MODE && position == modeFilter) {
                holder.label.setTextColor(getResources().getColor(R.color.title_bar_background));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }

    class OptionViewHolder {
        TextView label;
    }
}
