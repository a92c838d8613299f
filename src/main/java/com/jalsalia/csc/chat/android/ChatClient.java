/*
 * Keeps one shared chat client (staff or visitor subtype) that connects to a server, runs
 * background AsyncTasks on its own thread pool and waits on each with a timeout. getInstance
 * creates the client once, speedTest ranks servers into a priority queue, and connect hands that
 * queue to a WebSocketTask and records an HTTP fallback address. A successful connect then starts
 * the chat, heartbeat and reconnect tasks via initTask. Login, upload, history and device-token
 * calls block the caller until their task returns or times out. disConnect and shutdownAllTask
 * cancel every registered task and stop the pool.
 */
package com.jalsalia.csc.chat.android;

import android.os.AsyncTask;
import android.util.Log;

import com.elvilio.WebSocketClient;
import com.jalsalia.csc.chat.callback.AndroidWebSocketInboundHanndler;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.fangke.FKChatClient;
import com.jalsalia.csc.chat.kf.KFChatClient;
import com.jalsalia.csc.chat.task.ChatTask;
import com.jalsalia.csc.chat.task.DeviceTokenTask;
import com.jalsalia.csc.chat.task.HeartBeatTask;
import com.jalsalia.csc.chat.task.HistoryTask;
import com.jalsalia.csc.chat.task.LoginTask;
import com.jalsalia.csc.chat.task.ReconnectTask;
import com.jalsalia.csc.chat.task.SpeedTestTask;
import com.jalsalia.csc.chat.task.UpLoadFileTask;
import com.jalsalia.csc.chat.task.WebSocketTask;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.vendor.utils.Md5Util;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 聊天客户端基类.
 */
@SuppressWarnings("rawtypes")
public abstract class ChatClient {

    /**
     * Singleton set only inside getInstance, under the class lock; volatile so the double-checked
     * read outside the lock sees a fully built client.
     */
    protected static volatile ChatClient chatClient;

    /**
     * Set by connect from the WebSocketTask result; stays null when no handshake succeeded.
     */
    public static volatile WebSocketClient webSocket;//当前的websocket连接

    public static volatile boolean isOffNow = false;//是否离线

    public static volatile boolean isWebSocketMode = true; //websocket模式为true,http模式为false

    public static volatile boolean isSelfClose = false;//是否客户主动断开

    /**
     * Heartbeat interval, stored by initTask before the heartbeat task starts.
     */
    public static AtomicLong hbtime = new AtomicLong();//心跳时间

    public static volatile  String httpConnectUrl = "";
    
    protected UserInfoStore infoStore;//用户数据存储接口

    protected List<ServerScoreVo> serverList;//服务器地址列表

    protected String serverListUrl;

    protected CloseListener closeListener;

    protected boolean isKF;//是否客服

    /**
     * Recreated with 10 threads on every connect; methods that use executeOnExecutor(SERVICE) need
     * connect to have run first.
     */
    protected ExecutorService SERVICE;//通用线程池

    /**
     * Every task that shutdownAllTask must cancel; connect adds the reconnect task and initTask
     * adds the chat and heartbeat tasks.
     */
    protected ConcurrentLinkedQueue<AsyncTask> taskList = new ConcurrentLinkedQueue<AsyncTask>();//添加任务列表

    protected MessageReceiveListener receiveListener;//消息接收接口

    /**
     * True from the start of connect until it succeeds, and set again by disConnect.
     */
    protected volatile boolean isDisConnect = true;//是否断网


    /**
     * ChatClient构造函数.
     */
    public ChatClient(boolean isKF, MessageReceiveListener receiveListener, UserInfoStore infoStore, CloseListener closeListener) {
        super();
        this.isKF = isKF;
        this.receiveListener = receiveListener;
        this.closeListener = closeListener;
        this.infoStore = infoStore;
    }

