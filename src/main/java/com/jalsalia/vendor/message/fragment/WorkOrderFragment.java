/*
 * Shows a paged list of work-order messages with pull-down refresh, pull-up paging, an edit mode
 * for selecting and deleting several messages, mark-all-read, and a detail screen for each
 * message. Network actions go through postRequest or postRequestWithBody with an integer request
 * code (15 next page, 16 first page, 17 delete, 20 mark all read), and the single requestCallback
 * branches on that code to update messages, the unread counter jobsTotal and the badges. After a
 * parsed response, handler message 1 switches between the list and the empty view; failures show a
 * network or server error view when the list is empty, and a toast otherwise. The views exist only
 * after createContentView, which is why exitEditMode checks refreshView first.
 */
package com.jalsalia.vendor.message.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.message.adapter.WorkOrderSelectAdapter;
import com.jalsalia.vendor.message.model.WorkOrderMessage;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.workorder.WorkOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderFragment extends MessageBaseFragment implements View.OnClickListener {

    private ListView listView;
    private WorkOrderSelectAdapter adapter;
    /**
     * Shared with the adapter; a refresh replaces its contents and load-more appends to it, so the
     * adapter keeps the same list and only needs notifyDataSetChanged.
     */
    private List<WorkOrderMessage> messages = new ArrayList<>();
    private XRefreshView refreshView;
    /**
     * emptyView, netErrorView and serverErrorView take the place of refreshView when there is
     * nothing to list.
     */
    private XRefreshView emptyView;
    private XRefreshView netErrorView;
    private XRefreshView serverErrorView;
    private TextView emptyText;

    private boolean editMode = false;
    /**
     * Messages checked in edit mode; deleteSelected sends exactly these ids.
     */
    private List<WorkOrderMessage> selectedMessages = new ArrayList<>();

    private RelativeLayout bottomBar;
    private TextView readAllText;
    private TextView deleteText;

    /**
     * Number of pages held since the last refresh, compared with pageCount to end paging.
     */
    private int pageNo = 1;
    /**
     * totalCount is updated by every list response, but pageCount is recomputed from it only on a
     * refresh.
     */
    private int totalCount;
    private int pageCount;

    private int operType;
    /**
     * ext of the last opened message, used by markReadByOrderNo when the detail screen returns.
     */
    private String orderNo;

    /**
     * Index marked read by a code-19 success; -1 means none and is set whenever edit mode changes.
     */
    private int selectedPosition;

    private LinearLayout workOrderLayout;

    /**
     * Ends edit mode, shows the loading indicator only if the page is visible to the user, and
     * always requests page one.
     */
    @Override
    public void onPageShow() {
        exitEditMode();

        if (getUserVisibleHint()) {
            showLoading();
        }

        loadData(16);

        String editText = getResources().getString(R.string.message_edit);
        MainActivity.getInstance().setEditButtonText(editText);
        TrackerUtils.trackPage("page_msg_problemorder");
    }

    @Override
    protected View createContentView() {

        final View workOrderView = View.inflate(getActivity(), R.layout.message_workorder_fragment, null);

        listView = (ListView) workOrderView.findViewById(R.id.lv_message_fragment);
        refreshView = (XRefreshView) workOrderView.findViewById(R.id.r_view);
        emptyView = (XRefreshView) workOrderView.findViewById(R.id.refresh_empty_view);
        emptyText = (TextView) workOrderView.findViewById(R.id.tv_empty_text);
        netErrorView = (XRefreshView) workOrderView.findViewById(R.id.net_error_view);
        serverErrorView = (XRefreshView) workOrderView.findViewById(R.id.server_error_view);

        bottomBar = (RelativeLayout) workOrderView.findViewById(R.id.rl_message_bottom_bar);
        readAllText = (TextView) workOrderView.findViewById(R.id.tv_message_read_all);
        deleteText = (TextView) workOrderView.findViewById(R.id.tv_message_delete);

        workOrderLayout = (LinearLayout) workOrderView.findViewById(R.id.ll_work_order);

        adapter = new WorkOrderSelectAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row both in the adapter and in selectedMessages,
                // and the delete label takes the major colour while at least one row is selected.
                if (editMode) {
                    adapter.toggleSelection(position);
                    toggleSelection(messages.get(position));
                    if (selectedMessages.size() > 0) {
                        deleteText.setTextColor(getResources().getColor(R.color.common_color_major));
                    } else {
                        deleteText.setTextColor(getResources().getColor(R.color.common_color_general_3));
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the message ext is the order number that opens the detail
                    // screen.
                    WorkOrderMessage message = messages.get(position);
                    handleTotalResponse(message.getExt());
                }
            }
        });
        // A long press asks to delete just this row; returning true consumes the press.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TrackerUtils.trackActivity("active_msg_edit_delete");
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setIcon(R.mipmap.vendor_app_launch_icon);
                alert.setTitle(R.string.message_delete_tip);
                alert.setMessage(R.string.message_delete_confirm_single);
                // The positive button has the "no" label and only dismisses; the negative button
                // has the "yes" label and does the delete.
                alert.setPositiveButton(R.string.message_delete_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(R.string.message_delete_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends only the pressed message, then puts back any selection made in
                        // edit mode.
                        List<WorkOrderMessage> savedSelection = new ArrayList<>(selectedMessages);
                        selectedMessages.clear();
                        selectedMessages.add(messages.get(position));
                        // Putting the selection back afterwards works because deleteSelected
                        // builds its id array before it returns; the code-17 response clears
                        // selectedMessages anyway.
                        deleteSelected();
                        selectedMessages.clear();
                        selectedMessages.addAll(savedSelection);
                    }
                });

                alert.show();
                return true;
            }
        });

        // Auto load-more is off, so the next page is requested only through listener method
        // onLoadMore(boolean) (code 15).
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(refreshListener);

        // The empty and error views allow only pull-down refresh, which reloads page one through
        // the same listener.
        emptyView.setPullRefreshEnable(true);
        emptyView.setPullLoadEnable(false);
        emptyView.setAutoRefresh(false);
        emptyView.setXRefreshViewListener(refreshListener);
        emptyText.setText(R.string.message_empty);

        netErrorView.setPullRefreshEnable(true);
        netErrorView.setPullLoadEnable(false);
        netErrorView.setAutoRefresh(false);
        netErrorView.setXRefreshViewListener(refreshListener);
        // Tapping a network or server error view retries page one.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(16);
            }
        });

        serverErrorView.setPullRefreshEnable(true);
        serverErrorView.setPullLoadEnable(false);
        serverErrorView.setAutoRefresh(false);
        serverErrorView.setXRefreshViewListener(refreshListener);
        serverErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(16);
            }
        });

        deleteText.setOnClickListener(this);
        readAllText.setOnClickListener(this);

        return workOrderView;
    }

    /**
     * contains and remove rely on WorkOrderMessage.equals, so the same message selected twice is
     * removed instead of added again.
     */
    private void toggleSelection(WorkOrderMessage message) {
        if (selectedMessages.contains(message)) {
            selectedMessages.remove(message);
        } else {
            selectedMessages.add(message);
        }
    }

    /**
     * Resets the colours on every toggle: read-all in the major colour, delete greyed because the
     * selection has just been cleared.
     */
    private void setEditBarVisible(boolean b) {
        if (b) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        readAllText.setTextColor(getResources().getColor(R.color.common_color_major));
        deleteText.setTextColor(getResources().getColor(R.color.common_color_general_3));
    }

    /**
     * Forces edit mode off; the refreshView null check skips all of it until createContentView has
     * built the views, for example when setUserVisibleHint runs early.
     */
    private void exitEditMode() {
        if (refreshView != null) {
            editMode = false;
            selectedMessages.clear();
            selectedPosition = -1;
            // Pull-to-refresh is enabled only outside edit mode, so a pull cannot reload the list
            // under a selection.
            refreshView.setEnabled(!editMode);
            setEditBarVisible(editMode);
            if (!editMode) {
                adapter.clearSelections();
            }
            MainActivity mainActivity = MainActivity.getInstance();
            mainActivity.setEditButtonText(getString(R.string.message_edit));

            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Called when the detail screen returns. Every message whose ext equals the last opened
     * orderNo is marked read, and jobsTotal drops by one per unread match.
     */
    private void markReadByOrderNo() {
        // Until a message has been opened, orderNo is empty and nothing changes.
        if (StringUtils.isNotEmpty(orderNo)) {
            for (WorkOrderMessage message : messages) {
                if (message.getExt().equals(orderNo)) {
                    // Only unread matches lower jobsTotal, so repeating the call for the same
                    // orderNo leaves the count unchanged.
                    if (0 == message.getReadStatus()) {
                        --jobsTotal;
                    }
                    message.setReadStatus(1);
                }
            }

            updateBadges();
            // Message 1 redraws the list with the new read states.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs for any request and result code, so the last opened order is marked read however the
     * detail screen was left.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        markReadByOrderNo();
    }

    /**
     * Posts an array such as [{"id":"42"}] as jsonId with code 17; if a JSONException occurs, the
     * ids added before it are still sent.
     */
    private void deleteSelected() {
        Map<String, String> params = new HashMap<>();
        JSONArray idArray = new JSONArray();

        try {
            for (WorkOrderMessage item : selectedMessages) {
                JSONObject idObject = new JSONObject();
                idObject.put("id", "" + item.getId());
                idArray.put(idObject);
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }

        params.put("jsonId", idArray.toString());

        postRequestWithBody(getActivity(), 17, AppContext.getBaseUrl(),
                "/index.php?vip_c=msg&vip_a=isDelete", null, params, null, requestCallback, true);
    }

    /**
     * Sends only the vendor code with code 20; the local messages change only when requestCallback
     * gets a success.
     */
    private void markAllRead() {
        String vendorCode = AppContext.getVendorCode();

        Map<String, String> params = new HashMap<>();
        params.put("vendorCode", vendorCode);

        postRequestWithBody(getActivity(), 20, AppContext.getBaseUrl(),
                "/index.php?vip_c=msg&vip_a=setAllRead", null, params, null, requestCallback, true);
    }


    /**
     * Starts a first-page request and returns the live messages list at once; the code-16 response
     * fills it later.
     */
    @Override
    protected List getDataList() {
        loadData(16);

        return messages;
    }

    /**
     * Toggles edit mode, and only when at least one message is loaded. Entering disables refresh,
     * shows the bottom bar and sets the button to cancel; leaving clears the adapter selections.
     * The delete and mark-all responses also call it to leave edit mode.
     */
    @Override
    public void onPageHide() {
        if (messages != null && messages.size() > 0) {
            editMode = !editMode;
            selectedMessages.clear();
            selectedPosition = -1;

            refreshView.setEnabled(!editMode);
            setEditBarVisible(editMode);

            int editTextResId = R.string.message_cancel;

            if (!editMode) {
                adapter.clearSelections();
                editTextResId = R.string.message_edit;
            }

            if (editMode) {
                TrackerUtils.trackActivity("active_msg_edit");
            } else {
                TrackerUtils.trackActivity("active_msg_edit_cancel");
            }

            MainActivity mainActivity = MainActivity.getInstance();
            mainActivity.setEditButtonText(getString(editTextResId));

            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Whenever the page stops being visible to the user, edit mode ends, so a selection never
     * carries over to another page.
     */
    @Override
    public void setUserVisibleHint(boolean isLoading) {
        super.setUserVisibleHint(isLoading);
        if (!getUserVisibleHint()) {
            exitEditMode();
        }
    }

    /**
     * With messages on screen an error only toasts msg, or a generic server error text if msg is
     * empty; with none, the server error view replaces every other view.
     */
    private void showError(int requestCode, String msg) {
        if (messages != null && messages.size() > 0) {
            if (StringUtils.isNotEmpty(msg)) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.common_server_error_toast_text, Toast.LENGTH_LONG).show();
            }
        } else {
            refreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.VISIBLE);
        }

        // Code 15 stops the load-more footer; any other code stops the pull-down header.
        boolean loadMore = requestCode == 15;
        finishRefresh(loadMore);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_message_read_all:
                TrackerUtils.trackActivity("active_msg_edit_read");
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setIcon(R.mipmap.vendor_app_launch_icon);
                alert.setTitle(R.string.message_delete_tip);
                alert.setMessage(R.string.message_read_all_confirm);
                alert.setPositiveButton(R.string.message_delete_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(R.string.message_delete_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        markAllRead();
                    }
                });

                alert.show();
                break;
            case R.id.tv_message_delete:
                TrackerUtils.trackActivity("active_msg_edit_delete");
                // With nothing selected the click is only tracked and no dialog opens.
                if (selectedMessages.size() > 0) {
                    alert = new AlertDialog.Builder(getActivity());
                    alert.setIcon(R.mipmap.vendor_app_launch_icon);
                    alert.setTitle(R.string.message_delete_tip);
                    alert.setMessage(R.string.message_delete_confirm_multiple);
                    alert.setPositiveButton(R.string.message_delete_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton(R.string.message_delete_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelected();
                        }
                    });

                    alert.show();
                }
                break;
        }

    }

    /**
     * Sends only when NetworkMonitor reports a connection, and merges getAuthParams() into the
     * caller's map, so params must be non-null and mutable. Offline, no callback runs, and the
     * toast flag only decides whether the network-problem message appears.
     */
    private void postRequestWithBody(Context context, int requestCode, String baseUrl, String url,
                                     Map<String, String> headers, Map<String, String> params,
                                     byte[] body, RequestCallback callback,
                                     boolean toast) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            params.putAll(getAuthParams());
            HttpRequestHelper.requestWithBody(context, requestCode, baseUrl, url, headers, params, body, callback);
        } else {
            if (toast) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.phrase_network_problem));
            }
        }
    }

    /**
     * Same network check and auth merge as postRequestWithBody, but sent through
     * HttpRequestHelper.request without a base URL or body.
     */
    private void postRequest(Context context, int requestCode, String url,
                             Map<String, String> params, Map<String, String> headers,
                             RequestCallback callback, boolean toast) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            params.putAll(getAuthParams());
            HttpRequestHelper.request(context, requestCode, url, params, headers, callback);
        } else {
            if (toast) {
                ToastUtils.showToast(getActivity(), getString(R.string.phrase_network_problem));
            }
        }
    }

    /**
     * Stores the message ext as orderNo before starting the detail screen with request code 1, so
     * onActivityResult can mark that order's messages read.
     */
    private void handleTotalResponse(String url) {
        this.orderNo = url;
        Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
        intent.putExtra("wdNo", orderNo);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        TrackerUtils.trackActivity("active_msg_orderdetail", "{\"problemorder_type\":\"4\"}");
    }

    // 16 refreshes the first page, 15 loads the next one
    private void loadData(int type) {
        // Offline, nothing is sent: the network error state is shown and the indicators stop here.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showNetError(type);
        } else {
            Map<String, String> params = new HashMap<>();

            // endId is the id of the last loaded message, or 0 for an empty list; loaded ids 30,
            // 29, 25 send endId=25.
            int id = 0;

            if (messages.size() > 0) {
                id = messages.get(messages.size() - 1).getId();
            }
            params.put("vendorCode", AppContext.getVendorCode());
            params.put("pageSize", "" + pageSize);
            // operType is 0 for a refresh (16) and 1 for any other type.
            operType = 1;
            if (type == 16) {
                operType = 0;
            }
            params.put("operType", "" + operType);
            params.put("sourceType", messageType);
            params.put("endId", "" + id);

            // type doubles as the request code, so requestCallback can tell a refresh from a page
            // load.
            postRequest(getActivity(), type, "/index.php?vip_c=msg&vip_a=selectMsgData", params, null, requestCallback, true);
        }
    }

    /**
     * Same as showError, but shows the network error view and a network toast text.
     */
    private void showNetError(int requestCode) {
        if (messages != null && messages.size() > 0) {
            Toast.makeText(getActivity(), R.string.common_net_error_toast_text, Toast.LENGTH_LONG).show();
        } else {
            refreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        }

        boolean loadMore = requestCode == 15;
        finishRefresh(loadMore);
    }

    /**
     * Stops refreshView's header or footer and always the headers of the three fallback views,
     * then hides loading, so whichever view the user pulled stops spinning.
     */
    private void finishRefresh(boolean loadMore) {
        if (loadMore) {
            refreshView.stopLoadMore();
        } else {
            refreshView.stopRefresh();
        }
        emptyView.stopRefresh();
        netErrorView.stopRefresh();
        serverErrorView.stopRefresh();
        hideLoading();
    }


    /**
     * Every branch parses response as JSON; a JSONException from any code ends in showError with
     * an empty message.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            VendorLog.warn("MessageListView", "Request Success:onResponse()" + requestCode + " " + response);

            JSONObject jsonObject;
            JSONArray failArray;
            JSONArray successArray;
            int resultCode;
            String resultMsg;

            try {
                switch (requestCode) {
                    // load more
                    case 15:
                    // refresh
                    case 16:
                        // Indicators stop before parsing, so they stop even when the response is
                        // malformed.
                        finishRefresh(requestCode == 15);
                        jsonObject = new JSONObject(response);
                        resultCode = jsonObject.getInt("code");
                        resultMsg = jsonObject.getString("msg");

                        // A code of 1 means success; anything else goes to showError with the
                        // server's msg.
                        if (1 == resultCode) {
                            Gson gson = new Gson();

                            String dataStr = jsonObject.getString("data");
                            JSONObject dataJsonObject = new JSONObject(dataStr);
                            String resStr = dataJsonObject.getString("res");
                            String countStr = dataJsonObject.getString("count");
                            JSONObject countJsonObejct = new JSONObject(countStr);
                            // data holds res, the message array, and count, whose total is the
                            // number of messages on the server.
                            totalCount = countJsonObejct.getInt("total");

                            switch (requestCode) {
                                case 15:
                                    List<WorkOrderMessage> nextPageList = gson.fromJson(resStr,
                                            new TypeToken<List<WorkOrderMessage>>() {
                                            }.getType());
                                    // Load-more appends the page and counts it in pageNo.
                                    messages.addAll(nextPageList);
                                    ++pageNo;

                                    break;
                                case 16:
                                    // pageCount comes from this refresh's totalCount; the list is
                                    // then replaced and pageNo reset to 1.
                                    computePageCount();

                                    messages.clear();
                                    List<WorkOrderMessage> firstPageList = gson.fromJson(resStr,
                                            new TypeToken<List<WorkOrderMessage>>() {
                                            }.getType());
                                    messages.addAll(firstPageList);
                                    pageNo = 1;
                                    requestTotals();
                                    break;
                            }

                            // With total 45 and pageSize 20, pageCount is 3: after a refresh
                            // pageNo is 1 and loading more stays on, and after two load-mores
                            // pageNo is 3 and setLoadComplete(true) ends paging.
                            boolean disableLoadMore = pageNo >= pageCount;
                            refreshView.setLoadComplete(disableLoadMore);
                        } else {
                            showError(requestCode, resultMsg);
                        }

                        break;
                    // mark one message read
                    case 19:
                        jsonObject = new JSONObject(response);
                        resultCode = jsonObject.getInt("code");
                        resultMsg = jsonObject.getString("msg");
                        if (1 == resultCode) {
                            // The bounds check skips the update when selectedPosition is -1 or the
                            // list has shrunk since the selection.
                            if (selectedPosition > -1 && selectedPosition < messages.size()) {
                                messages.get(selectedPosition).setReadStatus(1);
                                --jobsTotal;
                                updateBadges();
                            }
                        } else {
                            showError(requestCode, resultMsg);
                        }
                        break;
                    // delete
                    case 17:
                        jsonObject = new JSONObject(response);
                        // The response lists failed and succeeded ids as strings under failId and
                        // successId.
                        failArray = (JSONArray) jsonObject.get("fail");
                        successArray = (JSONArray) jsonObject.get("success");
                        List<Integer> failIds = new ArrayList<>();
                        List<Integer> successIds = new ArrayList<>();
                        List<WorkOrderMessage> toBeDeletedList = new ArrayList<WorkOrderMessage>();
                        for (int i = 0; i < failArray.length(); i++) {
                            JSONObject idObject = failArray.getJSONObject(i);
                            int id = Integer.parseInt(idObject.getString("failId"));
                            failIds.add(id);
                        }

                        for (int i = 0; i < successArray.length(); i++) {
                            JSONObject idObject = successArray.getJSONObject(i);
                            int id = Integer.parseInt(idObject.getString("successId"));
                            successIds.add(id);
                            // Each success id matches the first message with that id, and an
                            // unread match lowers jobsTotal. The removal waits for removeAll so
                            // that messages is not changed while it is being iterated.
                            for (WorkOrderMessage message : messages) {
                                if (message.getId() == id) {
                                    toBeDeletedList.add(message);
                                    if (0 == message.getReadStatus()) {
                                        --jobsTotal;
                                    }

                                    break;
                                }
                            }

                            updateBadges();
                        }

                        messages.removeAll(toBeDeletedList);
                        selectedMessages.clear();
                        adapter.clearSelections();

                        // onPageHide toggles, so this takes the page out of edit mode after a
                        // delete.
                        if (editMode) {
                            onPageHide();
                        }

                        // The toast reports how many ids succeeded and how many failed.
                        String deleteResultStr = successIds.size() + "条删除成功，" + failIds.size() + "条删除失败！";
                        ToastUtils.showToast(getActivity(), deleteResultStr);

                        break;
                    // mark all read
                    case 20:
                        jsonObject = new JSONObject(response);
                        resultCode = jsonObject.getInt("code");
                        resultMsg = jsonObject.getString("msg");
                        if (1 == resultCode) {
                            // On success every loaded message is marked read locally; isUnRead 0
                            // means the server had nothing unread, which a toast reports.
                            for (WorkOrderMessage item : messages) {
                                item.setReadStatus(1);
                            }
                            int hasUnRead = jsonObject.getInt("isUnRead");
                            if (0 == hasUnRead) {
                                ToastUtils.showToast(getActivity(), getString(R.string.message_read_all_no_unread));
                            }

                            requestTotals();
                        } else {
                            showError(requestCode, resultMsg);
                        }

                        // Edit mode is left after mark-all-read whether or not the server reported
                        // success.
                        if (editMode) {
                            onPageHide();
                        }
                        break;
                }

                // Reached after any handled code, including error results; message 1 then picks
                // the list or the empty view from the current messages.
                handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                VendorLog.logException("vendor", e);
                showError(requestCode, "");
            }
        }

        @Override
        public void onError(int requestCode, String ex) {
            hideLoading();
            showError(requestCode, ex);
            VendorLog.warn("MessageListView", "Request Failure:onErrorResponse()" + requestCode + " " + ex);
        }
    };

    /**
     * Message 1 shows refreshView when messages is non-empty and emptyView otherwise, hides both
     * error views, and redraws the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (messages != null && messages.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        netErrorView.setVisibility(View.GONE);
                        serverErrorView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {

                        emptyView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                        netErrorView.setVisibility(View.GONE);
                        serverErrorView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Ceiling division: totalCount 45 and pageSize 20 give 45 % 20 = 5, so 45 / 20 + 1 = 3; 40
     * gives 2 and 0 gives 0. pageSize must be non-zero.
     */
    private void computePageCount() {
        if (totalCount % pageSize == 0) {
            pageCount = totalCount / pageSize;
        } else {
            pageCount = totalCount / pageSize + 1;
        }
    }

    /**
     * Pull-down (onRefresh()) refreshes page one. Pull-up (onLoadMore(boolean)) loads the next page.
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(16);
            TrackerUtils.trackActivity("active_msg_refresh", "{\"msg_refresh_type\":\"1\"}");
        }

        @Override
        public void onHeaderMove(double v, int i) {
        }

        @Override
        public void onNoMoreData() {
            Toast.makeText(getActivity(), R.string.xrefreshview_no_more_data, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadMore(boolean b) {
            loadData(15);
            TrackerUtils.trackActivity("active_msg_load", "{\"msg_load_type\":\"1\"}");
        }
    };
}
