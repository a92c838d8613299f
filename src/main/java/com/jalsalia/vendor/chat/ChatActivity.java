/*
 * Drives one chat conversation screen: it loads a session's stored rows from a local database into
 * a list shown by an adapter, and sends text, images and evaluation requests through the shared
 * ChatHelper. Outgoing messages are written to the database as in progress, added to both the
 * shown list and a pending queue, and settled in arrival order when a send result comes back.
 * Paged loads, image compression and uploads run on plain threads and return to the main thread
 * through two Handlers built in initData. A broadcast action reloads the list whenever a message
 * is stored, and the activity exposes itself through a static reference.
 */
package com.jalsalia.vendor.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.chat.media.ImageCompressor;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.model.ChatMessageData;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.chatstore.ChatMessageDao;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CenterAlertDialog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天详情页面
 */
public class ChatActivity extends VCActivity implements View.OnClickListener {

    /**
     * Static pointer to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this object.
     */
    private static ChatActivity instance;
    /**
     * Session received through the launching intent; its chat id and sender id key every database
     * query and outgoing message.
     */
    private ChatData session;
    /**
     * Copy of the session's chat id, set only when that id is non-empty, and used as the title
     * text.
     */
    private String chatId;
    private TextView titleText;
    private ImageView backButton;
    private ImageView moreButton;
    private EditText inputEdit;
    private Button sendButton;
    private XRefreshView refreshView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomMenuLayout;
    private ChatMessageAdapter adapter;
    private List<ChatMessageData> messages;
    private ChatMessageDao messageDao;
    private ChatDao sessionDao;
    /*** evaluation sending listener */
    private MessageStatusListener sendListener2;
    /*** refresh handler */
    private Handler refreshHandler;
    /*** upload handler */
    private Handler uploadHandler;
    /*** pending message list which need to set send status*/
    private List<ChatMessageData> pendingMessages = new ArrayList<ChatMessageData>();
    /*** broadcast receiver for refreshing the message list*/
    private BroadcastReceiver messageReceiver;
    /*** whether opened from the history view*/
    private boolean fromHistory = false;
    /*** offline closed tag to set finish toast*/
    private boolean offlineClosed = false;
    /**
     * Created lazily by showLoading and dropped by hideLoading, so each loading phase gets a fresh
     * dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Target file of the last camera request, kept so handleCapturedImage can find the photo once
     * the camera returns.
     */
    private File cameraFile;
    /**
     * Row offset of the next page to read; each successful page read advances it by pageSize, e.g.
     * 0 becomes 20 after the first page.
     */
    private int loadOffset = 0;
    private int pageSize = 20;
    /**
     * Snapshot of the session's sender id taken in initData, returned by getReceiverId even after
     * releaseViews has cleared the session.
     */
    private String receiverId;