    /**
     * @param receiveListener 接收消息接口
     * @param infoStore       得到和存储用户信息的接口
     * @param closeListener   关闭接口
     * @param isKF            是否是客服
     * @return ChatClient
     */
    public static ChatClient getInstance(MessageReceiveListener receiveListener, UserInfoStore infoStore, CloseListener closeListener, boolean isKF) {
        // Double-checked locking: the builder's arguments matter only on the first call; later
        // calls return the existing client and ignore them.
        if (chatClient == null) {
            synchronized (ChatClient.class) {
                if (chatClient == null) {
                    // isKF picks the subtype: KFChatClient when true, FKChatClient otherwise.
                    if (isKF)
                        chatClient = new KFChatClient(isKF, receiveListener, infoStore, closeListener);
                    else
                        chatClient = new FKChatClient(isKF, receiveListener, infoStore, closeListener);
                }
            }
        }
        // These static flags are reset on every call, even when the instance already exists.
        isSelfClose = false;
        isOffNow = false;
        isWebSocketMode = false;
        return chatClient;
    }


    @SuppressWarnings("unchecked")
    protected boolean httpLogin(Map<String, String> form, String path, Map<String, String> header) {
        // Runs on AsyncTask's default executor rather than SERVICE, so it can run before connect
        // has built the pool.
        LoginTask uploadTask = new LoginTask(path);
        uploadTask.execute(form, header);
        boolean result = true;
        try {
            // Blocks up to 10 000 ms; a null account means login failed and nothing is stored.
            UAAccount uaAccount = uploadTask.get(10 * 1000, TimeUnit.MILLISECONDS); //超时10s
            if (uaAccount == null) {
                return false;
            }

            infoStore.storeUserData(uaAccount);
            result = true;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("Login", e.getMessage(), e);
            result = false;
        } finally {
            // Cancels in every case so a timed-out login does not keep running in the background.
            uploadTask.cancel(true);
        }
        return result;
    }

