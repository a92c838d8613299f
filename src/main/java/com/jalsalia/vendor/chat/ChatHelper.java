/*
 * Connects the vendor app to the chat client library: it logs in, connects to the configured chat
 * server, polls the visitor queue, and stores incoming and outgoing messages in two local DAOs.
 * Each change is announced with a broadcast limited to this app's package. Incoming messages
 * arrive through messageReceiveListener and go to saveReceivedMessage, which first makes sure a
 * queue row exists, then writes message rows and updates that row's summary. Queue polls go
 * through QueueCallbackImpl into handleQueueData, which writes queue rows and sends a default
 * auto-reply once for each chat id it has not yet seen. Several operations reconnect first if the
 * client reports it is disconnected, and all state lives in one lazily created instance.
 */
package com.jalsalia.vendor.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.vo.FangKeInfoVo;
import com.jalsalia.csc.chat.kf.vo.QueueData;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.model.ChatMessageData.MessageStatus;
import com.jalsalia.vendor.chat.model.ChatMessageData.SourceType;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.chatstore.ChatMessageDao;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ChatHelper {
    /**
     * Created on the first getInstance call, and reused by every later call, including calls from
     * inside this class.
     */
    private static ChatHelper instance;

    private KFChatManager chatClient;
    private ChatDao queueDao;
    private ChatMessageDao messageDao;
    private Timer heartbeatTimer;
    /**
     * Cached account. It is filled from prefs on the first getUserInfo call, replaced by
     * storeUserData, and read by handleQueueData and sendAutoReply.
     */
    private UAAccount currentUser;
    /**
     * Kept from the last login call so that storeUserData can save them to prefs once the library
     * reports that login succeeded.
     */
    private String userName;
    private String password;

    /**
     * Receives pushed messages. Only the types CHAT, OFFLINE and OFFNOW (compared ignoring case)
     * are handled; any other type is skipped without storing anything.
     */
    private MessageReceiveListener messageReceiveListener = new MessageReceiveListener() {

        @Override
        public void onError(Exception arg0) {
            VendorLog.info("chat", "ChatHelper mMessageReceiveListener onError e.getMessage() ... " + arg0.getMessage());
        }

        @Override
        public void receiveMsg(MessageVo... messageVo) {
            if (messageVo == null || messageVo.length <= 0) {
                return;
            }
            VendorLog.error("chat", "ChatHelper mMessageReceiveListener receiveMsg messageVo.length ... " + messageVo.length);
            for (int i = 0; i < messageVo.length; i++) {
                final MessageVo message = messageVo[i];
                VendorLog.error("chat", i + " ChatHelper mMessageReceiveListener receiveMsg message ... " + message);

                String type = message.getType();
                if ("CHAT".equalsIgnoreCase(type)) {

                    // A CHAT message with an empty body is skipped entirely: no queue row, no
                    // stored message, no unread change.
                    if (StringUtils.isEmpty(message.getMsg()))
                        continue;

                    final String flag = message.getFlag();

                    saveReceivedMessage(message, true);

                    if (MainActivity.getInstance() != null) {
                        final String chatId = message.getChatId();
                        MainActivity.getInstance().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ChatListView.getInstance() != null) {
                                    // The condition reduces to "flag is not 2". Messages flagged
                                    // 2, the auto-reply phrases, never raise the unread count,
                                    // while an empty or missing flag does.
                                    if (!StringUtils.isNotEmpty(flag) || !"2".equals(flag))
                                        ChatListView.getInstance().incrementUnread(chatId);
                                }
                            }
                        });
                    }
                } else if ("OFFLINE".equalsIgnoreCase(type)) {

                    // Without a sender id there is no one to mark as offline, so neither a
                    // reminder row nor a broadcast is produced.
                    if (StringUtils.isEmpty(message.getSenderId()))
                        continue;

                    // The same timestamp goes into the stored reminder and into the broadcast, so
                    // the UI and the database agree.
                    String dateTime = DateUtils2.getCurrentTime();
                    saveOfflineNotice(message, dateTime);

                    // Send Broadcast
                    Intent offlineIntent = new Intent();
                    offlineIntent.setAction("CHAT_VISITOR_OFFLINE_ACTIONcom.jalsalia.vendor");
                    offlineIntent.putExtra("senderId", message.getSenderId());
                    offlineIntent.putExtra("time", dateTime);
                    offlineIntent.setPackage(AppContext.getContext().getPackageName());
                    AppContext.getContext().sendBroadcast(offlineIntent);

                } else if ("OFFNOW".equalsIgnoreCase(type)) {
                    // Send Broadcast
                    Intent offlineIntent = new Intent();
                    offlineIntent.setAction("CHAT_OFFNOW_ACTIONcom.jalsalia.vendor");
                    offlineIntent.setPackage(AppContext.getContext().getPackageName());
                    AppContext.getContext().sendBroadcast(offlineIntent);
                }
            }
        }

    };

    /**
     * Gives the chat library the account it needs and takes back the result of a login attempt.
     */
    private UserInfoStore userInfoStore = new UserInfoStore() {
        @Override
        public UAAccount getUserInfo() {
            if (currentUser == null) {
                // Prefs may not be set up yet if this runs before the app's normal startup, so
                // they are initialised on demand from the application context.
                if (!VendorPrefs.isReady()) {
                    VendorPrefs.init(AppContext.getContext());
                }
                currentUser = VendorPrefs.getChatUaAccount();
            }

            return currentUser;
        }

        @Override
        public void storeUserData(UAAccount uaAccount) {
            VendorLog.debug("chat", "ChatHelper mUserInfoStore storeUserData uaAccount ... " + uaAccount);
            boolean loginS = false;
            if (uaAccount != null) {
                currentUser = uaAccount;
                // A non-null account whose login result is false still replaces currentUser, but
                // it counts as a failure: nothing is saved and the fail broadcast is sent.
                if (uaAccount.isLoginResult()) {
                    loginS = true;

                    if (!VendorPrefs.isReady()) {
                        VendorPrefs.init(AppContext.getContext());
                    }
                    // The stored username and password are whatever the last login call recorded.
                    VendorPrefs.setChatUsername(userName);
                    VendorPrefs.setChatPassword(password);
                    VendorPrefs.setChatUaAccount(uaAccount);
                    VendorPrefs.commit();

                    Intent chatIntent = new Intent();
                    chatIntent.setAction("CHAT_LOGIN_SUCCESS_ACTIONcom.jalsalia.vendor");
                    chatIntent.setPackage(AppContext.getContext().getPackageName());
                    AppContext.getContext().sendBroadcast(chatIntent);

                }
            }
            if (!loginS) {
                Intent chatIntent = new Intent();
                chatIntent.setAction("CHAT_LOGIN_FAIL_ACTIONcom.jalsalia.vendor");
                // A null account produces a fail broadcast with no message extra.
                if (uaAccount != null)
                    chatIntent.putExtra("message", uaAccount.getLoginMsg());
                chatIntent.setPackage(AppContext.getContext().getPackageName());
                AppContext.getContext().sendBroadcast(chatIntent);
            }
        }
    };

    private CloseListener closeListener = new CloseListener() {

        @Override
        public void onClose(String closeReason) {
            VendorLog.debug("chat_debug", "ChatHelper mCloseListener onClose closeReason ... " + closeReason);
        }
    };

    /**
     * Used only by joinQueue. When the send finishes, either way, the 45-second heartbeat is
     * cancelled and the connection is closed.
     */
    private MessageStatusListener messageStatusListener = new MessageStatusListener() {

        @Override
        public void onError(Exception arg0) {
            VendorLog.debug("chat_debug", "ChatHelper mMessageStatusListener onError e.getMessage() ... " + arg0.getMessage());
            cancelHeartbeat();
            flushOutbox();
            disconnect();
        }

        @Override
        public void sendStatus(boolean isSendSucc) {
            VendorLog.debug("chat_debug", "ChatHelper mMessageStatusListener sendStatus isSendSucc ... " + isSendSucc);
            cancelHeartbeat();
            flushOutbox();
            disconnect();
        }
    };

    /**
     * One-shot timeout. It posts to handler so that the disconnect runs on the handler's thread,
     * then clears heartbeatTimer so a later startHeartbeat can schedule a new one.
     */
    private class HeartbeatTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            cancelHeartbeat();
        }

    }

    /**
     * A Handler built without a Looper binds to the thread that created this instance, so
     * getInstance is expected to be called first on a thread that has a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flushOutbox();
            disconnect();
        }

    };

    /**
     * Chat ids already seen in queue polls, mapped to the ChatData from the poll that first
     * contained them. This set is what limits the auto-reply to once per chat.
     */
    private HashMap<String, ChatData> chatItems = new HashMap<String, ChatData>();

    private ChatHelper() {
        initClients();
    }

    public static ChatHelper getInstance() {
        if (instance == null)
            instance = new ChatHelper();

        return instance;
    }

    /**
     * Splits a body on "<img" and turns each image tag into a normalised <img src="..."> entry
     * followed by the text after it. Any attributes before src are dropped. For example, the piece
     * `src="a.png">hello` gives a start of 5 and an end quote at 10, so the result is `<img
     * src="a.png">` and then "hello". Entries can be empty, and the caller skips them.
     */
    private List<String> splitImageTags(String tagMessage) {
        List<String> tagList = new ArrayList<String>();

        String[] elements = tagMessage.split("<img");
        for (String rawString : elements) {
            rawString = rawString.trim();
            if (rawString.contains("src=\"")) {
                int rawLength = rawString.length();
                int srcPointer = rawString.indexOf("src=\"");
                int startPointer = srcPointer + "src=\"".length();
                int endPointer = rawString.indexOf("\"", startPointer);
                if (endPointer < 0)
                    endPointer = rawLength;
                String srcPart = rawString.substring(startPointer, endPointer);
                String message = "<img src=\"" + srcPart + "\">";
                // Adding 2 skips the closing quote and the '>' that is assumed to follow it.
                // Math.min keeps the start in range when the tag is cut short.
                String rest = rawString.substring(Math.min(endPointer + 2, rawLength), rawLength);

                tagList.add(message.trim());
                tagList.add(rest.trim());
            } else if (rawString.contains("src='")) {
                int rawLength = rawString.length();
                int srcPointer = rawString.indexOf("src='");
                // "src=\"" and "src='" are both five characters, so this gives the same offset as
                // the single-quote marker would.
                int startPointer = srcPointer + "src=\"".length();
                int endPointer = rawString.indexOf("'", startPointer);
                if (endPointer < 0)
                    endPointer = rawLength;
                String srcPart = rawString.substring(startPointer, endPointer);
                String message = "<img src=\"" + srcPart + "\">";
                String rest = rawString.substring(Math.min(endPointer + 2, rawLength), rawLength);

                tagList.add(message.trim());
                tagList.add(rest.trim());
            } else {
                // Text before the first tag, or a piece without src, is kept as plain text.
                tagList.add(rawString.trim());
            }
        }

        return tagList;
    }

    /**
     * Ranks the candidate servers through the library's speed test. Any interruption, execution
     * failure or timeout is logged and returns null, and that null is passed straight to
     * chatClient.connect.
     */
    private PriorityQueue<ServerScoreVo> selectServers(String ticket, List<ServerScoreVo> regionLibSet) {
        try {
            return chatClient.speedTest(ticket, regionLibSet);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            VendorLog.logException("vendor", e);
        }

        return null;
    }

    /**
     * Creates a queue row for a chat that first shows up through a pushed message instead of a
     * queue poll. isSyncChat is false here, so no auto-reply is sent and chatItems is not touched.
     */
    private void ensureQueueEntry(MessageVo messageVo) {
        String chatId = messageVo.getChatId();
        boolean chatExisted = queueDao.exists(chatId);
        VendorLog.info("chat", "isChatExist..." + chatExisted);
        if (!chatExisted) {
            QueueData qData = new QueueData();
            qData.setCl_chatid(messageVo.getChatId());
            // The visitor is the sender when flag is 0, and the receiver when flag is 1 or 2. With
            // any other or empty flag, the sender id and name are left unset.
            if (StringUtils.isNotEmpty(messageVo.getFlag())) {
                if ("0".equals(messageVo.getFlag())) {
                    qData.setCl_senderid(messageVo.getSenderId());
                    qData.setCl_name(messageVo.getSenderName());
                } else if ("1".equals(messageVo.getFlag()) || "2".equals(messageVo.getFlag())) {
                    qData.setCl_senderid(messageVo.getReceiverId());
                    qData.setCl_name(messageVo.getReceiverName());
                }
            }
            qData.setCl_inqueue_time(messageVo.getSendTime());

            List<QueueData> queueDatas = new ArrayList<QueueData>();
            queueDatas.add(qData);

            handleQueueData(queueDatas, false);
        }
    }

    private void saveOfflineNotice(MessageVo message, final String dateTime) {
        // This uses the same 16-column layout as the other inserts: index 1 is the SourceType
        // ordinal, index 8 the text, index 10 the time and index 15 the MessageStatus ordinal. The
        // text here is a localised "visitor offline" string, not the message body.
        String[] messageValues =
                { message.getChatId(), String.valueOf(SourceType.REMINDER.ordinal()), message.getType(), message.getSenderId(), message.getSenderName(), null,
                        message.getReceiverId(), message.getReceiverName(), AppContext.getContext().getString(R.string.chat_visitor_offline), null, dateTime, message.getClientId(), message.getDev(),
                        message.getFlag(), message.getToken(),
                        String.valueOf(MessageStatus.SUCCESS.ordinal()) };
        messageDao.insert(messageValues);
    }

    /**
     * isRefreshList is passed on as the "isChat" extra of the refresh broadcast.
     */
    private void saveReceivedMessage(MessageVo message, boolean isRefreshList) {

        // This runs before the flag check, so a flag-3 message still creates a missing queue row
        // even though nothing else is stored for it.
        ensureQueueEntry(message);

        String msgBody = message.getMsg();

        final String receiverIds = JsonUtil2.toJsonArray(message.getReceiverIds());
        final String picUrl = JsonUtil2.toJsonArray(message.getPicURL());

        // Flags map to sources as follows: 0 is FROM, 1 is TO and 2 is PHRASE. An empty or unknown
        // flag is kept as REMINDER, and 3 ends the method with no row, no summary update and no
        // broadcast.
        int messageSource = SourceType.REMINDER.ordinal();
        final String flag = message.getFlag();
        if (!StringUtils.isEmpty(flag)) {
            if ("0".equalsIgnoreCase(flag)) {
                messageSource = SourceType.FROM.ordinal();
            } else if ("1".equalsIgnoreCase(flag)) {
                messageSource = SourceType.TO.ordinal();
            } else if ("2".equalsIgnoreCase(flag)) {
                messageSource = SourceType.PHRASE.ordinal();
            } else if ("3".equalsIgnoreCase(flag)) {
                return;
            }
        }

        // A body with images is stored as several rows, one for each non-blank piece, so images
        // and text show as separate bubbles. For example, "hi<img src=\"x\">yo" gives three rows.
        if (msgBody.contains("<img")) {
            List<String> messages = splitImageTags(msgBody);

            for (String msg : messages) {
                if (StringUtils.isEmpty(msg.trim()))
                    continue;

                String[] values =
                        { message.getChatId(), String.valueOf(messageSource), message.getType(), message.getSenderId(), message.getSenderName(), receiverIds,
                                message.getReceiverId(), message.getReceiverName(), msg, picUrl, DateUtils2.getCurrentTime(), message.getClientId(), message.getDev(), flag,
                                message.getToken(),
                                String.valueOf(MessageStatus.SUCCESS.ordinal()) };
                long result = messageDao.insert(values);
                VendorLog.info("chat_debug", "ChatHelper mMessageReceiveListener receiveMsg addMessageToDB result ...." + result);
            }
        } else {
            String[] values =
                    { message.getChatId(), String.valueOf(messageSource), message.getType(), message.getSenderId(), message.getSenderName(), receiverIds,
                            message.getReceiverId(), message.getReceiverName(), message.getMsg(), picUrl, DateUtils2.getCurrentTime(), message.getClientId(), message.getDev(), flag,
                            message.getToken(),
                            String.valueOf(MessageStatus.SUCCESS.ordinal()) };
            long result = messageDao.insert(values);
            VendorLog.info("chat_debug", "ChatHelper mMessageReceiveListener receiveMsg addMessageToDB result ...." + result);
        }

        // This time is read separately from the per-row times above, so it can differ from them by
        // a moment.
        final String dateTime = DateUtils2.getCurrentTime();
        updateChatSummary(message, dateTime);

        // Send Broadcast
        Intent receiveIntent = new Intent();
        receiveIntent.setAction("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        receiveIntent.putExtra("isChat", isRefreshList);
        receiveIntent.putExtra("chatId", message.getChatId());
        receiveIntent.putExtra("senderId", message.getSenderId());
        receiveIntent.putExtra("lastContent", message.getMsg());
        receiveIntent.putExtra("lastTime", dateTime);
        receiveIntent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(receiveIntent);
    }

    /**
     * Sends the default phrase saved in prefs to the visitor of a newly seen chat. Nothing is sent
     * when no phrase is set. The send is synchronous with a 5-second limit, and only a confirmed
     * send is stored and broadcast.
     */
    private void sendAutoReply(ChatData chatData) {
        UAAccount account = ChatHelper.getInstance().getAccount();
        MessageVo autoReplyMsg = new MessageVo();

        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(AppContext.getContext());
        }
        final String phrase = VendorPrefs.getDefaultChatPhrase();
        if (StringUtils.isEmpty(phrase))
            return;

        autoReplyMsg.setType("CHAT");
        autoReplyMsg.setDev("mb");
        // Flag 2 makes the receive path treat an echo of this message as a phrase: it is stored as
        // PHRASE and does not raise the unread count.
        autoReplyMsg.setFlag("2");
        autoReplyMsg.setChatId(chatData.getChatId());
        autoReplyMsg.setMsg(phrase);
        autoReplyMsg.setReceiverId(chatData.getSenderId());
        autoReplyMsg.setReceiverName(chatData.getSenderName());
        autoReplyMsg.setSendTime(DateUtils2.getCurrentTime());

        autoReplyMsg.setSenderId(account.getUa_account_num());
        autoReplyMsg.setSenderName(account.getUa_name());
        autoReplyMsg.setToken(account.getUa_token());

        MessageStatusListener statusListener = new NoopStatusListener();
        statusListener.setMessageVo(autoReplyMsg);
        if (!ChatHelper.getInstance().sendAndAwait(statusListener))
            return;

        saveSentMessage(autoReplyMsg);
    }

    /**
     * Adds unseen chat ids and sends an auto-reply to each. When the map holds more entries than
     * this poll returned, entries missing from the poll are dropped. For example, if A, B and C
     * are held and the poll returns A and B, then 3 > 2 and C is checked for removal.
     */
    private void syncChatItems(ArrayList<ChatData> chatDatas) {
        for (ChatData chatData : chatDatas) {
            if (!chatItems.containsKey(chatData.getChatId())) {
                chatItems.put(chatData.getChatId(), chatData);
                sendAutoReply(chatData);
            }
        }

        if (chatItems.size() > chatDatas.size()) {
            removeStaleItems(chatDatas);
        }
    }

    private class QueueCallbackImpl implements QueueCallBack {
        @Override
        public void checkQueue(List<QueueData> value) {
            // An empty poll is ignored, so it neither refreshes the list nor prunes chatItems.
            VendorLog.info("chat", "ChatHelper ChatQueueCallBack checkQueue queueDatas.size() ... " + value.size());
            if (value.size() > 0)
                handleQueueData(value, true);
        }

        @Override
        public List<HistoryVo> getChatDetialByClientId(String clientId) {
            return null;
        }

        @Override
        public void getFKFromQueue(MessageVo msg, FangKeInfoVo clientInfo) {
            VendorLog.error("chat", "ChatHelper ChatQueueCallBack getFKFromQueue ... ");

            if (msg != null)
                VendorLog.debug("chat", "ChatHelper ChatQueueCallBack getFKFromQueue fkMsg.toString() ... " + msg.toString());

            if (clientInfo != null) {
                VendorLog.debug("chat",
                        "ChatHelper ChatQueueCallBack getFKFromQueue fangkeInfo.toString()  ClientId ... " + clientInfo.getClientId()
                                + " | ClientName ... " + clientInfo.getClientName() + " | ClientClass ... " + clientInfo.getClientClass()
                                + " | ClientLoginname ... " + clientInfo.getClientLoginname() + " | ChatId ... " + clientInfo.getChatId()
                                + " | ProductId ... " + clientInfo.getProductId() + " | Sale_to ... " + clientInfo.getSale_to()
                                + " | Address ... " + clientInfo.getAddress() + " | SourceKind ... " + clientInfo.getSourceKind()
                                + " | InQueueTime ... " + clientInfo.getInQueueTime() + " | WaitTime ... " + clientInfo.getWaitTime());

                // Updates only these three columns of the chat's existing queue row, using the
                // details returned for the visitor.
                String[] fields = { "SENDER_LOGIN_NAME", "IN_QUEUE_TIME", "WAIT_TIME" };
                String[] values =
                        { clientInfo.getClientLoginname(), clientInfo.getInQueueTime(), clientInfo.getWaitTime() };
                queueDao.update(fields, values, clientInfo.getChatId());
            }
        }
    }

    /**
     * Writes one queue row per entry and broadcasts the whole batch. When isSyncChat is true,
     * chatItems is then updated, which may send auto-replies.
     */
    private void handleQueueData(List<QueueData> queueDatas, boolean isSyncChat) {
        final ArrayList<ChatData> chatDatas = new ArrayList<ChatData>();

        ChatData chatData = null;
        // One array is reused for every row. Indexes 7 and 11 are never set and stay null. Index
        // 14 is set only when the current user has a name, and index 15 always holds the current
        // time.
        String[] queueValues = new String[16];

        for (QueueData qData : queueDatas) {
            chatData = new ChatData();

            queueValues[0] = qData.getCl_chatid();
            chatData.setChatId(qData.getCl_chatid());

            queueValues[1] = qData.getCl_vendor_num();
            chatData.setVendorNum(qData.getCl_vendor_num());

            queueValues[2] = qData.getCl_senderid();
            chatData.setSenderId(qData.getCl_senderid());

            queueValues[3] = qData.getCl_name();
            chatData.setSenderName(qData.getCl_name());

            queueValues[4] = qData.getCl_loginname();
            chatData.setSenderLoginName(qData.getCl_loginname());

            queueValues[5] = qData.getCl_class();
            chatData.setSenderClass(qData.getCl_class());

            queueValues[6] = qData.getCl_class_name();
            chatData.setSenderClassName(qData.getCl_class_name());

            queueValues[8] = qData.getCl_brand_store_sn();
            chatData.setBrandStoreSN(qData.getCl_brand_store_sn());

            queueValues[9] = qData.getCl_product();
            chatData.setProductId(qData.getCl_product());

            queueValues[10] = qData.getCl_status();
            chatData.setStatus(qData.getCl_status());

            queueValues[12] = qData.getCl_inqueue_time();
            chatData.setInQueueTime(qData.getCl_inqueue_time());

            queueValues[13] = qData.getCl_wait_time();
            chatData.setWaitTime(qData.getCl_wait_time());

            if (currentUser != null && StringUtils.isNotEmpty(currentUser.getUa_name())) {
                queueValues[14] = currentUser.getUa_name();
                chatData.setReceiverId(currentUser.getUa_name());
            }

            queueValues[queueValues.length - 1] = DateUtils2.getCurrentTime();
            chatData.setLastUpdateTime(DateUtils2.getCurrentTime());

            VendorLog.info("chat", "ChatHelper ChatQueueCallBack checkQueue chatData.toString() ... " + chatData.toString());

            chatDatas.add(chatData);
            // This must run inside the loop, because the next iteration overwrites the shared
            // array.
            queueDao.insert(queueValues);
        }

        // Send Broadcast
        Intent receiveIntent = new Intent();
        receiveIntent.setAction("CHAT_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        // ChatData must be Parcelable to travel as this extra.
        receiveIntent.putParcelableArrayListExtra("data", chatDatas);
        receiveIntent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(receiveIntent);

        if (isSyncChat)
            syncChatItems(chatDatas);
    }

    /**
     * Sends the message given through setMessageVo. Its callbacks do nothing because sendAndAwait
     * reports the outcome through its return value.
     */
    private static class NoopStatusListener extends MessageStatusListener {
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void sendStatus(boolean isSendSucc) {

        }
    }

    /**
     * Stores an outgoing auto-reply as a PHRASE row using the same column layout. The receiver-id
     * list and picture columns are null, and the refresh broadcast carries no "isChat" extra.
     */
    private void saveSentMessage(MessageVo messageVo) {
        final String dateTime = DateUtils2.getCurrentTime();
        final String[] messageValues =
                { messageVo.getChatId(), String.valueOf(SourceType.PHRASE.ordinal()), messageVo.getType(), messageVo.getSenderId(), messageVo.getSenderName(), null,
                        messageVo.getReceiverId(), messageVo.getReceiverName(), messageVo.getMsg(), null, dateTime, messageVo.getClientId(), messageVo.getDev(),
                        messageVo.getFlag(), messageVo.getToken(),
                        String.valueOf(MessageStatus.SUCCESS.ordinal()) };
        messageDao.insert(messageValues);

        updateChatSummary(messageVo, dateTime);

        // Send Broadcast
        Intent receiveIntent = new Intent();
        receiveIntent.setAction("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        receiveIntent.putExtra("chatId", messageVo.getChatId());
        receiveIntent.putExtra("senderId", messageVo.getSenderId());
        receiveIntent.putExtra("lastContent", messageVo.getMsg());
        receiveIntent.putExtra("lastTime", dateTime);
        receiveIntent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(receiveIntent);
    }

    /**
     * Flag 3 updates only LAST_UPDATE_TIME and keeps the previous last content. Every other flag,
     * including an empty one, writes both the content and the time.
     */
    private void updateChatSummary(MessageVo message, final String dateTime) {

        final String flag = message.getFlag();

        String[] options = { "LAST_CHAT_CONTENT", "LAST_UPDATE_TIME" };
        String[] values = { message.getMsg(), dateTime };
        if (!StringUtils.isEmpty(flag) && "3".equalsIgnoreCase(flag)) {
            options = new String[] { "LAST_UPDATE_TIME" };
            values = new String[] { dateTime };
        }

        queueDao.update(options, values, message.getChatId());
    }

    /**
     * An item is removed when indexOf finds no equal ChatData in this poll. The stored object
     * comes from an earlier poll, so the result depends on ChatData.equals. The removal goes
     * through the iterator to avoid a concurrent modification.
     */
    private void removeStaleItems(ArrayList<ChatData> datalist) {
        Iterator<String> keys = chatItems.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            ChatData data = chatItems.get(key);
            int itemNo = datalist.indexOf(data);
            if (itemNo == -1) { // deleted
                keys.remove();
            }
        }
    }

    private void initClients() {
        queueDao = new ChatDao(AppContext.getContext());
        messageDao = new ChatMessageDao(AppContext.getContext());
        chatClient = new KFChatManager(messageReceiveListener, userInfoStore, closeListener);
    }

    /**
     * Calls the client's asynchronous disconnect and logs any IOException. connect uses it before
     * reconnecting, and the timeout and status paths call it before shutdown.
     */
    private void flushOutbox() {
        try {
            chatClient.disconnectAsync();
        } catch (IOException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Starts a 45-second timeout only if none is pending, so repeated joinQueue calls do not stack
     * timers. If the timer fires first, the connection is closed.
     */
    private void startHeartbeat() {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            HeartbeatTask heartbeatTask = new HeartbeatTask();

            // Fires once after 45 seconds
            long heartbeatInterval = 45000;
            heartbeatTimer.schedule(heartbeatTask, heartbeatInterval);
        }
    }

    /**
     * Synchronized because it is called both from the timer thread in HeartbeatTask and from the
     * library's status callbacks. Calling it when no timer is pending does nothing.
     */
    synchronized private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }
    }

    /**
     * Uploads with a 20-second limit and returns whatever string the client returns.
     */
    String uploadFile(File file) {
        if (chatClient.isDisconnected())
            connect();

        return chatClient.uploadFile(KFChatManager.uploadImageUrl, file, 20000, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns false if interrupted, or if the client does not confirm within 5 seconds.
     */
    public boolean sendAndAwait(MessageStatusListener messageStatus) {
        if (chatClient.isDisconnected())
            connect();

        boolean result = false;
        try {
            result = chatClient.syncSendMsg(messageStatus, 5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            VendorLog.logException("vendor", e);
        }
        return result;
    }

    /**
     * The credentials are recorded before the login call so that storeUserData can save them once
     * login succeeds.
     */
    boolean login(String username, String password, String accountLib, String accountType) {
        this.userName = username;
        this.password = password;

        return chatClient.login(username, password, accountLib, accountType);
    }

    /**
     * Passes the listener to the client's sendEvaluation. Interruption is logged and ignored.
     */
    void registerStatusListener(MessageStatusListener listener) {
        if (chatClient.isDisconnected())
            connect();

        try {
            chatClient.sendEvaluation(listener);
        } catch (InterruptedException e) {
            VendorLog.logException("vendor", e);
        }
    }

    public boolean isConnected() {
        return !chatClient.isDisconnected();
    }

    /**
     * An open connection is closed first, so every call makes a new connection. Only one candidate
     * server is used, built from the host and port in AppContext.
     */
    public boolean connect() {
        if (!chatClient.isDisconnected())
            flushOutbox();

        List<ServerScoreVo> regionLibSet = new ArrayList<ServerScoreVo>();
        ServerScoreVo server = new ServerScoreVo();
        server.setHost(AppContext.getChatHost());
        server.setPort(AppContext.getChatPort());
        regionLibSet.add(server);

        PriorityQueue<ServerScoreVo> servers = ChatHelper.getInstance().selectServers(null, regionLibSet);

        return chatClient.connect(5000, servers);
    }

    /**
     * Starts the client's periodic queue task, which delivers results to a new QueueCallbackImpl.
     * The 5000 argument is the interval passed to the library.
     */
    void startQueueCheck() {

        if (chatClient.isDisconnected()) {
            connect();
        }

        QueueURLVo queueVo = new QueueURLVo();
        queueVo.setCheckQueueURL(KFChatManager.queueUrl);
        queueVo.setFkOutQueueURL(KFChatManager.clientInUrl);
        queueVo.setFkInfoUrl(KFChatManager.clientInfoUrl);

        chatClient.createQueueTask(new QueueCallbackImpl(), queueVo, 5000);
    }

    /**
     * Takes the receiver ids from the list view, or null if there is no list view. The heartbeat
     * is started before the offline send, so the connection closes either when
     * messageStatusListener fires or after 45 seconds. Any exception is logged.
     */
    public void joinQueue() {
        List<String> receiverIds = null;
        if (ChatListView.getInstance() != null)
            receiverIds = ChatListView.getInstance().getReceiverIds();

        try {
            startHeartbeat();
            chatClient.offline(receiverIds, messageStatusListener);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
    }

    public void disconnect() {
        try {
            chatClient.shutdown();
        } catch (IOException e) {
            VendorLog.logException("vendor", e);
        }
    }

    public boolean createDevToken() {
        VendorLog.info("devtoken", "createDevToken in ChatHelper");
        return chatClient.createDevToken();
    }

    public boolean deleteDevToken() {
        VendorLog.info("devtoken", "deleteDevToken in ChatHelper");
        return chatClient.deleteDevToken();
    }

    /**
     * Returns null until getUserInfo or storeUserData has filled the cache.
     */
    public UAAccount getAccount() {
        return currentUser;
    }

}
