/*
 * Lets the user add a new quick reply phrase or edit one passed as the "phrase" extra, and mark it
 * as the default. Saving checks the text, builds a parameter map with the common session fields
 * and posts it as request type 11 for add or 12 for update, showing a loading dialog meanwhile.
 * The shared callback hides the dialog and routes the reply by that type. A reply whose code is 1
 * shows a toast, stores a default phrase locally, sets the result and closes the screen, while any
 * other reply only shows a toast.
 */
package com.jalsalia.vendor.chat.quickReply.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.chat.ChatHelper;
import com.jalsalia.vendor.chat.quickReply.model.QuickPhrase;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatEditPhraseActivity extends VCActivity implements View.OnClickListener {

    /**
     * Mirrors the checkbox icon: seeded from the passed phrase, flipped by toggleDefault, and
     * copied into the phrase by savePhrase.
     */
    private boolean isDefault = false;
    /**
     * Decided once in initData from whether a phrase extra was present.
     */
    private boolean isAddMode = false;

    private ImageView backButton;
    private TextView setDefaultView;
    private ImageView defaultCheckbox;
    private EditText contentEdit;
    private TextView saveButton;
    private TextView countText;
    private TextView titleView;

    private QuickPhrase phrase;

    private LoadingDialog loadingDialog;
    private String addTitle;
    private String updateTitle;
    private ChatHelper chatManager;

    /**
     * One callback serves both requests; the int type given to sendRequest comes back here and
     * picks the handler, so a new request type needs its own case. Any other type only dismisses
     * the dialog.
     */
    private RequestCallback responseCallback = new RequestCallback() {

        @Override
        public void onSuccess(int type, String content) {
            dismissLoading() ;

            switch (type) {
                case 11:
                    onAddResult(content);
                    break;
                case 12:
                    onUpdateResult(content);
                    break;
            }
        }

        @Override
        public void onError(int type, String errMessage) {
            dismissLoading();

            // An empty error message falls back to the generic server string so the toast is never
            // blank.
            String errMsg = StringUtils.isEmpty(errMessage) ? getString(R.string.generic_server_down) : errMessage ;
            ToastUtils.showToast(ChatEditPhraseActivity.this, errMsg);
        }
    };


    private void sendRequest(Context context, int type, String domain, String path, Map<String, String> reqParams, Map<String, String> headerMap, byte[] body, RequestCallback responseCallback) {
        // With no connection reported nothing is sent and no dialog appears, so the callback never
        // runs for that attempt.
        if (NetworkMonitor.getInstance().isAvailable()) {
            loadingDialog.show();
            HttpRequestHelper.postRequestWithBody(context, type, domain, path, reqParams, headerMap, body, responseCallback);
        } else {
            ToastUtils.showToast(this, getString(R.string.phrase_network_problem));
        }
    }

    private void addPhrase(QuickPhrase phrase) {
        Map<String, String> map = new HashMap<>();

        String uaIdStr = phrase.getUaID();
        map.put("customerServiceId", uaIdStr);

        map.put("content", phrase.getContent());

        String defaultStr = phrase.isDefault() ? "1" : "0";
        map.put("setDefault", defaultStr);

        String timeStr = DateUtils2.format("yyyy-MM-dd HH:mm:ss");
        map.put("createTime", timeStr);

        map.put("createBy", "Android");

        // Common fields are added last, so they would overwrite any phrase field of the same key;
        // none of the keys above collide.
        map.putAll(buildCommonParams());

        sendRequest(AppContext.getContext(), 11,
                AppContext.getBaseUrl(), "/index.php?vip_c=welcomeLanguage&vip_a=addWelcomeLanguage",
                null, map, null, responseCallback);

    }

    // 设置了默认，则保留默认短语到本地
    private void logPhraseEvent(String content) {
        // The default phrase is written only when VendorPrefs reports ready; otherwise the call
        // does nothing.
        if( VendorPrefs.isReady() ){

            // 保存默认快捷短语到本地
            VendorPrefs.setDefaultChatPhrase(content);
        }
    }


    private void updatePhrase(QuickPhrase phrase) {
        Map<String, String> map = new HashMap<>();

        String phraseId = phrase.getPhraseID();
        // Unlike add, update names the phrase by its id and sends updateBy instead of createTime
        // and createBy.
        map.put("id", phraseId);

        map.put("content", phrase.getContent());

        String uaIdStr = phrase.getUaID();
        map.put("customerServiceId", uaIdStr);


        String defaultStr = phrase.isDefault() ? "1" : "0";
        map.put("setDefault", defaultStr);

        map.put("updateBy", "Android");

        map.putAll(buildCommonParams());

        sendRequest(AppContext.getContext(), 12,
                AppContext.getBaseUrl(), "/index.php?vip_c=welcomeLanguage&vip_a=updateWelcomeLanguage",
                null, map, null, responseCallback);

    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_phrase_edit:
                finishWithAnimation();
                break;
            case R.id.iv_default_phrase_select:
                // The checkbox icon and its label both toggle; isDefault is passed in as the
                // current state.
                toggleDefault(isDefault) ;
                break;
            case R.id.tv_set_default_phrase:
                toggleDefault(isDefault) ;
                break;
            case R.id.tv_phrase_edit_save:
                savePhrase(isAddMode);
                break;
        }
    }

    private void toggleDefault(boolean v) {
        // The flag is inverted: when v is true the icon turns unselected and isDefault becomes
        // false, and the reverse when v is false.
        int resId = v ? R.mipmap.phrase_unselected : R.mipmap.phrase_selected;
        defaultCheckbox.setImageResource(resId);
        isDefault = !v ;
    }

    private boolean isSuccess(String response) {
        boolean status = true;
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            // Only code 1 counts as success; a missing or non-numeric code, or a body that is not
            // JSON, throws JSONException, which is logged and treated as failure.
            status = code == 1 ? true : false;
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            status = false;
        }
        return status;
    }

    private void onAddResult(String response) {
        boolean success = isSuccess(response);
        if (success) {
            ToastUtils.showToast(this, StringUtils.getStringRes(R.string.phrase_insert_success));

            // 记录本地默认快捷短语
            if( isDefault ){
                // Stores the trimmed edit text, which matches what savePhrase sent as long as the
                // text was not changed while the request ran.
                logPhraseEvent(contentEdit.getText().toString().trim());
            }

            // The result is set before finishing so the calling screen receives result code 0.
            setResult(0);

            finishWithAnimation();
        } else {
            ToastUtils.showToast(this, StringUtils.getStringRes(R.string.phrase_insert_fail));
        }
    }

    private void savePhrase(boolean isAddModel) {
        String text = contentEdit.getText().toString().trim();
        // Text is trimmed first, so input made only of spaces counts as empty and nothing is sent.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(getString(R.string.quick_reply_edit_empty_tip));
            return;
        }

        if (isAddModel) {
            QuickPhrase tmpItem = new QuickPhrase();
            tmpItem.setContent(text);

            // A new phrase takes its owner id from the chat helper's current account; chatManager
            // is assigned in initData, so this relies on onCreate having finished.
            String uaId = chatManager.getAccount().getUa_id() ;
            tmpItem.setUaID(uaId);
            tmpItem.setIsDefault(isDefault);

            addPhrase(tmpItem);

            TrackerUtils.trackActivity("active_service_add_respond");
        } else {
            // Edit mode changes the phrase object read from the intent in place, before the
            // request returns, so it holds the new text even if the update fails.
            phrase.setIsDefault(isDefault);
            phrase.setContent(text);
            updatePhrase(phrase);

            TrackerUtils.trackActivity("active_service_modify_respond");
        }
    }

    private void onUpdateResult(String response) {
        boolean success = isSuccess(response);
        if (success) {
            ToastUtils.showToast(this, StringUtils.getStringRes(R.string.phrase_update_success));
            // 记录本地默认快捷短语
            if( isDefault ){
                logPhraseEvent(phrase.getContent());
            }
            setResult(0);
            finishWithAnimation();
        } else {
            ToastUtils.showToast(this, StringUtils.getStringRes(R.string.phrase_update_fail));
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_edit_phrase);
        setDefaultView = (TextView) findViewById(R.id.tv_set_default_phrase);
        backButton = (ImageView) findViewById(R.id.iv_back_phrase_edit);
        defaultCheckbox = (ImageView) findViewById(R.id.iv_default_phrase_select);
        saveButton = (TextView) findViewById(R.id.tv_phrase_edit_save);
        countText = (TextView) findViewById(R.id.tv_num);
        titleView = (TextView) findViewById(R.id.title) ;

        // The dialog is created here, before any save can reach sendRequest and show it.
        loadingDialog = new LoadingDialog(this, 0, true);
    }

    private void initData() {
        addTitle = getString(R.string.phrase_title_add) ;
        updateTitle = getString(R.string.phrase_title_update) ;

        phrase = (QuickPhrase) getIntent().getSerializableExtra("phrase");
        if (phrase != null) {
            contentEdit.setText(phrase.getContent());
            // Setting the text fires the TextWatcher attached in bindListeners, so the counter
            // shows the existing length; the cursor then moves to the end.
            contentEdit.setSelection(contentEdit.getText().length());

            isDefault = phrase.isDefault() ;
            isAddMode = false ;

            titleView.setText(updateTitle);
        } else {
            isAddMode = true ;
            // No text is set in add mode, so the watcher never fires and the counter is written
            // directly.
            countText.setText("0/200");
            titleView.setText(addTitle);
        }

        int resId = isDefault ? R.mipmap.phrase_selected : R.mipmap.phrase_unselected;
        defaultCheckbox.setImageResource(resId);

        chatManager = ChatHelper.getInstance();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        setDefaultView.setOnClickListener(this);
        defaultCheckbox.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length() ;
                // Runs on every edit, including the setText in initData, showing the current
                // length over 200.
                countText.setText(len + "/200");
            }
        });
    }

    private void finishWithAnimation(){
        this.finish();
        // The transition override follows finish so the screen slides out to the right instead of
        // using the default animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which makes it throw otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;

        setContentView(R.layout.chat_service_edit_phrase);

        // These three must run in this order: listeners need the views, and initData needs the
        // watcher already attached so setting existing text updates the counter.
        initViews();

        bindListeners();

        initData();

        TrackerUtils.trackPage("page_chat_phrase_create");
    }

    /**
     * Builds a fresh map on each call with the session's token, vendor id, user name and session
     * id, merged into both add and update requests.
     */
    private HashMap<String, String> buildCommonParams() {

        // 合并common参数
        HashMap<String, String> requestBodyMap = new HashMap<String, String>();
        String token = AppContext.getToken();
        String vendorId = AppContext.getVendorId();
        String userName = AppContext.getUserName();
        String sessionId = AppContext.getSessionId();

        requestBodyMap.put("token", token);
        requestBodyMap.put("vendorId", vendorId);
        requestBodyMap.put("userName", userName);
        requestBodyMap.put("sessionId", sessionId);

        return requestBodyMap;
    }

    private void dismissLoading(){
        // The checks make this do nothing when the dialog was never created or is already hidden.
        if( loadingDialog != null && loadingDialog.isShowing() ){
            loadingDialog.dismiss();
        }
    }

}