    /**
     * 根据ip列表按顺序进行握手.websocket失败时记录http连接地址.
     *
     * @param heartbeatTime 心跳时间
     * @param queue         优先队列
     * @return 连接是否成功
     */
    @SuppressWarnings("unchecked")
    public boolean connect(long heartbeatTime, PriorityQueue<ServerScoreVo> queue) {
        // Drops any pool left by an earlier connect before a new one of 10 threads is created.
        if (SERVICE != null) {
            SERVICE.shutdown();
            SERVICE.shutdownNow();
        }
        SERVICE = Executors.newFixedThreadPool(10);
        boolean isSuccess = true;
        // Marked disconnected for the whole attempt; cleared only after the tasks start.
        setDisConnect(true);
        isOffNow = false;
        ReconnectTask reconnectTask = null;
        try {
            if (queue == null || queue.isEmpty()) {
                return false;
            } else {
                AndroidWebSocketInboundHanndler socketHanndler = new AndroidWebSocketInboundHanndler(receiveListener,closeListener);
                // The reconnect task is registered now so shutdownAllTask can cancel it, but
                // initTask starts it only after a successful handshake.
                reconnectTask = new ReconnectTask(this, socketHanndler);
                taskList.add(reconnectTask);
                WebSocketTask task = new WebSocketTask(socketHanndler);
                task.executeOnExecutor(SERVICE, queue);
                try {
                    // Waits up to 30 s for the handshake; a timeout goes to the catch below and
                    // counts as failure.
                    webSocket = task.get(30, TimeUnit.SECONDS);
                } finally {
                    task.cancel(true);
                }
                if (webSocket == null) {
                    isSuccess = false;
                } else {
                    isSuccess = true;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("http://");
            if (isSuccess) {
                isWebSocketMode = true;
                String url = webSocket.getUri();
                URI uri = new URI(url);
                sb.append(uri.getHost() + ":" + uri.getPort());
            } else {
                isWebSocketMode = false;
                // Without a socket, the HTTP address comes from the first server left in the
                // queue.
                ServerScoreVo pollScore = queue.poll();
                sb.append(pollScore.getHost() + ":" + pollScore.getPort());
            }
            sb.append("/chat.do");
            httpConnectUrl = sb.toString();
        } catch (InterruptedException | ExecutionException | TimeoutException | URISyntaxException e) {
            Log.e("connect server", e.getMessage(), e);
            isSuccess = false;
        }
        // Background tasks start only after success; on failure isDisConnect stays true and false
        // is returned.
        if (isSuccess){
            initTask(heartbeatTime, reconnectTask);
            setDisConnect(false);
        }

        return isSuccess;
    }


    /**
     * 登陆.
     *
     * @param loginJson 登陆json数据
     * @return 是否登陆成功
     */
    public abstract boolean login(String loginJson, Map<String, String> cMessage);

    /**
     * 发送离线消息.
     *
     * @param accountIds 发送的账号id
     * @param msg        发送消息内容
     * @param msgNo      消息号
     * @throws InterruptedException
     */
    public abstract void offline(List<String> accountIds, MessageStatusListener msg, String msgNo) throws InterruptedException;

    /**
     * 上传文件.
     *
     * @param url     上传路径
     * @param file    文件
     * @param wait    等待时间
     * @param timeunit 时间级别
     * @return 上传文件是否成功(文件路径)
     */
    public String uploadFile(String url, File file, long wait, TimeUnit timeunit) {
        // Needs SERVICE from connect; the task gets infoStore for the user's data.
        UpLoadFileTask task = new UpLoadFileTask(file, url, infoStore);
        task.executeOnExecutor(SERVICE);

        // Returned unchanged on any exception or timeout, so callers must compare with
        // "HTTP_FAILED" rather than expect null.
        String fileNum = "HTTP_FAILED";
        try {
            fileNum = task.get(wait, timeunit);
        } catch (Exception e) {
            Log.e("upTask", "failed", e);
        } finally {
            task.cancel(true);
        }

        return fileNum;
    }

    /**
     * 拉取历史记录.
     */
    @SuppressWarnings("unchecked")
    public List<HistoryVo> getHistoryByClientLoginName(String url, String clientLoginName, String sendTime, String vendorId, long wait, TimeUnit timeunit) throws InterruptedException, ExecutionException, TimeoutException {
        HistoryTask task = new HistoryTask();
        Map<String, String> form = new HashMap<String, String>();
        // The target URL travels in the same form map under HISTORY_URL, next to the query fields.
        form.put("HISTORY_URL", url);
        form.put("clientLoginName", clientLoginName);
        form.put("sendTime", sendTime);
        form.put("vendorId", vendorId);
        // One timestamp feeds both apiSign and sysdate, so the two values always match.
        long runTime = System.currentTimeMillis();
        form.put("apiSign", createApiSign(runTime));
        form.put("sysdate", String.valueOf(runTime));
        task.executeOnExecutor(SERVICE, form);
        // Unlike the other calls, timeouts and failures are thrown to the caller and the task is
        // not cancelled here.
        List<HistoryVo> list = task.get(wait, timeunit);
        return list;
    }

    /**
     * 注销设备token.
     */
    public boolean deleteDevToken(String url, long wait, TimeUnit timeunit) {
        boolean result = false;
        UAAccount userData = infoStore.getUserInfo();
        // The true flag and null token select removal; createDevToken passes false and the new
        // token.
        DeviceTokenTask task = new DeviceTokenTask(url, userData, true, null);
        task.executeOnExecutor(SERVICE);
        try {
            // Stays false on timeout or error; the task is cancelled either way.
            result = task.get(wait, timeunit);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("deleteDevToken", "error", e);
        } finally {
            task.cancel(true);
        }
        return result;
    }

    /**
     * 设置设备token.
     *
     * @param url 链接
     * @param tk  tk
     * @param wait 等待时间
     * @param timeunit 时间级别
     * @return 设备token是否成功
     */
    public boolean createDevToken(String url, String tk, long wait, TimeUnit timeunit) {
        boolean result = false;
        UAAccount userData = infoStore.getUserInfo();
        DeviceTokenTask task = new DeviceTokenTask(url, userData, false, tk);
        task.executeOnExecutor(SERVICE);
        try {
            result = task.get(wait, timeunit);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("createDevToken", "error", e);
        } finally {
            task.cancel(true);
        }
        return result;
    }

    public boolean syncSendMsg(MessageStatusListener listener, long wait, TimeUnit timeunit) throws InterruptedException {
        // Hands the listener to the shared chat queue and waits up to the given time for room;
        // false means it was not enqueued.
        return Constracts.CHAT_QUEUE.offer(listener, wait, timeunit);
    }

    /**
     * 关闭所有任务开启的任务.
     */
    public void shutdownAllTask() {
        // Cancels with interruption, then empties the list so a later connect starts with no stale
        // tasks.
        for (AsyncTask task : taskList) {
            task.cancel(true);
        }
        taskList.clear();
        // shutdown stops new submissions; shutdownNow also interrupts workers still running.
        SERVICE.shutdown();
        SERVICE.shutdownNow();
    }

    /**
     * 初始化开启任务.
     */
    protected void initTask(long hbTime, ReconnectTask reconnectTask) {
        // Needs stored user data from a prior login, since the heartbeat gets its account number
        // and token.
        UAAccount userInfo = infoStore.getUserInfo();
        hbtime.set(hbTime);
        HeartBeatTask heartBeatTask = new HeartBeatTask(isKF, userInfo.getUa_account_num(), userInfo.getUa_token(), receiveListener);
        ChatTask chatTask = new ChatTask(receiveListener);
        taskList.add(heartBeatTask);
        taskList.add(chatTask);
        // Chat and heartbeat are added to taskList here; the reconnect task was already added by
        // connect.
        chatTask.executeOnExecutor(SERVICE);
        heartBeatTask.executeOnExecutor(SERVICE);
        reconnectTask.executeOnExecutor(SERVICE);
    }

    /**
     * 测速.
     *
     * @param url        测速url
     * @param serverUrls 服务器列表
     * @return 测速后的服务器优先队列
     */
    @SuppressWarnings("unchecked")
    public PriorityQueue<ServerScoreVo> speedTest(String url, List<ServerScoreVo> serverUrls)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The URL and list are stored before the test, so they stay set even if it fails or times
        // out.
        setServerListUrl(url);
        setServerList(serverUrls);
        SpeedTestTask task = new SpeedTestTask(url, serverUrls);
        // Uses the default executor, so it works before connect has made SERVICE; waits up to one
        // minute.
        task.execute();
        PriorityQueue<ServerScoreVo> queue;
        try {
            queue = task.get(1, TimeUnit.MINUTES);
        } finally {
            task.cancel(true);
        }
        return queue;
    }

    /**
     * 断开连接.
     */

    public void disConnect(boolean isSelfClose) throws IOException {
        // Set first so other code sees the client as disconnected while the tasks are being
        // cancelled.
        setDisConnect(true);
        // Static flag, so it affects whichever code checks ChatClient.isSelfClose next.
        ChatClient.isSelfClose = isSelfClose;
        shutdownAllTask();
        if (webSocket != null) {
            try {
                // The close frame goes first; the finally still closes the socket if sending it
                // throws.
                webSocket.sendCloseFrame();
            } finally {
                webSocket.close();
            }
        }
    }

    public boolean isDisConnect() {
        return isDisConnect;
    }

    public void setDisConnect(boolean isDisConnect) {
        this.isDisConnect = isDisConnect;
    }

    /**
     * MD5 of a fixed prefix plus the millisecond timestamp, e.g. runTime 1000 hashes
     * "API_SIGN_KEY1000".
     */
    protected String createApiSign(long runTime) {
        return Md5Util.md5("API_SIGN_KEY" + String.valueOf(runTime));
    }

    public List<ServerScoreVo> getServerList() {
        return serverList;
    }

    /**
     * Set by speedTest along with the list URL; stored as given, not copied.
     */
    public void setServerList(List<ServerScoreVo> serverList) {
        this.serverList = serverList;
    }

    public String getServerListUrl() {
        return serverListUrl;
    }

    public void setServerListUrl(String serverListUrl) {
        this.serverListUrl = serverListUrl;
    }

}
