package com.jalsalia.vendor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.AppInitializer;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.chat.ChatActivity;
import com.jalsalia.vendor.chat.ChatHelper;
import com.jalsalia.vendor.chat.ChatLoginActivity;
import com.jalsalia.vendor.chat.ChatView;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.home.HomePageView;
import com.jalsalia.vendor.home.TimerService;
import com.jalsalia.vendor.message.MessageTabsView;
import com.jalsalia.vendor.mypage.MyPageView;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.push.ReceiveMessageActivity;
import com.jalsalia.vendor.update.UpdateChecker;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.PreferenceUtils;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.BottomNavigationView;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.views.callback.StateListener;
import com.jalsalia.vendor.views.callback.TextCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends VCActivity implements StateListener {

    private Context context;

    private BottomNavigationView bottomNavigationView = null;

    private String currentChannelTag;
    private String lastChannelTag;

    private HttpPushMessage pushMessage;

    private FrameLayout contentLayout;
    private HomePageView homeView;
    private MessageTabsView messageView;
    private ChatView chatListView;
    private MyPageView myPageView;
    private TitleBar titleBar;
    private PopupWindow chatSettingPopup;

    private static MainActivity instance;

    private boolean isChatOffNow = false;

    private String permissions;

    private long lastBackPressTime = 0;

    private boolean isPopupShowing = false;
    
    private LoadingDialog chatDialog;

    public static boolean sIsUpdateChecked = false;

    private TextCallbacks.TextCallback navigateListener = new TextCallbacks.TextCallback() {
        @Override
        public void accept(String tag) {
            VendorLog.info("MainActivity", "tag..." + tag);
            switchChannel(tag);
        }
    };

    private void initIntentData() {
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(context);
        }
        registerChatReceiver();
        if (getIntent() != null) {
            pushMessage = (HttpPushMessage) getIntent().getSerializableExtra("launch_from_push_message");
            permissions = getIntent().getStringExtra("permissions");
            requestPushPermission();
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.activity_main, null);
        titleBar = (TitleBar) root .findViewById(R.id.title_layout);
        bottomNavigationView = (BottomNavigationView)root.findViewById(R.id.bottom_layout);
        bottomNavigationView.setOnNavigateListener(navigateListener);
        contentLayout = (FrameLayout)root.findViewById(R.id.content);

        homeView = new HomePageView(context, permissions);
        messageView = new MessageTabsView(context);
        chatListView = new ChatView(context);
        myPageView = new MyPageView(context);
        switchChannel("CHANNEL_TAG_HOME");
        this.setContentView(root);

        Intent timerIntent = new Intent(getApplicationContext(), TimerService.class);
        startService(timerIntent);
    }

    private void updateTitle() {
        if ("CHANNEL_TAG_CHAT".equals(currentChannelTag)) {
            if (titleBar != null) {
                titleBar.setTitleText(getString(R.string.chat_list_title));
            }
        } else {
            String title = getResources().getString(R.string.launcher_name);
            if (!StringUtils.isEmpty(AppContext.getAppName())) {
                title = AppContext.getAppName();
            }
            if (titleBar != null) {
                titleBar.setTitleText(title);
            }
        }
    }

    private void initApp() {
        AppContext.setActivity(this);
        AppInitializer initializer = new AppInitializer();
        initializer.init(this);
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VendorLog.info("sunny","MainActivity mReceiver action ... " + intent.getAction());

            String action = intent.getAction();
            if ("CHAT_LOGIN_SUCCESS_ACTIONcom.jalsalia.vendor".equals(action)) {
                dismissChatDialog();
                VendorLog.info("chat", "chat login success...");

                if (ChatLoginActivity.getInstance() != null){
                    ChatLoginActivity.getInstance().finish();
                }
                chatListView.getDefaultQuickReply();
                switchChannel("CHANNEL_TAG_CHAT");
            }else if ("CHAT_LOGIN_FAIL_ACTIONcom.jalsalia.vendor".equals(action)){

                if (ChatLoginActivity.getInstance() != null){
                    ChatLoginActivity.getInstance().dismissLoadingDialog();
                }

                if (!StringUtils.isEmpty(intent.getStringExtra("message"))) {
                    Toast.makeText(MainActivity.this.context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this.context, getResources().getString(R.string.chat_login_fail), Toast.LENGTH_LONG).show();
                }

                if (ChatLoginActivity.getInstance() != null){
                    ChatLoginActivity.getInstance().refreshVerificationCode();
                }
            }else if ("CHAT_REFRESH_LIST_ACTIONcom.jalsalia.vendor".equals(action)){
                VendorLog.info("sunny","refresh chat list");
                ArrayList<ChatData> list = intent.getParcelableArrayListExtra("data");
                chatListView.refreshView(1,list);
            }else if ("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor".equals(action)) {
                boolean isChat = intent.getBooleanExtra("isChat", false);
                String chatId = intent.getStringExtra("chatId");
                String senderId = intent.getStringExtra("senderId");
                String lastContent = intent.getStringExtra("lastContent");
                String lastTime = intent.getStringExtra("lastTime");

                if (isChat) {
                    if (!chatListView.containsChat(senderId)) {
                        ChatDao dao = new ChatDao(MainActivity.this.context);
                        ChatData chat = dao.findById(chatId);
                        if (chat != null) {
                            List<ChatData> list = new ArrayList<>();
                            list.add(chat);
                            chatListView.refreshView(1, list);
                        }
                    }
                }

                if (StringUtils.isNotEmpty(chatId)) {
                    chatListView.updateChat(chatId, lastContent, lastTime);
                }

                chatListView.refreshChatList();

            }else if ("CHAT_VISITOR_OFFLINE_ACTIONcom.jalsalia.vendor".equals(action)){
                String senderId = intent.getStringExtra("senderId");
                String time = intent.getStringExtra("time");
                VendorLog.info("chat","senderId....." + senderId);

                if (ChatActivity.getInstance() != null &&
                        StringUtils.isNotEmpty(senderId) && senderId.equalsIgnoreCase(ChatActivity.getInstance().getReceiverId())) {
                    ChatActivity.getInstance().onSessionClosed(time);
                }
                
                if (chatListView.containsChat(senderId)){
                    chatListView.removeChat(senderId);
                }
            }else if ("CHAT_OFFNOW_ACTIONcom.jalsalia.vendor".equals(action)){

                if (!VendorPrefs.isReady()) {
                    VendorPrefs.init(AppContext.getContext());
                }

                if (VendorPrefs.getChatUaAccount() == null)
                    return;

                isChatOffNow = true;
                ChatHelper.getInstance().joinQueue();
                chatListView.clearPending();
                VendorPrefs.setChatPassword("");
                VendorPrefs.setChatUaAccount(null);
                VendorPrefs.commit();
                if (AppContext.isActivityInStack(MainActivity.this.context, MainActivity.class.getName())) {
                    if (currentChannelTag.equals("CHANNEL_TAG_CHAT")) {
                        loginChat(isChatOffNow);
                    }
                } else {
                    if ("CHANNEL_TAG_CHAT".equals(currentChannelTag)){
                        VCActivity.handleChatOffNow();
                    }
                }
            }
        }
    };

    private void registerChatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHAT_LOGIN_SUCCESS_ACTIONcom.jalsalia.vendor");
        filter.addAction("CHAT_LOGIN_FAIL_ACTIONcom.jalsalia.vendor");
        filter.addAction("CHAT_OFFNOW_ACTIONcom.jalsalia.vendor");
        filter.addAction("CHAT_VISITOR_OFFLINE_ACTIONcom.jalsalia.vendor");
        filter.addAction("CHAT_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        filter.addAction("CHAT_MESSAGE_REFRESH_LIST_ACTIONcom.jalsalia.vendor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(chatReceiver, filter, "com.jalsalia.vendor.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unregisterChatReceiver() {
        if (chatReceiver != null && context != null) {
            context.unregisterReceiver(chatReceiver);
            chatReceiver = null;
        }
    }

    private void requestPushPermission() {
        HttpRequestHelper.getRequestWithContext(this, 70, "/index.php?vip_c=pushForPermission&vip_a=setPush", null, null, null);
    }

    private void dismissChatDialog() {
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.dismiss();
        }
        chatDialog = null;
    }

    private void loadTotalMessageCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", "VISAPP");

        RequestUtils.sendRequest(this, 18,
                "/index.php?vip_c=msg&vip_a=getTotalToCaller", params, null, messageCountCallback, true);
    }

    private void handleMessageCountResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 200) {
                if (!jsonObject.isNull("result")) {
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    if (!resultObject.isNull("jobsTotal")) {
                        int count = resultObject.getInt("jobsTotal");
                        setUnreadCount(0, count);
                    }
                    if (!resultObject.isNull("businessBulletinTotal")) {
                        int count = resultObject.getInt("businessBulletinTotal");
                        setUnreadCount(1, count);
                    }
                    if (!resultObject.isNull("functionUpdateTotal")) {
                        int count = resultObject.getInt("functionUpdateTotal");
                        setUnreadCount(2, count);
                    }
                    if (!resultObject.isNull("total")) {
                        int count = resultObject.getInt("total");
                        setBadgeCount(count);
                    }
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    private RequestCallback messageCountCallback = new RequestCallback() {

        @Override
        public void onSuccess(int requestCode, String result) {
            handleMessageCountResponse(result);
        }

        @Override
        public void onError(int requestCode, String message) {
        }
    };

    private void jumpToPushMessage() {
        if (null != pushMessage) {
            Intent intent = new Intent(this, ReceiveMessageActivity.class);
            intent.putExtra("message", pushMessage);
            startActivity(intent);
        } else {
            if (PreferenceUtils.getDefault().getBoolean("need_jump", false)) { // 是否需要跳转
                pushMessage = JsonUtil2.fromJson(PreferenceUtils.getDefault().getString("push_message"), HttpPushMessage.class);
                Intent intent = new Intent(this, ReceiveMessageActivity.class);
                intent.putExtra("message", pushMessage);
                PreferenceUtils.getDefault().putBoolean3("need_jump", false); // 已经跳转，置为false
                PreferenceUtils.getDefault().putString3("push_message", "");
                startActivity(intent);
            }
        }
    }

    private void showChatSettingPopup(View parent) {
        if (chatSettingPopup == null) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.chat_setting_popup_layout, null);

            TextView tvPhrases = (TextView) contentView.findViewById(R.id.chat_setting_phrases);
            TextView tvClearHistory = (TextView) contentView.findViewById(R.id.chat_setting_clear_history);
            TextView tvLogout = (TextView) contentView.findViewById(R.id.chat_setting_logout);

            chatSettingPopup = new PopupWindow(
                    contentView,
                    (int) getResources().getDimension(R.dimen.chat_setting_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);

            Drawable bgDrawable = getResources().getDrawable(R.drawable.chat_setting_popup_bg);
            chatSettingPopup.setBackgroundDrawable(bgDrawable);
            chatSettingPopup.setTouchable(true);
            chatSettingPopup.setOutsideTouchable(true);

            chatSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isPopupShowing = false;
                }
            });

            // Intercept touches that land right of the title bar's chat setting button and above the popup
            chatSettingPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View popView = chatSettingPopup.getContentView();
                    int []location2 = new int[2];
                    popView.getLocationOnScreen(location2);

                    if (titleBar.getChatSettingView() != null) {
                        ImageView view = titleBar.getChatSettingView();
                        if (event.getRawX() > view.getX() && event.getRawY() < (location2[1])) {
                            isTouchInsidePopup = true;
                        } else {
                            isTouchInsidePopup = false;
                        }
                    }
                    return isTouchInsidePopup;
                }
            });

            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chatListView.handleClick(v);
                    chatSettingPopup.dismiss();
                }
            };

            tvPhrases.setOnClickListener(clickListener);
            tvClearHistory.setOnClickListener(clickListener);
            tvLogout.setOnClickListener(clickListener);
        }

        isPopupShowing = true;
        chatSettingPopup.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, getResources().getDimensionPixelSize(R.dimen.chat_setting_matgin_right),
                AppContext.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height) * 4 / 5);
    }

    public static void setInstance(MainActivity instance) {
        MainActivity.instance = instance;
    }

    private boolean isTouchInsidePopup = false;

    private void loginChat(boolean isOffNow){
        Intent intent;
        VendorLog.info("chat", "loginChat in MainActivity ... isOFFNOW ... " + isOffNow);

        if (isOffNow) {
            isChatOffNow = false;
            Toast.makeText(context, getString(R.string.chat_offnow_toast), Toast.LENGTH_LONG).show();
        }
        intent = new Intent(MainActivity.this, ChatLoginActivity.class);
        startActivity(intent);
    }

    private void switchChannel(String channelTag) {
        if (!"CHANNEL_TAG_CHAT".equals(currentChannelTag)) {
            lastChannelTag = currentChannelTag;
        }
        currentChannelTag = channelTag;
        if ("CHANNEL_TAG_HOME".equals(channelTag)) {
            contentLayout.removeAllViews();
            homeView.refreshIfPermissionsChanged();
            homeView.refreshDashboard();
            contentLayout.addView(homeView);
            TrackerUtils.trackPage("page_home_page");
            TrackerUtils.trackActivity("active_home_column", "{\"column_name\":\"1\"}");
        } else if ("CHANNEL_TAG_MESSAGE".equals(channelTag)) {
            contentLayout.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            try {
                messageView.loadIfNeeded();
                messageView.resumeCurrentPage();
                contentLayout.addView(messageView.getContentView(), params);
            } catch (Exception e) {
                VendorLog.logException("vendor", e);
            }
            TrackerUtils.trackActivity("active_home_column", "{\"column_name\":\"2\"}");
        } else if ("CHANNEL_TAG_CHAT".equals(channelTag)) {
            TrackerUtils.trackActivity("active_home_column", "{\"column_name\":\"3\"}");
            if (!VendorPrefs.isReady()) {
                VendorPrefs.init(AppContext.getContext());
            }

            if (VendorPrefs.getChatUaAccount() == null) {
                loginChat(isChatOffNow);
                return;
            }
            chatListView.refresh2();
            contentLayout.removeAllViews();
            contentLayout.addView(chatListView);
            chatListView.trackPage();
        } else if ("CHANNEL_TAG_PERSON".equals(channelTag)) {
            contentLayout.removeAllViews();
            contentLayout.addView(myPageView);
            TrackerUtils.trackPage("page_mine");
            TrackerUtils.trackActivity("active_home_column", "{\"column_name\":\"4\"}");
        }
        updateTitleBarButtons(channelTag);
        bottomNavigationView.setTabFocused(channelTag);
    }

    private void updateTitleBarButtons(String channelTag) {
        if ("CHANNEL_TAG_HOME".equals(channelTag)) {
            titleBar.setQRScanButtonVisible(true);
            titleBar.setEditButtonVisible(false);
            titleBar.setChatSettingVisible(false);
        } else if ("CHANNEL_TAG_MESSAGE".equals(channelTag)) {
            titleBar.setEditButtonVisible(true);
            titleBar.setQRScanButtonVisible(false);
            titleBar.setChatSettingVisible(false);
        } else if ("CHANNEL_TAG_CHAT".equals(channelTag)) {
            titleBar.setChatSettingVisible(true);
            titleBar.setQRScanButtonVisible(false);
            titleBar.setEditButtonVisible(false);
        } else if ("CHANNEL_TAG_PERSON".equals(channelTag)) {
            titleBar.setQRScanButtonVisible(false);
            titleBar.setEditButtonVisible(false);
            titleBar.setChatSettingVisible(false);
        }

        if (chatSettingPopup != null) {
            chatSettingPopup.dismiss();
        }

        updateTitle();
    }

    public static MainActivity getInstance() {
        return instance;
    }

    public void setUnreadCount(int index, int count) {
        if (messageView != null) {
            messageView.setBadgeCount(index, count);
        }
    }

    public void setEditButtonText(String text) {
        titleBar.setEditButtonText(text);
    }

    public void setBadgeCount(int count) {
        bottomNavigationView.setBadgeCount(count);
    }

    public boolean containsHomeItem(String item) {
        return homeView.hasPermission(item);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (chatDialog != null && chatDialog.isShowing()) {
                chatDialog.dismiss();
            } else {
                if (currentChannelTag.equalsIgnoreCase("CHANNEL_TAG_HOME")) {
                    exitOnDoubleBack();
                } else {
                    switchChannel("CHANNEL_TAG_HOME");
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        if (lastBackPressTime != 0 && now - lastBackPressTime < 2 * 1000) {
            AppContext.exit();
        } else {
            lastBackPressTime = now;
            Toast.makeText(context, R.string.toast_quit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        messageView.pauseCurrentPage();
    }

    @Override
    public void onMore() {
        super.onMore();
        if (isPopupShowing) {
            chatSettingPopup.dismiss();
        } else {
            showChatSettingPopup(titleBar);
        }
    }

    public void restoreLastChannel() {
        switchChannel(lastChannelTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setInstance(this);
        initApp();
        initIntentData();
        initViews();

        if(!sIsUpdateChecked) {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkUpdate(false);
        }

        jumpToPushMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            setInstance(null);
        }
        unregisterChatReceiver();
        if (titleBar != null) {
            titleBar.release();
            titleBar = null;
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.release();
            bottomNavigationView = null;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }
        if (homeView != null) {
            homeView = null;
        }
        if (messageView != null) {
            messageView = null;
        }
        if (chatListView != null) {
            chatListView.release();
            chatListView = null;
        }
        if (myPageView != null) {
            myPageView.release();
            myPageView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("from_notification_chat", false)){
            switchChannel("CHANNEL_TAG_CHAT");
        }else if (intent != null && "chat".equalsIgnoreCase(intent.getStringExtra("tab"))) {
            switchChannel("CHANNEL_TAG_CHAT");
        }else if (intent != null && intent.getBooleanExtra("from_notification_push_message", false)){
            switchChannel("CHANNEL_TAG_HOME");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(AppContext.getContext());
        }

        if (currentChannelTag.equals("CHANNEL_TAG_CHAT") && VendorPrefs.getChatUaAccount() == null
                    && isChatOffNow) {
            loginChat(isChatOffNow);
        }

        if (currentChannelTag.equals("CHANNEL_TAG_CHAT")){
            chatListView.refreshChatList();
        }
        updateTitle();
        loadTotalMessageCount();
    }

    public void showHomeChannel() {
        switchChannel("CHANNEL_TAG_HOME");
    }
    
    public void refreshHomeOnResume() {
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(context);
        }

        if (currentChannelTag.equals("CHANNEL_TAG_HOME")){
            homeView.refreshDashboard();
        }
    }
    
    public void refreshHomeList() {
        homeView.refreshDashboard();
    }
    
}