    /**
     * XRefreshView列表的刷新
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        // Reads the page at loadOffset, replaces the shown list with it, scrolls to the top and
        // advances the offset; an empty or null page leaves the list and the offset unchanged.
        @Override
        public void onRefresh() {
            List<ChatMessageData> list = messageDao.queryBySenderIdPaged(session.getChatId(), session.getSenderId(),
                    loadOffset, pageSize);
            // The indicator is stopped before the result is checked, so it also stops when no rows
            // come back.
            refreshView.stopRefresh();
            if (list != null && list.size() > 0) {
                // Pull refresh is turned off when the page holds fewer rows than loadOffset plus
                // pageSize, ending further pulls for this screen.
                if (list.size() < loadOffset + pageSize) {
                    refreshView.setPullRefreshEnable(false);
                }
                if (messages != null) {
                    if (messages.size() > 0) {
                        messages.clear();
                    }
                    messages.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    listView.smoothScrollToPositionFromTop(0, 0);
                }
                loadOffset = loadOffset + pageSize;
            }
        }

        // The remaining callbacks stay empty because initViews turns load-more and auto load-more
        // off.
        @Override
        public void onNoMoreData() {

        }

        @Override
        public void onHeaderMove(double fraction, int moveYDistance) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }
    };

    /**
     * Binds the views and wires their clicks to onClick. It needs initData to have run first,
     * because the adapter is built on the same messages list that later code fills in place before
     * calling notifyDataSetChanged.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_bar_text);
        backButton = (ImageView) findViewById(R.id.title_bar_back);
        moreButton = (ImageView) findViewById(R.id.bottom_bar_more);
        inputEdit = (EditText) findViewById(R.id.content_input);
        sendButton = (Button) findViewById(R.id.send);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.message_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.chat_empty_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        LinearLayout albumLayout = (LinearLayout) findViewById(R.id.album_layout);
        LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.camera_layout);
        LinearLayout evaluationLayout = (LinearLayout) findViewById(R.id.evaluation_layout);

        // The title is set only when both the session and its chat id exist; otherwise the
        // layout's own text remains.
        if (session != null && !StringUtils.isEmpty(chatId)) {
            titleText.setText(chatId);
        }
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);

        adapter = new ChatMessageAdapter(this, messages);
        listView.setAdapter(adapter);

        // Only pull-down refresh is enabled here; paging is driven by refreshListener and
        // loadMessages alone.
        refreshView.setPullRefreshEnable(true);
        // (an obfuscated set-up call of the library build, refreshView.j(), has no known counterpart)
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
        // A conversation opened from the history view hides the whole input bar, so nothing can be
        // sent from it.
        if (fromHistory) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty state at once when there is no chat id. Otherwise it shows the loading
     * dialog and reads the first page on a background thread. For example, with pageSize 20 and
     * only 7 stored rows, pull refresh is disabled and loadOffset becomes 20.
     */
    private void loadMessages() {
        if (session == null || StringUtils.isEmpty(session.getChatId())) {
            refreshMessageList();
            return;
        }
        showLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<ChatMessageData> list = messageDao.queryBySenderIdPaged(session.getChatId(),
                        session.getSenderId(), loadOffset, pageSize);
                // A null or empty result leaves loadOffset unchanged, but it is still posted below
                // so the handler can hide the loading dialog.
                if (list != null && list.size() > 0) {
                    if (list.size() < pageSize) {
                        // The view change is posted to the UI thread because this block runs on
                        // the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshView.setPullRefreshEnable(false);
                            }
                        });
                    }
                    loadOffset = loadOffset + pageSize;
                }
                Message msg = new Message();
                msg.obj = list;
                // The handler is read into a local and skipped when null, so a query that finishes
                // after releaseViews posts nothing.
                Handler handler = refreshHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Listens for the list refresh action that storeAndBroadcastMessage sends after every stored
     * message.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        // From Android 13 the receiver is marked not exported by a flag; older versions instead
        // require senders to hold the named permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter, "com.jalsalia.vendor.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Clearing the field makes a second call a no-op, so the receiver is never unregistered twice.
     */
    private void unregisterMessageReceiver() {
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * Request code 0 routes the selector's answer to the album branch of onActivityResult.
     */
    private void openAlbum() {
        Intent intent = new Intent(ChatActivity.this, ChatImgSelectorActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, 0, null);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Writes the photo to a timestamp-named JPEG in a capture folder under external storage,
     * creating the folder on first use. Request code 1 routes the result to handleCapturedImage.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = String.valueOf(new Date().getTime()) + ".jpg";
        File myCaptureFile = new File(
                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
                        + "capture");
        if (!myCaptureFile.exists()) {
            myCaptureFile.mkdirs();
        }
        cameraFile = new File(myCaptureFile, fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCaptureUri(this, cameraFile));
        startActivityForResult(intent, 1);
    }

    /**
     * Asks the media scanner to index the new photo, scanning the single file on API 19 and later
     * and signalling remounted storage before that. It then compresses and uploads the photo on a
     * background thread so the UI thread is not blocked.
     */
    private void handleCapturedImage() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(cameraFile));
        } else {
            intent.setAction(Intent.ACTION_MEDIA_MOUNTED);
            intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        sendBroadcast(intent);
        if (cameraFile != null && cameraFile.exists()) {
            final String path = cameraFile.getAbsolutePath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String selectedImgPath = compressImageIfNeeded(path);
                    VendorLog.info("temp", "selectedImgPath..." + selectedImgPath);
                    if (!StringUtils.isEmpty(selectedImgPath)) {
                        uploadImage(selectedImgPath);
                    }
                }
            }).start();
        }
    }

    /**
     * Confirmation records a tracking event and sends the evaluation request; cancel and dismissal
     * only close the dialog.
     */
    private void showEvaluationDialog() {
        final CenterAlertDialog dialog = new CenterAlertDialog(ChatActivity.this, 0, 2, true);
        dialog.setMessage(R.string.chat_evaluation_dialog_text);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        dialog.setPositiveButton(R.string.chat_logout_dialog_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtils.trackActivity("active_service_evaluation");
                sendEvaluation();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.chat_logout_dialog_cancel, new View.OnClickListener() {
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
     * Builds an EVALUATION message with an empty body addressed to the session's sender. Instead
     * of sending directly it hands the shared sendListener2 to ChatHelper, whose callbacks,
     * defined in initData, call onEvaluationSent on success. Each call overwrites the message held
     * by that single listener.
     */
    private void sendEvaluation() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.network_error_hint),
                    Toast.LENGTH_LONG).show();
            return;
        }
        UAAccount account = ChatHelper.getInstance().getAccount();
        MessageVo message = new MessageVo();
        message.setType("EVALUATION");
        message.setDev("mb");
        message.setFlag("1");
        message.setChatId(session.getChatId());
        message.setMsg("");
        message.setReceiverId(session.getSenderId());
        message.setReceiverName(session.getSenderName());
        message.setSendTime(DateUtils2.getCurrentTime());
        message.setSenderId(account.getUa_account_num());
        message.setSenderName(account.getUa_name());
        message.setToken(account.getUa_token());
        sendListener2.setMessageVo(message);
        ChatHelper.getInstance().registerStatusListener(sendListener2);
    }

    /**
     * Records the accepted evaluation as a local reminder row with flag "3" and status SUCCESS,
     * whose text is a string resource. The row is then read back by sender id and send time so it
     * can be appended to the shown list.
     */
    private void onEvaluationSent() {
        UAAccount account = ChatHelper.getInstance().getAccount();
        int type = ChatMessageData.SourceType.REMINDER.ordinal();
        String sendTime = DateUtils2.getCurrentTime();
        // The sixteen values follow the same column order as storeAndBroadcastMessage: chat id,
        // source type, message type, sender id and name, receiver list, receiver id and name,
        // text, picture URLs, send time, client id, device, flag, token and status.
        String[] columns = new String[]{session.getChatId(), type + "", "CHAT",
                account.getUa_account_num(), account.getUa_name(), null, session.getSenderId(),
                session.getSenderName(), getString(R.string.chat_evaluation_send_success), null, sendTime, null, "mb",
                "3", account.getUa_token(), ChatMessageData.MessageStatus.SUCCESS.ordinal() + ""};
        messageDao.insert(columns);

        if (session != null && !StringUtils.isEmpty(session.getSenderId())) {
            ChatMessageData messageData = messageDao.queryLatest(session.getSenderId(), sendTime);
            if (messageData != null) {
                messages.add(messageData);
                refreshMessageList();
            }
        }

    }

    /**
     * The list and the empty layout are mutually exclusive: the list shows only when at least one
     * message is loaded.
     */
    private void refreshMessageList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (messages != null && messages.size() > 0) {
            refreshView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ChatActivity.this, 0, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The field is nulled even when no dialog was showing, so the next showLoading creates a new
     * one.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * setBackground exists only from Jelly Bean; older versions use the deprecated
     * setBackgroundDrawable.
     */
    private void clearBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
    }

    /**
     * 存储和分发广播
     *
     * @param message
     */
    private void storeAndBroadcastMessage(MessageVo message) {
        // Receiver ids and picture URLs are stored as JSON text because each database column holds
        // a single string.
        String receivers = JsonUtil2.toJson(message.getReceiverIds());
        String urls = JsonUtil2.toJson(message.getPicURL());
        int type = ChatMessageData.SourceType.TO.ordinal();
        String[] columns = new String[]{message.getChatId(), type + "", message.getType(), message.getSenderId(),
                message.getSenderName(), receivers, message.getReceiverId(), message.getReceiverName(),
                message.getMsg(), urls, message.getSendTime(), message.getClientId(), message.getDev(),
                message.getFlag(), message.getToken(), ChatMessageData.MessageStatus.INPROGRESS.ordinal() + ""};
        // New outgoing rows start as INPROGRESS; onSendResult later switches them to SUCCESS or
        // FAIL.
        long result = messageDao.insert(columns);
        String updateTime = DateUtils2.getCurrentTime();
        updateSessionInfo(message, updateTime);
        // The broadcast carries the chat id with the last text and time. This activity's own
        // receiver also matches the action and reloads its list from the database.
        Intent intent = new Intent();
        intent.setAction("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        intent.putExtra("chatId", message.getChatId());
        intent.putExtra("lastContent", message.getMsg());
        intent.putExtra("lastTime", updateTime);
        AppContext.getContext().sendBroadcast(intent);
        VendorLog.info("sunny", "ChatActivity add send message into db result ...." + result);
    }

    /**
     * Flag "3" updates only the session's last update time; any other flag also replaces its last
     * content with the message text, as for the flag "1" text messages sent here.
     */
    private void updateSessionInfo(MessageVo message, String updateTime) {
        String flag;
        String[] columns;
        String[] values;
        flag = message.getFlag();
        if (!StringUtils.isEmpty(flag) && "3".equalsIgnoreCase(flag)) {
            columns = new String[]{"LAST_UPDATE_TIME"};
            values = new String[]{updateTime};
        } else {
            columns = new String[]{"LAST_CHAT_CONTENT", "LAST_UPDATE_TIME"};
            values = new String[]{message.getMsg(), updateTime};
        }
        sessionDao.update(columns, values, message.getChatId());
    }

    public static void setInstance(ChatActivity activity) {
        instance = activity;
    }

    /**
     * Ignores null or empty text. The row is stored before it is looked up by sender id and send
     * time, so the shown list and the pending queue hold the database copy. The pending entry is
     * added before sendAndAwait, which keeps the queue order aligned with result order.
     */
    private void sendTextMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        UAAccount account = ChatHelper.getInstance().getAccount();
        MessageVo message = new MessageVo();
        message.setType("CHAT");
        message.setDev("mb");
        message.setFlag("1");
        message.setChatId(session.getChatId());
        message.setMsg(msg);
        message.setReceiverId(session.getSenderId());
        message.setReceiverName(session.getSenderName());
        message.setSendTime(DateUtils2.getCurrentTime());
        message.setSenderId(account.getUa_account_num());
        message.setSenderName(account.getUa_name());
        message.setToken(account.getUa_token());
        // A fresh listener per send lets several messages wait at once without sharing state.
        MessageStatusListener sendListener = new SendListener();
        sendListener.setMessageVo(message);
        storeAndBroadcastMessage(message);

        if (session != null && !StringUtils.isEmpty(session.getSenderId())) {
            ChatMessageData messageData = messageDao.queryLatest(session.getSenderId(), message.getSendTime());
            if (messageData != null) {
                messages.add(messageData);
                pendingMessages.add(messageData);
                refreshMessageList();
            }
        }

        VendorLog.info("sunny", "message.toString()... " + message.toString());
        ChatHelper.getInstance().sendAndAwait(sendListener);
        inputEdit.setText("");
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Scrolls to the newly appended last row, clears the input and hides the keyboard once the
        // message has been queued.
        listView.smoothScrollToPositionFromTop(messages.size(), 0);
    }

    /**
     * Runs on a background thread. Without a network it only shows a toast, posted to the UI
     * thread. Otherwise it uploads the file and posts the raw response text to uploadHandler.
     */
    private void uploadImage(String selectedImgPath) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(),
                            AppContext.getContext().getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        File file = new File(selectedImgPath);
        String result = ChatHelper.getInstance().uploadFile(file);
        VendorLog.info("sunny", "result ... " + result);
        Message msg = new Message();
        msg.obj = result;
        Handler handler = uploadHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Compresses when the file exceeds 2048 KiB in whole kibibytes or the compressor reports
     * oversized dimensions. For example, 3,000,000 bytes gives 2929 KiB and is compressed, while
     * exactly 2,097,152 bytes gives 2048 and is not, unless the dimensions are too large.
     */
    private String compressImageIfNeeded(String selectedImgPath) {
        File file = new File(selectedImgPath);
        int[] dims = ImageCompressor.getInstance().readImageSize(selectedImgPath);
        boolean gtMaxDimen = ImageCompressor.getInstance().needsCompression(dims);
        if (file.length() / 1024 > 2048 || gtMaxDimen) {
            String compressed = ImageCompressor.getInstance().compressImage(file, selectedImgPath, dims);
            // Falls back to the original path when compression yields no file, so the upload still
            // proceeds.
            return compressed != null ? compressed : selectedImgPath;
        }
        return selectedImgPath;
    }

    public static ChatActivity getInstance() {
        return instance;
    }

    /**
     * Reads the session and history flag from the intent, creates the list and the DAOs, and
     * builds the listener, two handlers and receiver used by the rest of the screen. It must run
     * before initViews and registerMessageReceiver, which use these objects.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                session = bundle.getParcelable("data");
                if (session != null) {
                    receiverId = session.getSenderId();
                }
            }
            fromHistory = intent.getBooleanExtra("INTENT_START_FROM_HISTORY_VIEW", false);
        }
        messages = new ArrayList<ChatMessageData>();
        messageDao = new ChatMessageDao(this);
        sessionDao = new ChatDao(this);

        if (session != null && !StringUtils.isEmpty(session.getChatId())) {
            chatId = session.getChatId();
        }

        // Callbacks may arrive off the UI thread, so both results are posted back to it before the
        // toast is shown or the reminder row is written.
        sendListener2 = new MessageStatusListener() {
            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, R.string.chat_evaluation_send_failed, Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            @Override
            public void sendStatus(final boolean result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            onEvaluationSent();
                        } else {
                            Toast.makeText(ChatActivity.this, R.string.chat_evaluation_send_failed, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
            }
        };

        // Built on the main thread in onCreate, so these handlers run on the main looper and can
        // touch views that worker threads must not touch.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideLoading();
                // A non-empty page replaces the whole shown list and scrolls to its end; an empty
                // or null page only refreshes the empty state.
                List<ChatMessageData> list = (List<ChatMessageData>) msg.obj;
                if (list != null && list.size() > 0) {
                    if (messages != null) {
                        if (messages.size() > 0) {
                            messages.clear();
                        }
                        messages.addAll(list);
                    }
                    refreshMessageList();

                    if (listView != null && messages != null) {
                        listView.smoothScrollToPositionFromTop(messages.size(), 0);
                    }
                } else {
                    refreshMessageList();
                }
            }
        };

        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The response is JSON. When success is true and an address is present, the
                // address becomes an HTML img tag sent as an ordinary text message; for address A
                // the sent text is <img src="A">.
                String result = (String) msg.obj;
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        if (!jsonResult.isNull("success") && jsonResult.getBoolean("success")
                                && !jsonResult.isNull("address")) {
                            String img = "<img src=\"" + jsonResult.getString("address") + "\">";
                            sendTextMessage(img);
                        } else {
                            // Failures show the server's failTips text when present, otherwise a
                            // generic upload failure string.
                            if (!jsonResult.isNull("failTips")) {
                                Toast.makeText(ChatActivity.this, jsonResult.getString("failTips"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChatActivity.this, R.string.chat_upload_image_fail, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, so the user sees no message for it.
                        VendorLog.logException("vendor", e);
                    }
                }
            }
        };

        // Reloads every row of the session, not one page, whenever the refresh action arrives; the
        // broadcast's extras are not read.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor".equals(intent.getAction())) {
                    if (session == null || StringUtils.isEmpty(session.getChatId())) {
                        return;
                    }
                    List<ChatMessageData> list = messageDao.queryBySenderId(session.getChatId(),
                            session.getSenderId());
                    if (list != null) {
                        if (messages != null) {
                            if (messages.size() > 0) {
                                messages.clear();
                            }
                            messages.addAll(list);
                        }
                        refreshMessageList();
                    }
                }
            }
        };
    }

    /**
     * Rebuilds the outgoing message from a stored row, keeping its original send time. The row is
     * marked INPROGRESS, found again by that time and queued as pending, but not appended to the
     * shown list, where it already appears.
     */
    public void resendMessage(ChatMessageData message) {
        MessageVo messagevo = new MessageVo();
        messagevo.setType(message.getType());
        messagevo.setDev(message.getDev());
        messagevo.setFlag(message.getFlag());
        messagevo.setChatId(message.getChatId());
        messagevo.setMsg(message.getMsg());
        messagevo.setReceiverId(message.getReceiverId());
        messagevo.setReceiverName(message.getReceiverName());
        messagevo.setSendTime(message.getSendTime());
        messagevo.setSenderId(message.getSenderId());
        messagevo.setSenderName(message.getSenderName());
        messagevo.setToken(message.getToken());
        MessageStatusListener sendListener = new SendListener();
        sendListener.setMessageVo(messagevo);

        messageDao.updateStatusAndSendTime(message, ChatMessageData.MessageStatus.INPROGRESS, message.getSendTime());

        if (session != null && !StringUtils.isEmpty(session.getSenderId())) {
            ChatMessageData messageData = messageDao.queryLatest(session.getSenderId(), messagevo.getSendTime());
            if (messageData != null) {
                pendingMessages.add(messageData);
            }
        }
        VendorLog.info("sunny", "message.toString()... " + messagevo.toString());
        ChatHelper.getInstance().sendAndAwait(sendListener);
    }

    /**
     * Marks the session closed so finish shows the offline toast, hides the input and menu, and
     * appends the closing row found by closetime. That row is also queued as pending.
     */
    public void onSessionClosed(String closetime) {
        offlineClosed = true;
        if (bottomMenuLayout != null) {
            bottomMenuLayout.setVisibility(View.GONE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (session != null && !StringUtils.isEmpty(session.getSenderId())) {
            ChatMessageData messageData = messageDao.queryLatest(session.getSenderId(), closetime);
            if (messageData != null) {
                messages.add(messageData);
                pendingMessages.add(messageData);
                refreshMessageList();
            }
        }
    }

    /**
     * Settles pending rows strictly first in, first out: each result updates the oldest entry.
     * With an empty queue the result is ignored.
     */
    public void onSendResult(boolean sendResult) {
        if (pendingMessages != null && pendingMessages.size() > 0) {
            ChatMessageData data = pendingMessages.get(0);
            pendingMessages.remove(0);
            if (sendResult) {
                messageDao.updateStatus(data, ChatMessageData.MessageStatus.SUCCESS);
            } else {
                messageDao.updateStatus(data, ChatMessageData.MessageStatus.FAIL);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only the key release finishes the screen and is consumed; the key-down still reaches
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Only a touch release while the bottom menu is open is examined. For example, with a 48
        // px title bar the tap must lie below 72 px and above the input bar's top.
        if (ev.getAction() == MotionEvent.ACTION_UP && bottomMenuLayout != null
                && bottomMenuLayout.getVisibility() == View.VISIBLE) {
            float rawY = ev.getRawY();
            if (bottomLayout != null && rawY < bottomLayout.getY()
                    && rawY > getResources().getDimension(R.dimen.title_bar_height) * 1.5) {
                // a tap between the title bar and the input bar closes the menu and is consumed
                bottomMenuLayout.setVisibility(View.GONE);
                handled = true;
            } else {
                handled = super.dispatchTouchEvent(ev);
            }
        } else {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    /**
     * The offline toast is shown from finish, so it appears on every exit path: back key, title
     * back button and onBackAction.
     */
    @Override
    public void finish() {
        if (offlineClosed) {
            Toast.makeText(this, R.string.chat_offline_toast, Toast.LENGTH_LONG).show();
        }
        super.finish();
    }

    @Override
    public void onBackAction() {
        finish();
    }

    /**
     * Reloads every row of the session; unlike the receiver, it does not check for a missing
     * session first.
     */
    public void reloadMessages() {
        List<ChatMessageData> list = messageDao.queryBySenderId(session.getChatId(), session.getSenderId());
        if (list != null) {
            if (messages != null) {
                if (messages.size() > 0) {
                    messages.clear();
                }
                messages.addAll(list);
            }
            refreshMessageList();
        }
    }

    /**
     * Returns the live queue itself, so changes by the caller affect which row onSendResult
     * settles next.
     */
    public List<ChatMessageData> getPendingMessages() {
        return pendingMessages;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera request, any result except RESULT_CANCELED counts as a captured photo.
        if (requestCode == 1) {
            if (resultCode != RESULT_CANCELED) {
                handleCapturedImage();
            }
        } else if (requestCode == 0) {
            // The album answer is read only when the result code is RESULT_CANCELED.
            if (resultCode == RESULT_CANCELED) {
                ArrayList<String> selectedList = data.getStringArrayListExtra("selectedImgList");
                if (selectedList != null && selectedList.size() > 0) {
                    final ArrayList<String> imageList = selectedList;
                    VendorLog.info("temp", "imageList.size()..." + imageList.size());
                    // Uploads the selected images one after another on a single background thread,
                    // skipping empty paths; each successful upload sends its own message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < imageList.size(); i++) {
                                String path = imageList.get(i);
                                VendorLog.info("temp", "selectedImgPath..." + path);
                                if (!StringUtils.isEmpty(path)) {
                                    uploadImage(path);
                                }
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.album_layout:
                TrackerUtils.trackActivity("active_service_photo");
                openAlbum();
                break;
            case R.id.camera_layout:
                TrackerUtils.trackActivity("active_service_camera");
                openCamera();
                break;
            case R.id.evaluation_layout:
                showEvaluationDialog();
                break;
            case R.id.bottom_bar_more:
                // The more button toggles the attachment menu between visible and gone.
                if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                    bottomMenuLayout.setVisibility(View.GONE);
                } else {
                    bottomMenuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send:
                // The send button checks the network first. Null text from a missing field is
                // passed on, and sendTextMessage ignores it.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    Toast.makeText(AppContext.getContext(),
                            AppContext.getContext().getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG).show();
                } else {
                    String content = inputEdit != null && inputEdit.getText() != null ? inputEdit.getText().toString()
                            : null;
                    sendTextMessage(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: initData creates the session, list and handlers; initViews builds the
     * adapter on that list; the receiver is registered before the first page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_layout);
        setInstance(this);
        initData();
        initViews();
        registerMessageReceiver();
        loadMessages();
        if (fromHistory) {
            TrackerUtils.trackPage("page_chat_historychat_detail");
        } else {
            TrackerUtils.trackPage("page_chat_servicechat_detail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMessageReceiver();
        releaseViews();
        // The static reference is cleared only when it still points here, so a newer ChatActivity
        // that set itself is not wiped.
        if (instance == this) {
            setInstance(null);
        }
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * Drops view, adapter, data and callback references. Nulling the handlers makes late posts
     * from worker threads no-ops, because loadMessages and uploadImage check for null before
     * posting.
     */
    @Override
    protected void releaseViews() {
        titleText = null;
        inputEdit = null;
        sendButton = null;

        if (backButton != null) {
            clearBackground(backButton);
            backButton.setImageDrawable(null);
            backButton = null;
        }

        if (moreButton != null) {
            clearBackground(moreButton);
            moreButton.setImageDrawable(null);
            moreButton = null;
        }

        if (listView != null) {
            listView = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout = null;
        }

        if (messageDao != null) {
            messageDao = null;
        }

        // The loading dialog is dismissed here as well, in case the screen closes while the first
        // page is still loading.
        hideLoading();

        if (messages != null) {
            if (messages.size() > 0) {
                messages.clear();
            }
            messages = null;
        }

        if (pendingMessages != null) {
            if (pendingMessages.size() > 0) {
                pendingMessages.clear();
            }
            pendingMessages = null;
        }

        session = null;
        chatId = null;
        sendListener2 = null;
        refreshHandler = null;
        uploadHandler = null;
    }

    /** Settles the oldest pending row. Each send gets its own, so a queued message is never replaced. */
    private class SendListener extends MessageStatusListener {

        /**
         * An exception counts as a failed send, so the oldest pending row is marked FAIL.
         */
        @Override
        public void onError(Exception e) {
            VendorLog.info("sunny_2", "ChatActivity mMessageStatusListener onError e.getMessage() ... "
                    + e.getMessage());
            onSendResult(false);
        }

        /**
         * The boolean result settles the oldest pending row as SUCCESS or FAIL.
         */
        @Override
        public void sendStatus(boolean result) {
            VendorLog.info("sunny_2", "ChatActivity mMessageStatusListener sendStatus ... " + result);
            onSendResult(result);
        }
    }
}
