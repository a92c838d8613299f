/*
 * Builds the customer-service page as two tabs, a live chat list and a history list, that share
 * one content frame, and passes chat-list updates on to the chat list. showTab puts one tab's view
 * in the frame and reloads it, and showHistory records which tab is showing so that later
 * refreshes and removals reload the visible one. refresh2 starts the helper's background work on a
 * worker thread once per login; the started flag guards this and clearPending resets it. Clearing
 * history and logging out both run only after a confirmation dialog, and logout wipes the stored
 * chat account at once while the server-side steps finish later.
 */
package com.jalsalia.vendor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.quickReply.ui.activity.ChatSetPhraseActivity;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CenterAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服页: "对话中"列表和对话历史两个标签，以及设置菜单(快捷短语、清空历史、退出)
 */
public class ChatView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView chattingTab;
    private TextView historyTab;
    private FrameLayout contentLayout;
    private ChatListView chatListView;
    private ChatHistoryView historyView;
    /**
     * True while the history tab is showing; refreshView and removeChat read it to decide which
     * list to reload.
     */
    private boolean showHistory = false;
    /*** 队列轮询和长连接只在登录后启动一次 */
    private boolean started = false;

    /**
     * Receives the welcome-phrase request; on error it only logs, so the previously saved default
     * phrase stays unchanged.
     */
    private RequestCallback quickReplyCallback = new RequestCallback() {
        @Override
        public void onSuccess(int id, String responseString) {
            saveDefaultQuickReply(responseString);
        }

        @Override
        public void onError(int id, String errorString) {
            VendorLog.info("chat", "ChatView getDefaultQuickReply error ... " + errorString);
        }
    };

    public ChatView(Context context) {
        super(context);
        this.context = context;
        // the helper's handler belongs to the main thread, so it is made here and not on a worker
        ChatHelper.getInstance();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the full-size LayoutParams given to addView below set the
        // layout's size.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.chat_view_layout, null);
        chattingTab = (TextView) view.findViewById(R.id.chat_tab_chatting);
        historyTab = (TextView) view.findViewById(R.id.chat_tab_history);
        contentLayout = (FrameLayout) view.findViewById(R.id.chat_view_content);
        chattingTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        chatListView = new ChatListView(context);
        historyView = new ChatHistoryView(context);
        // Opens on the chatting tab, which also loads the chat list once when the view is built.
        showTab(false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Switching tabs always reloads that tab's data, even when the same tab is tapped again.
     */
    private void showTab(boolean history) {
        showHistory = history;
        // Clearing the frame first keeps exactly one tab view in it; adding a view that is still
        // attached elsewhere would throw.
        contentLayout.removeAllViews();
        chattingTab.setSelected(!history);
        historyTab.setSelected(history);
        if (history) {
            contentLayout.addView(historyView);
            historyView.loadHistory();
        } else {
            contentLayout.addView(chatListView);
            chatListView.refreshChatList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_tab_chatting) {
            showTab(false);
        } else if (v.getId() == R.id.chat_tab_history) {
            // Only the history tab is tracked as a page on click; trackPage reports whichever tab
            // is current.
            showTab(true);
            TrackerUtils.trackPage("page_chat_history");
        }
    }

    /**
     * 读取快捷短语，第一条为默认时作为自动欢迎语保存
     */
    public void getDefaultQuickReply() {
        // Without a chat account there is no customerServiceId to send, so no request is made and
        // the saved phrase is left as it was.
        if (ChatHelper.getInstance().getAccount() == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerServiceId", ChatHelper.getInstance().getAccount().getUa_id());
        HttpRequestHelper.getRequest(context, 14, AppContext.getHost(),
                "/index.php?vip_c=welcomeLanguage&vip_a=selectWelcomeLanguage", params, null, quickReplyCallback);
    }

    private void saveDefaultQuickReply(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only code 1 counts as success; any other code leaves the saved phrase unchanged, and
            // a missing code key throws JSONException, which is logged.
            if (jsonObject.getInt("code") != 1) {
                return;
            }
            // data is read as a string and parsed again, so this works whether the server sends an
            // array or a JSON string holding one.
            JSONArray array = new JSONArray(jsonObject.getString("data"));
            String phrase = "";
            // Only the first entry is checked. For example,
            // [{"set_default":"1","content":"Hello"}] stores "Hello", while an empty array or a
            // first entry with set_default "0" stores "", which clears any earlier default.
            if (array.length() > 0 && "1".equals(array.getJSONObject(0).getString("set_default"))) {
                phrase = array.getJSONObject(0).getString("content");
            }
            // Makes sure the prefs are initialised with the application context before the phrase
            // is written, because this runs from a network callback.
            if (!VendorPrefs.isReady()) {
                VendorPrefs.init(AppContext.getContext());
            }
            VendorPrefs.setDefaultChatPhrase(phrase);
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * 进入客服页: 首次进入时连接聊天服务器、开始轮询访客队列并登记推送token
     */
    public void refresh2() {
        // The flag is set before the thread starts, so repeated visits during one login never
        // start the queue check or the token work twice; with no stored chat account nothing
        // starts and only the lists refresh.
        if (!started && VendorPrefs.getChatUaAccount() != null) {
            started = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatHelper.getInstance().startQueueCheck();
                    ChatHelper.getInstance().createDevToken();
                }
            }).start();
        }
        // Runs on every visit, whether or not the background work was started.
        refreshView();
    }

    private void refreshView() {
        if (showHistory) {
            historyView.loadHistory();
        } else {
            chatListView.refreshChatList();
        }
    }

    /**
     * Hands a page of chats from outside straight to the chat list; the history tab is not
     * touched.
     */
    public void refreshView(int page, List<ChatData> list) {
        chatListView.refreshView(page, list);
    }

    public boolean containsChat(String senderId) {
        return chatListView.containsChat(senderId);
    }

    public void updateChat(String chatId, String lastContent, String lastTime) {
        chatListView.updateChat(chatId, lastContent, lastTime);
    }

    public void removeChat(String senderId) {
        chatListView.removeChat(senderId);
        // A chat removed from the live list now counts as history (clearHistory treats every chat
        // not in the list as history), so the history tab reloads if it is showing.
        if (showHistory) {
            historyView.loadHistory();
        }
    }

    public void refreshChatList() {
        refreshView();
    }

    /**
     * 被迫下线或退出后清空正在进行的对话，下次登录重新连接
     */
    public void clearPending() {
        // Resetting started lets the next refresh2 after a fresh login start the background work
        // again.
        started = false;
        chatListView.clearAll();
    }

    public void handleClick(View v) {
        // Receives the settings menu's items; clearing history and logging out run only after the
        // user confirms, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.chat_setting_phrases:
                context.startActivity(new Intent(context, ChatSetPhraseActivity.class));
                break;
            case R.id.chat_setting_clear_history:
                showConfirmDialog(R.string.chat_clear_history_dialog_text, new Runnable() {
                    @Override
                    public void run() {
                        clearHistory();
                    }
                });
                break;
            case R.id.chat_setting_logout:
                showConfirmDialog(R.string.chat_logout_dialog_text, new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Runs action only on the positive button, after the dialog is dismissed; the negative button
     * and a cancel just close it.
     */
    private void showConfirmDialog(int messageId, final Runnable action) {
        final CenterAlertDialog dialog = new CenterAlertDialog(context, 0, 2, true);
        dialog.setMessage(messageId);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.chat_logout_dialog_confirm, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                action.run();
            }
        });
        dialog.setNegativeButton(R.string.chat_logout_dialog_cancel, new OnClickListener() {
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
     * 清空历史: 删除不在"对话中"列表里的对话及其消息
     */
    private void clearHistory() {
        // Runs on the main thread from the dialog click, and reads and deletes through the local
        // chat store.
        ChatDao dao = new ChatDao(context);
        List<ChatData> all = dao.queryAll();
        if (all != null) {
            List<ChatData> history = new ArrayList<ChatData>();
            for (ChatData data : all) {
                // A stored chat is deleted only if its sender is not in the live chat list. For
                // example, with stored chats A, B and C and A still chatting, B and C and their
                // messages are removed.
                if (!chatListView.containsChat(data.getSenderId())) {
                    history.add(data);
                }
            }
            dao.deleteAll(history);
        }
        // The history list reloads even when queryAll returns null and nothing was deleted.
        historyView.loadHistory();
        TrackerUtils.trackActivity("active_service_clear_history");
    }

    /**
     * 退出客服: 通知服务器下线(正在进行的对话一并结束)，注销推送token，清除客服账号后回到首页
     */
    private void logout() {
        TrackerUtils.trackActivity("active_service_logout");
        // The main-thread handler makes joinQueue and clearPending run on the UI thread after the
        // worker's token call.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed token delete is logged and does not stop the server logout or the
                    // clearing of the list.
                    ChatHelper.getInstance().deleteDevToken();
                } catch (Exception e) {
                    VendorLog.logException("vendor", e);
                }
                // 下线消息带上正在进行的对话的访客，之后再清空列表
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatHelper.getInstance().joinQueue();
                        clearPending();
                    }
                });
            }
        }).start();
        // The stored account is cleared at once, before the worker finishes, so refresh2 will not
        // start the background work until a new login stores an account.
        VendorPrefs.setChatPassword("");
        VendorPrefs.setChatUaAccount(null);
        VendorPrefs.commit();
        // Leaves the chat page right away, without waiting for the worker.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().showHomeChannel();
        }
    }

    /**
     * Reports the tab that is currently showing, using the same page names as the tab clicks.
     */
    public void trackPage() {
        TrackerUtils.trackPage(showHistory ? "page_chat_history" : "page_chat_list");
    }

    /**
     * Releases both lists and drops the context; the view must not be used afterwards, because the
     * tab and refresh methods use those fields without null checks.
     */
    public void release() {
        if (chatListView != null) {
            chatListView.release();
            chatListView = null;
        }
        if (historyView != null) {
            historyView.release();
            historyView = null;
        }
        context = null;
    }
}
