/*
 * Shows the vendor's quick-reply phrases, loads them from the server, deletes them one at a time
 * or in batches, and opens ChatEditPhraseActivity to add or edit one. Every request goes through
 * responseListener: request code 10 is the list load and code 13 is a delete, and each successful
 * delete triggers a reload. The field viewState records the outcome of the last load, and
 * updateStateViews turns it into one visible panel: the list, the network error view, the empty
 * view or the server error view. Edit mode swaps the title buttons for a delete/cancel bar and
 * turns row taps into selection toggles. A load keeps the first phrase's text in VendorPrefs as
 * the default chat phrase when the server marks that phrase as default.
 */
package com.jalsalia.vendor.chat.quickReply.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.chat.ChatHelper;
import com.jalsalia.vendor.chat.quickReply.adapter.QuickReplyAdapter;
import com.jalsalia.vendor.chat.quickReply.model.DeleteResult;
import com.jalsalia.vendor.chat.quickReply.model.QuickPhrase;
import com.jalsalia.vendor.chat.quickReply.ui.view.OptionPopupWindow;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CenterAlertDialog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSetPhraseActivity extends VCActivity {


    @BindView(R.id.iv_back_phrase_set)
    ImageView ivBackPhraseSet;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_title_phrase_set)
    RelativeLayout rlTitlePhraseSet;
    /**
     * initData passes this same list instance to the adapter, and onPhrasesLoaded clears and
     * refills it in place, so the adapter shows the new contents once notifyDataSetChanged runs.
     */
    private List<QuickPhrase> phrases;
    @BindView(R.id.lv_phrase_set)
    ListView lvPhraseSet;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_edit_layout)
    LinearLayout llEditLayout;

    private LoadingDialog loadingDialog;

    private ChatHelper chatManager;
    private QuickReplyAdapter adapter;
    @BindView(R.id.net_error_view)
    XRefreshView netErrorView;
    @BindView(R.id.server_error_view)
    XRefreshView serverErrorView;
    @BindView(R.id.refresh_empty_view)
    XRefreshView refreshEmptyView;

    /**
     * Created on the first press of the more button, then reused for later presses.
     */
    private OptionPopupWindow optionPopup;
    /**
     * 0 shows the list, 1 the no-network view, 2 the empty view and 3 the server error view.
     * updateStateViews reads it.
     */
    private int viewState = 0;
    /**
     * Holds the id of the first phrase from the last load when that phrase was marked default.
     * onDeleteResult compares deleted ids against it to decide whether to clear the stored default
     * phrase.
     */
    private String defaultPhraseId = "";

    /**
     * Holds the phrases ticked in edit mode. Rows are toggled through contains and remove, so
     * membership depends on how QuickPhrase defines equality.
     */
    private List<QuickPhrase> selectedPhrases;
    private boolean editMode = false;

    //顶部更多按钮
    private OptionPopupWindow.OptionClickListener optionListener = new OptionPopupWindow.OptionClickListener() {
        // Delete enters edit mode only from normal mode while the list is showing (viewState 0),
        // and it clears any earlier selection first. Add opens an empty editor and leaves edit
        // mode. Either choice closes the popup.
        @Override
        public void onOptionClick(View view) {
            switch (view.getId()) {
                case R.id.tv_del:
                    if (editMode == false && viewState == 0) {
                        selectedPhrases.clear();
                        setEditMode(true);
                    }
                    optionPopup.dismiss();
                    break;
                case R.id.tv_add:
                    openAddPhrase();
                    setEditMode(false);
                    optionPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All loads and deletes share this callback and are told apart by the request code passed when
     * the request is sent. The loading dialog is hidden before anything else, on both success and
     * error.
     */
    private RequestCallback responseListener = new RequestCallback() {

        @Override
        public void onSuccess(int code, String data) {
            hideLoading();
            switch (code) {
                case 10:
                    onPhrasesLoaded(data);
                    break;
                case 13:
                    onDeleteResult(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int code, String error) {
            hideLoading();
            // Only a failed load (code 10) switches to the server error view. A failed delete
            // leaves the list as it is and shows the toast only.
            if (code == 10) {
                viewState = 3;
                updateStateViews();
            }
            // When the error text is empty, the generic server-down message is shown instead.
            if (StringUtils.isEmpty(error)) {
                error = getString(R.string.generic_server_down);
            }
            ToastUtils.showToast(ChatSetPhraseActivity.this, error);
        }
    };

    @Override
    public void onBackPressed() {
        handleBackAction();
    }


    /**
     * In edit mode, back only leaves edit mode. A second back press closes the screen with the
     * reverse slide animation.
     */
    private void handleBackAction() {
        if (editMode) {
            setEditMode(false);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * The ids are serialized before the selection is cleared. If serializing fails, a toast is
     * shown, nothing is sent and the selection is kept. The request uses code 13, so the result
     * arrives in onDeleteResult.
     */
    private void deleteSelectedPhrases() {
        //获取选择的id
        String selectedIdsJson;
        try {
            selectedIdsJson = buildSelectedIdsJson();
            selectedPhrases.clear();
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            ToastUtils.showToast(getString(R.string.quick_reply_delete_id_failure));
            return;
        }

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("id", selectedIdsJson);
        reqMap.put("updateBy", "Android");
        reqMap.putAll(buildAuthParams());
        sendRequest(AppContext.getContext(), 13, AppContext.getHost(),
                "/index.php?vip_c=welcomeLanguage&vip_a=deleteWelcomeLanguage", null, reqMap, null, responseListener);
    }

    /**
     * For example, selected phrases with ids "5" and "8" give [{"id":"5"},{"id":"8"}]. An empty
     * selection would give [], but showDeleteConfirm stops the batch path before that.
     */
    private String buildSelectedIdsJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (QuickPhrase phrase : selectedPhrases) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", phrase.getPhraseID());
            array.put(jsonObject);
        }
        return array.toString();
    }

    /**
     * Builds a new map on each call from the session values AppContext holds. Both delete paths
     * merge it into their request parameters.
     */
    private HashMap<String, String> buildAuthParams() {
        HashMap<String, String> reqMap = new HashMap<String, String>();

        String userToken = AppContext.getToken();
        String userVendorId = AppContext.getVendorId();
        String userName = AppContext.getUserName();
        String sessionId = AppContext.getSessionId();
        reqMap.put("token", userToken);
        reqMap.put("vendorId", userVendorId);
        reqMap.put("userName", userName);
        reqMap.put("sessionId", sessionId);
        return reqMap;
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks connectivity before each POST. When offline, it shows a toast and sends nothing, so
     * the loading dialog is never shown and no callback runs.
     */
    private void sendRequest(Context context, int reqType, String host, String url, Map<String, String> header, Map<String, String> param,
                             byte[] encryptParamArrays, RequestCallback responseListener) {
        if (NetworkMonitor.getInstance().isConnected()) {
            loadingDialog.show();
            HttpRequestHelper.postRequestWithBody(context, reqType, host, url, header, param, encryptParamArrays, responseListener);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.phrase_network_problem));
        }
    }

    /**
     * On Jelly Bean and later, it calls the overload that takes an options Bundle and passes null.
     * Older devices use the two-argument form.
     */
    private void startActivityCompat(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, requestCode, null);
        } else {
            this.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Changes only the checkbox image inside the tapped row view that is passed in.
     * selectedPhrases is updated separately by the caller.
     */
    private void setCheckboxState(View view, boolean isSelected) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_checkbox);
        if (isSelected) {
            imageView.setImageResource(R.mipmap.imageview_selected);
        } else {
            imageView.setImageResource(R.mipmap.imageview_unselected);
        }
    }

    /**
     * Wraps the single id in a one-element array, so the server gets the same id format as a batch
     * delete, and sends it with the same request code 13.
     */
    private void deleteSinglePhrase(QuickPhrase phrase) {
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", phrase.getPhraseID());
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            ToastUtils.showToast(getString(R.string.quick_reply_delete_id_failure));
        }
        array.put(jsonObject);
        String idsJson = array.toString();
        Map<String, String> delMap = new HashMap<String, String>();
        delMap.put("id", idsJson);
        delMap.put("updateBy", "Android");
        delMap.putAll(buildAuthParams());
        sendRequest(AppContext.getContext(), 13, AppContext.getHost(),
                "/index.php?vip_c=welcomeLanguage&vip_a=deleteWelcomeLanguage", null, delMap, null, responseListener);
    }

    /**
     * Clears the stored default phrase before each load, so it stays empty until onPhrasesLoaded
     * finds a default phrase. When offline, it shows the no-network view and a toast and sends no
     * request.
     */
    private void loadPhrases(String vendorId) {
        speakPhrase("");
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("customerServiceId", vendorId);
        if (NetworkMonitor.getInstance().isConnected()) {
            loadingDialog.show();
            HttpRequestHelper.getRequest(this, 10, AppContext.getHost(),
                    "/index.php?vip_c=welcomeLanguage&vip_a=selectWelcomeLanguage", reqMap, null, responseListener);
        } else {
            viewState = 1;
            updateStateViews();
            ToastUtils.showToast(this, getString(R.string.phrase_network_problem));
        }
    }

    /**
     * The batch path needs at least one selected phrase. On confirm, a single delete removes only
     * the given phrase. A batch delete first leaves edit mode and then sends all selected ids.
     * Cancel and the dialog's own cancel only close the dialog.
     */
    private void showDeleteConfirm(final boolean singleDel, final QuickPhrase singlePhrase) {
        if (!singleDel) {
            if (selectedPhrases.size() <= 0) {
                ToastUtils.showToast(getString(R.string.quick_reply_delete_empty));
                return;
            }
        }
        final CenterAlertDialog dialog = new CenterAlertDialog(this, 0, 2, true);
        dialog.setMessage(R.string.quick_reply_delete_confirm_tip);
        //限制dialog最小宽度
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.chat_logout_dialog_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackerUtils.trackActivity("active_service_delete_respond");
                        if (singleDel) {
                            deleteSinglePhrase(singlePhrase);
                        } else {
                            setEditMode(false);
                            deleteSelectedPhrases();
                        }
                        dialog.dismiss();
                    }
                });


        dialog.setNegativeButton(R.string.chat_logout_dialog_cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelListener(new CenterAlertDialog.CenterDialogCancelListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Expects a JSON object with "code" set to 1 and an array under "data". It also sets
     * viewState: a non-1 code or a parse error gives 3, no items gives 2, and anything else gives
     * 0. For empty input it returns an empty list and leaves viewState unchanged.
     */
    private ArrayList<QuickPhrase> parsePhrases(String data) {
        ArrayList<QuickPhrase> arrayList = new ArrayList<QuickPhrase>();
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.getInt("code");
                if (code != 1) {
                    viewState = 3;
                    updateStateViews();
                } else {

                    // "data" is read with getString and parsed again, so the array is rebuilt from
                    // its string form.
                    String jsonArrayStr = jsonObject.getString("data");
                    JSONArray phrasesJsonArray = new JSONArray(jsonArrayStr);
                    for (int i = 0; i < phrasesJsonArray.length(); i++) {
                        JSONObject object = phrasesJsonArray.getJSONObject(i);
                        QuickPhrase phrase = new QuickPhrase();
                        phrase.setContent(object.getString("content"));

                        // Only the exact string "1" marks a phrase as default. Any other value
                        // gives false.
                        phrase.setIsDefault("1".equals(object.getString("set_default")));
                        phrase.setPhraseID(object.getString("id"));
                        phrase.setUaID(chatManager.getAccount().getUa_id());
                        arrayList.add(phrase);
                    }

                    viewState = 0;
                    if (arrayList.size() <= 0) {
                        viewState = 2;
                    }
                    updateStateViews();
                }
            } catch (JSONException e) {
                VendorLog.logException("vendor", e);
                viewState = 3;
                updateStateViews();
            }
        }
        return arrayList;
    }

    /**
     * Sends the tapped phrase to the editor under the extra "phrase". Request code 0 is used for
     * both add and edit, and onActivityResult reloads the list after either one.
     */
    private void openEditPhrase(int position) {
        Intent intent = new Intent(ChatSetPhraseActivity.this, ChatEditPhraseActivity.class);
        intent.putExtra("phrase", phrases.get(position));
        startActivityCompat(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        TrackerUtils.trackActivity("active_service_respondlist");
    }


    /**
     * Entering edit mode hides the back and more buttons, so the user leaves it through cancel,
     * the back key or a completed delete. This method does not clear selectedPhrases. Only the
     * popup's delete option clears them, before it enters edit mode.
     */
    private void setEditMode(boolean mode) {

        editMode = mode;
        adapter.setEditMode(mode);
        if (mode) {
            llEditLayout.setVisibility(View.VISIBLE);
            //隐藏
            ivBackPhraseSet.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);

        } else {
            llEditLayout.setVisibility(View.GONE);
            //显示
            ivBackPhraseSet.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first phrase is checked for the default flag. When that phrase is not default, the
     * stored default is cleared. When the list is empty, the stored default stays as loadPhrases
     * left it, which is empty.
     */
    private void onPhrasesLoaded(String data) {
        if (phrases != null) {
            phrases.clear();
            phrases.addAll(parsePhrases(data));
        }
        adapter.notifyDataSetChanged();

        if (phrases != null && phrases.size() > 0) {
            QuickPhrase quickPhrase = phrases.get(0);
            if (quickPhrase.isDefault()) {
                //默认话术
                speakPhrase(quickPhrase.getContent());
                defaultPhraseId = quickPhrase.getPhraseID();
            } else {
                speakPhrase("");
            }
        }
    }

    /**
     * On code 1, it reloads the list and counts the successes and failures. When any deleted id
     * matches defaultPhraseId, it clears the stored default. For example, 2 successes and 1
     * failure produce: success text, "2", unit, a space, fail text, "1", unit. All successes
     * produce the success text alone. All failures produce the count followed by a fixed failure
     * suffix.
     */
    private void onDeleteResult(String data) {
        DeleteResult result = JsonUtil2.fromJson(data, DeleteResult.class);
        if (result != null && result.getCode() == 1) {
            loadPhrases(chatManager.getAccount().getUa_id());
            int success_s = result.getSuccess() == null ? 0 : result.getSuccess().size();
            int fail_s = result.getFail() == null ? 0 : result.getFail().size();
            List<DeleteResult.SuccessBean> successBeen = result.getSuccess();
            if (successBeen != null) {
                for (DeleteResult.SuccessBean bean : successBeen) {
                    if (bean.getSuccessId().equals(defaultPhraseId)) {
                        //清空本地数据
                        speakPhrase("");
                        break;
                    }
                }
            }
            String text = null;
            if (success_s > 0 && fail_s == 0) {
                text = getString(R.string.quick_reply_delete_tip_succ);
            } else if (success_s == 0 && fail_s > 0) {
                text = fail_s + "条删除失败";
            } else if (success_s > 0 && fail_s > 0) {
                text = getString(R.string.quick_reply_delete_tip_succ) + success_s + getString(R.string.quick_reply_delete_tip_unit)
                        + " " + getString(R.string.quick_reply_delete_tip_fail) + fail_s + getString(R.string.quick_reply_delete_tip_unit);
            }
            ToastUtils.showToast(text);
        } else {
            ToastUtils.showToast(StringUtils.getStringRes(R.string.phrase_delete_fail));
        }
    }


    /**
     * Writes only when VendorPrefs reports that it is ready. Otherwise the value is not stored.
     */
    private void speakPhrase(String content) {
        if (VendorPrefs.isReady()) {
            VendorPrefs.setDefaultChatPhrase(content);
        }
    }

    /**
     * Creates the loading dialog, which loadPhrases needs in initData. The three status views can
     * be neither pulled nor refreshed and start hidden until updateStateViews shows one. Each of
     * them is clickable for a retry.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(this, 0, true);
        netErrorView.setPullLoadEnable(false);
        serverErrorView.setPullLoadEnable(false);
        refreshEmptyView.setPullLoadEnable(false);

        netErrorView.setPullRefreshEnable(false);
        serverErrorView.setPullRefreshEnable(false);
        refreshEmptyView.setPullRefreshEnable(false);

        netErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        refreshEmptyView.setVisibility(View.GONE);

        TextView tvHint = (TextView) refreshEmptyView.findViewById(R.id.tv_empty_text);
        tvHint.setText(R.string.quick_reply_query_empty);

        TextView netErrorTv = (TextView) netErrorView.findViewById(R.id.net_error_refresh_text);
        netErrorTv.setVisibility(View.VISIBLE);

    }

    /**
     * Both lists must exist before loadPhrases and the adapter use them. The account's ua id
     * identifies the phrase owner for the load.
     */
    private void initData() {
        phrases = new ArrayList<QuickPhrase>();
        selectedPhrases = new ArrayList<>();
        chatManager = ChatHelper.getInstance();
        loadPhrases(chatManager.getAccount().getUa_id());
        adapter = new QuickReplyAdapter(this, phrases);
        lvPhraseSet.setAdapter(adapter);
    }

    /**
     * A tap toggles selection in edit mode and opens the editor otherwise. A long press offers a
     * single delete only outside edit mode, and it returns true to consume the event.
     */
    private void setListeners() {
        lvPhraseSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    QuickPhrase quickPhrase = phrases.get(position);
                    if (selectedPhrases.contains(quickPhrase)) {
                        selectedPhrases.remove(quickPhrase);
                        setCheckboxState(view, false);
                    } else {
                        selectedPhrases.add(quickPhrase);
                        setCheckboxState(view, true);
                    }
                } else {
                    openEditPhrase(position);
                }
            }
        });
        lvPhraseSet.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    showDeleteConfirm(true, phrases.get(position));
                }
                return true;
            }
        });
    }


    /**
     * Reloads after any return from the editor, whatever the result code, so adds and edits appear
     * without a manual refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadPhrases(chatManager.getAccount().getUa_id());
    }

    /**
     * ButterKnife must bind before initViews uses the views, and initViews must create the loading
     * dialog before initData starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_service_set_phrase);
        ButterKnife.bind(this);
        initViews();
        initData();
        setListeners();
        TrackerUtils.trackPage("page_chat_phrase");
    }

    /**
     * Shows exactly one of the four panels for the known states 0 to 3. Any other value leaves
     * visibility unchanged.
     */
    private void updateStateViews() {
        switch (viewState) {
            case 0:
                lvPhraseSet.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                serverErrorView.setVisibility(View.GONE);
                refreshEmptyView.setVisibility(View.GONE);
                break;
            case 1:
                lvPhraseSet.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                serverErrorView.setVisibility(View.GONE);
                refreshEmptyView.setVisibility(View.GONE);
                break;
            case 2:
                lvPhraseSet.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                serverErrorView.setVisibility(View.GONE);
                refreshEmptyView.setVisibility(View.VISIBLE);
                break;
            case 3:
                lvPhraseSet.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                serverErrorView.setVisibility(View.VISIBLE);
                refreshEmptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is anchored below the more button.
     */
    private void showOptionPopup() {
        if (optionPopup == null) {
            optionPopup = new OptionPopupWindow(this);
            optionPopup.setOnOptionClickListener(optionListener);
        }
        optionPopup.showAsDropDown(ivMore);
    }

    /**
     * The intent carries no phrase extra, which is what sets this call apart from openEditPhrase.
     */
    private void openAddPhrase() {
        Intent intent = new Intent(this, ChatEditPhraseActivity.class);
        startActivityCompat(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The three status views act as retry buttons: each one leaves edit mode and reloads the list.
     */
    @OnClick({R.id.iv_back_phrase_set, R.id.iv_more, R.id.tv_del, R.id.tv_cancel, R.id.net_error_view, R.id.server_error_view, R.id.refresh_empty_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_phrase_set:
                handleBackAction();
                break;
            case R.id.iv_more:
                showOptionPopup();
                break;
            case R.id.tv_del:
                showDeleteConfirm(false, null);
                break;
            case R.id.tv_cancel:
                setEditMode(false);
                break;
            case R.id.net_error_view:
            case R.id.server_error_view:
            case R.id.refresh_empty_view:
                setEditMode(false);
                loadPhrases(chatManager.getAccount().getUa_id());
                break;
        }
    }
}
