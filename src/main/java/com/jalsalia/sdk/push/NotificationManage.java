/*
 * Takes push payloads as JSON arrays, either fetched over HTTP or passed in from a service, and
 * turns the first element into a notification. Each notification is either shown at once or queued
 * on a main-looper handler until its show time. Queued messages are also written into a JSON map
 * in shared preferences, keyed by group id, so readStore can queue them again after a restart.
 * Delete commands cancel queued handler messages and stored entries by group id, and saved push
 * and group ids stop a message from being shown twice. The class also builds registration and
 * fetch URLs from stored config values, and chooses between the pull service and the MQTT service
 * using a mode fetched from the server and cached for two hours.
 */
package com.jalsalia.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.jalsalia.sdk.util.Constants;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.PreferencesUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.vendor.push.PushNotifier;
import com.jalsalia.vendor.utils.VendorLog;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every working member is static. messageArrived calls initHandler first, so each handler use
 * reached through it finds a handler in place.
 */
public class NotificationManage {
	public static final String PREFERENCES_NAME_STRING = "com.achievo.jalsalia.push";
	/**
	 * Holds a JSON object that maps each group id to the raw payload string of a delayed message;
	 * modifyStoreByGroupId edits it and readStore replays it.
	 */
	public static final String PREFERENCES_KEY_STORE_MESSAGE = "com.achievo.jalsalia.push.message.store.key";
	/**
	 * Used as a prefix with the message type number appended, so type 3 gives this key followed by
	 * 3; the value is the group id last scheduled for that type.
	 */
	public static final String PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID = "com.achievo.jalsalia.push.message.type.map.group.id";
	public static final String PUSH_MODE = "push_mode";
	public static final String PUSH_MODE_AUTO = "auto";
	public static final String PUSH_MODE_PULL = "pull";
	/**
	 * Holds the SystemClock.elapsedRealtime value of the last push-mode request, which
	 * needGetPushMode compares against.
	 */
	public static final String LAST_GET_TIME = "last_get_time";
	public static final String REGISTERED = "push_already_registered";
	public static final String SHUTDOWN =  "com.achievo.jalsalia.push.shutdown";
	
	public static final int REG_PLAT_VIP = 0;

	/**
	 * Values of getType that messageArrived treats as commands: 98 removes the one group named by
	 * the message value, and 99 removes every queued and stored message.
	 */
	public static final int PUSH_DELETE_GROUP = 98;
	public static final int PUSH_DELETE_ALL = 99;
	
	/**
	 * Gates startPushService, which does nothing until setAcceptNotice(true) is called.
	 */
	private static boolean isAcceptNotice = false;
	
	/**
	 * Each queued Message uses the group id hashCode as its what code, so removeMessages can
	 * cancel one group.
	 */
	private static Handler handler;
	
	static class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				DelayMessage m = (DelayMessage) msg.obj;
				showRightNow(m.context, m.message);
				modifyStoreByGroupId(m.context, m.message.getGroup_id(), null);
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
			}
		}
		
	}
	
	/**
	 * Carries the message and its context through Message.obj from schedule to handleMessage.
	 */
	public static class DelayMessage {
		public HttpPushMessage message;
		
		public Context context;
	}
	
	/**
	 * Builds the handler once; contexts passed on later calls are ignored.
	 */
	public static void initHandler(Context context) {
		if (handler == null) {
			handler = new MyHandler(context.getMainLooper());
		}
	}
	//debug
	public NotificationManage() {
		VendorLog.debug("push_debug", "new NotificationManage instance...");
	}

	/**
	 * @return 返回真，表示立刻发消息；返回假表示推迟发消息
	 * @throws JSONException 
	 */
	static boolean afterGetExtraData(Context context, HttpPushMessage message, String json) throws JSONException {
		// When the expiry has passed, the message is neither shown nor scheduled, and true is
		// still returned. When the show time is still ahead, the message is queued, its raw JSON
		// is stored under its group id, and it is recorded as the latest group for its type. For
		// example, a show time of now+60000 queues it 60000 ms ahead.
		boolean callImmi = true;
		long now = System.currentTimeMillis();
		// An expired time of 0 means the message never expires.
		if (now < message.getExpiredTime() || message.getExpiredTime() == 0L) {
			if (now < message.getShowTime() ) {
				schedule(context, message.getShowTime() - now, message);
				// Handler messages exist only in memory, so the stored JSON is what lets readStore
				// queue the message again after the process restarts.
				modifyStoreByGroupId(context, message.getGroup_id(), json);
				// Cancels any earlier pending group that has the same message type.
				updateMessageTypeMapGroupId(context, message.getMsg_type(),message.getGroup_id());
				callImmi = false;
			} else {
				showRightNow(context, message);
			} 
		}
		return callImmi;
	}

	
	private static void showRightNow(Context context, HttpPushMessage message) {
		// A message counts as shown if either its push id or its group id was saved, so a later
		// push in the same group with a new push id is also dropped.
		if (!isDuplicate(context, message)) {
			callImp(context, message);
		}
	}
	
	private static boolean isDuplicate(Context context, HttpPushMessage message) {
		String push_id = message.getPush_id();
		String group_id = message.getGroup_id();
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		boolean isDuplicateById = prefs.getBoolean("push_id_" + push_id, false);
		boolean isDuplicateByGroup = prefs.getBoolean("group_id_" + group_id, false);
		return isDuplicateById || isDuplicateByGroup;
	}
	
	/**
	 * Writes both ids as flags that isDuplicate checks. Nothing here ever removes these keys.
	 */
	private static void save(Context context, HttpPushMessage message) {
		String push_id = message.getPush_id();
		String group_id = message.getGroup_id();
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("push_id_" + push_id, true);
		editor.putBoolean("group_id_" + group_id, true);
		editor.commit();
	}
	
	
	/**
	 * Posts the message with the given delay in milliseconds. The group id must be non-null,
	 * because its hashCode becomes the what code that PUSH_DELETE_GROUP and
	 * updateMessageTypeMapGroupId cancel by.
	 */
	private static void schedule(Context context, long delay, HttpPushMessage theMessage) {
		String s = "消息将在" + delay + "毫秒后显示";
		MqttService.log(s);
		Message message = handler.obtainMessage();
		DelayMessage delayMessage = new DelayMessage();
		delayMessage.message = theMessage;
		delayMessage.context = context;
		message.obj = delayMessage;
		message.what = theMessage.getGroup_id().hashCode();
		handler.sendMessageDelayed(message, delay);
	}

	/**
	 * Saves the ids before handing the message to the notifier, so a message counts as shown even
	 * if show throws.
	 */
	private static void callImp(Context context, HttpPushMessage message) {
		VendorLog.info("temp", "NotificationManage callImp ... " + message.toString());
		save(context, message);
		PushNotifier.getInstance(context).show(message);
	}

	/**
	 * Makes a blocking GET that returns the body decoded as UTF-8, or null on a non-200 status or
	 * any exception. Callers in this class run it on background threads.
	 */
	private final static String doGet(String url) {
    	HttpGet get = null;
    	String result = null;
		try {
            // 向服务器端发送get请求，得到返回的结果
    		get = new HttpGet(url);
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
			// Connect and read timeouts are both 15 seconds.
			params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000); 
			HttpConnectionParams.setSocketBufferSize(params, 15000);
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "vipsPush");
            HttpResponse response = client.execute(get);
    		result = EntityUtils.toString(response.getEntity(),"UTF-8");
            if (response.getStatusLine().getStatusCode() != 200) {
            	result = null;
            }
	
		} catch (Exception ex) {
	    	VendorLog.logException("vendor", ex);
		} finally {
			// Releases the connection whether the request succeeded or failed.
			if (get != null) {
	            get.abort();
			}
		}
    	
		return result;
	}
	
	private static boolean checkNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = (networkInfo != null && networkInfo.isConnected());
		MyLog.debug(NotificationManage.class, "Connectivity changed: connected="
				+ isConnected);
		return isConnected;
	}
	
	/**
	 * Returns at once when no network is connected; otherwise fetches on a new thread, so the lock
	 * covers only starting the thread and not the request.
	 */
	public static synchronized void fetchNotification(final Context context) {
		if (checkNetwork(context)) {
			new Thread(new Runnable() {
				public void run() {
					String messageUrl = getMessageUrl(context);
					String result = doGet(messageUrl);
					if (result != null) {
						messageArrived(context, result);
					}
				}
			}).start(); 
		}
	}
	
	/**
	 * 处理收到的推送数据；数据为空时返回真
	 */
	static boolean messageArrived(Context context, String data) {
		initHandler(context);// every service that receives a push can delay it, with or without a screen
		// Returns true for empty data or when handling throws, and false otherwise, including when
		// the message was only scheduled; readStore drops a stored group when this is true.
		boolean error = false;
		try {
			HttpPushMessage message = paresJson(data);
			// paresJson returns null for null, empty, {} or [] input.
			if (message == null) {
				return true;
			}
			switch (message.getType()) {
			case PUSH_DELETE_GROUP:
				String value = message.getValue();
				// Cancels the delayed show that schedule queued under this group's hash, then
				// removes the group's stored payload.
				handler.removeMessages(value.hashCode());
				modifyStoreByGroupId(context, value, null);
				MqttService.log("清除group_id为" + value + "的消息");
				break;
			case PUSH_DELETE_ALL:
				// A null token removes every pending message and callback on the handler.
				handler.removeCallbacksAndMessages(null);
				SharedPreferences prefs = context.getSharedPreferences(
						PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
				// Takes the class lock that the static synchronized modifyStoreByGroupId also
				// holds, so a concurrent edit cannot write the old map back after this removal.
				synchronized (NotificationManage.class) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.remove(PREFERENCES_KEY_STORE_MESSAGE);
					edit.commit();
				}
				MqttService.log("清除所有消息");
				break;
			default: 
				// Its return value is ignored here.
				afterGetExtraData(context, message, data);
				VendorLog.debug("push message", "message : " + data);
				break;
			}
		} catch (Exception ex) {
			VendorLog.logException("vendor", ex);
			error = true;
		}
		return error;
	}

	/**
	 * Parses only the first array element; input that is not a JSON array throws JSONException.
	 * When custom_property is present, it is parsed as a JSON object such as
	 * {"type":98,"value":"g1"} that supplies the type and value; otherwise the type stays as
	 * parsed.
	 */
	public static HttpPushMessage paresJson(String data) throws JSONException {
		HttpPushMessage message = null;
		if (data != null && !"".equals(data) && !"{}".equals(data.trim())
				&& !"[]".equals(data.trim())) {
			JSONArray array = new JSONArray(data);
			message = (HttpPushMessage) JsonUtils.parseJson2Obj(array.get(0)
					.toString(), HttpPushMessage.class);
			if (!Utils.isNull(message.getCustom_property())) {
				JSONObject json_property;
				json_property = new JSONObject(message.getCustom_property());
				message.setType(json_property.getInt("type"));
				message.setValue(json_property.getString("value"));
			}
		}
		return message;
	}

	/**
	 * Reads, changes and writes the group map under the class lock. A null string removes the
	 * group key, because org.json put with a null value removes the mapping; for example,
	 * {"a":"[...]"} with groupId a and null becomes {}. A non-null string adds or replaces the
	 * entry.
	 */
	private static synchronized void modifyStoreByGroupId(Context context, String groupId,
			String string) throws JSONException {
		SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		String prevJson = prefs.getString(PREFERENCES_KEY_STORE_MESSAGE,"{}");
		JSONObject jsonObject = new JSONObject(prevJson);
		jsonObject.put(groupId, string);
		String json = jsonObject.toString();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREFERENCES_KEY_STORE_MESSAGE, json);
		edit.commit();
		MqttService.log("当前存诸： " + json);
	}
	
	@SuppressWarnings("unchecked")
	public static void readStore(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
			String jsonObject = prefs.getString(PREFERENCES_KEY_STORE_MESSAGE, "{}");
			JSONObject jObject = new JSONObject(jsonObject);
			Iterator<String> keys = jObject.keys();
			while (keys.hasNext()) {
				String groupId = keys.next();
				boolean showed = messageArrived(context, (String)jObject.get(groupId));
				// True means an empty payload or a failure, so the entry is removed. A due message
				// shown now returns false and stays stored; isDuplicate blocks it on a later
				// replay.
				if (showed) {
					modifyStoreByGroupId(context, groupId, null);
				}
				String s = "读取到消息，id：" + groupId + "。showed: " + showed;
				MqttService.log(s);
			}
		} catch (JSONException j) {
			VendorLog.logException("vendor", j);
		}
	}
	
	/**
	 * Keeps one pending group for each message type: a new group for a type cancels the previous
	 * group's queued show and stored payload. The same group id again leaves everything as it is.
	 */
	private static void updateMessageTypeMapGroupId(Context context, int type,
			String groupId) throws JSONException {
		SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		String currentGroupId = prefs.getString(
				PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + type, null);
		if (currentGroupId != null && !currentGroupId.equals(groupId)) {
			handler.removeMessages(currentGroupId.hashCode());
			modifyStoreByGroupId(context, currentGroupId, null);
			String s = "覆盖group_id为" + currentGroupId + "的消息";
			MqttService.log(s);
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + type, groupId);
		edit.commit();
	}
	
	public static synchronized void register(Context context) {
		// A getNetWork result of 0 clears the registered flag; any other result registers on
		// REG_PLAT_VIP with no regid.
		if (Utils.getNetWork(context) == 0) {
			PreferencesUtils
			.addConfigInfo(context, REGISTERED, false);//没有联上时注销
		    MqttService.log("无网络，无法注册");
		} else {
		    MqttService.log("注册");
	        register(context, true, REG_PLAT_VIP,null);
		}
	}

	public static synchronized void register(Context context, boolean register) {
		register(context, register, REG_PLAT_VIP, null);
	}
	
	public static synchronized void register(final Context context,
			final boolean register, final int regPlat, final String regid) {
		// Sends the request on a new thread. The registered flag is set only after a successful
		// register on REG_PLAT_VIP, and unregistering never clears it.
		new Thread(new Runnable() {
			public void run() {
				String url = register ? registerUrl(context, 1, regPlat, regid)
						: unregisterUrl(context, 1);
				if (doGet(url) != null && register && regPlat == REG_PLAT_VIP) {
					PreferencesUtils.addConfigInfo(context, REGISTERED, true);
				}
			}
		}).start();
	}
	
	private static boolean getAcceptNotice() {
		return isAcceptNotice;
	}
	
	public static void setAcceptNotice(boolean isAcceptNotice) {
		NotificationManage.isAcceptNotice = isAcceptNotice;
	}
	
	public static String registerUrl(Context context, Integer status,
			int regPlat, String regid) {
		// Uses the session user name, obtained through getUserName, as the user id.
		String auth_token = getUserName(context);
		return getUrl(context, auth_token, status, regPlat, regid);
	}
	
	public static String unregisterUrl(Context context, Integer status) {
		// Unregistration sends user id 0 with REG_PLAT_VIP and no regid.
		String auth_token = "0";
		return getUrl(context, auth_token, status, REG_PLAT_VIP, null);
	}
	
	private static String getMessageUrl(Context context) {
		String mid = getMid(context);
		String appName = getAppName(context);
		// Query parameters are appended directly to this base link, so the base supplies the
		// separator.
		String halve = Constants.NOTIFICATION_RECEIVE_LINK;
		halve += "devicetoken=" + encode(mid);
		halve += "&appname=" + encode(appName);
		return halve;
	}
	
	public static String getMid(Context context) {
		return PreferencesUtils.getValueByKey(context,
				"REGIST_PARAM_MID", String.class);
	}

	public static String getUrl(Context context, String userId,
			Integer status, int regPlat, String regid) {
		String mid = getMid(context);
		String warehouse = getWareHouse(context);
		String appName = getAppName(context);
		String channelId = getChannelId(context);
		String vipruid = getVipruid(context);
		// A stored vipruid that is the literal text null becomes empty. Other missing values stay
		// null after encode, and string concatenation writes them into the URL as the text null.
		if ("null".equals(vipruid)) {
			vipruid = "";
		}
		userId = encode(userId);
		mid = encode(mid);
		warehouse = encode(warehouse);
		channelId = encode(channelId);
		vipruid = encode(vipruid);
		appName = encode(appName);
		regid = encode(regid);
		String halve = Constants.NOTIFICATION_REGISTER;

		String appVersionCode = getAppversionCode(context);
		halve += "app_name=" + appName;
		halve += "&app_version=" + appVersionCode;
		halve += "&user_id=" + userId;
		halve += "&device_token=" + mid;
		halve += "&status=" + status;
		halve += "&warehouse=" + warehouse;
		// Build values use the one-argument URLEncoder.encode, which uses the platform default
		// charset.
		String nameManufacturer = URLEncoder.encode(android.os.Build.MANUFACTURER);
		String reduceDevice = URLEncoder.encode(android.os.Build.MODEL);
		halve += "&manufacturer=" + nameManufacturer;
		halve += "&device=" + reduceDevice;
		halve += "&os_version=" + android.os.Build.VERSION.SDK_INT;
		halve += "&channel=" + channelId;
		halve += "&vipruid=" + vipruid;
		halve += "&regPlat=" + regPlat;
		halve += "&regid=" + regid;
		return halve;
	}

	public static String getAppVersionName(Context context) {
		return "achievo_ad";
	}

	/**
	 * Returns the package versionName, or an empty string if the lookup throws.
	 */
	private static String getAppversionCode(Context context) {
		String appVersionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersionName = pi.versionName;
			if (appVersionName == null) {
				appVersionName = null;
			}
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
		return appVersionName;
	}

	private static boolean needGetPushMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		long timeWhenLastGet = prefs.getLong(LAST_GET_TIME, -1);
		long spendTime = SystemClock.elapsedRealtime() - timeWhenLastGet;
		String s = "距离上次读模式经过" + spendTime + "毫秒";
		MqttService.log(s);
		// Refreshes when nothing was ever fetched (-1), when more than 7,200,000 ms (two hours)
		// have passed, or when the difference is negative because elapsedRealtime restarts at
		// boot.
		return spendTime > 2 * 60 * 60 * 1000L || spendTime < 0 || timeWhenLastGet == -1;
	}
	
	private static void getPushModeFromServer(final Context context) {
		new Thread() {
			public void run() { 
				// Stores the response body unchanged as the mode; a failed request leaves the old
				// mode in place.
				String mode = doGet(Constants.NOTIFICATION_GET_PUSH_MODE);
				if (mode != null) {
					String s = "获取到PUSH模式 ： " + Constants.NOTIFICATION_GET_PUSH_MODE + ", " + mode;
					MqttService.log(s);
					SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(PUSH_MODE, mode);
					editor.commit();
				}
			}
		}.start();
	}
	
	private static String getPushMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_MULTI_PROCESS);
		// The fetch time is stamped before the request starts, so calls in the next two hours do
		// not fetch again even if this request fails. The mode returned is the cached one, and the
		// new result only affects later calls; the default is auto.
		if (needGetPushMode(context)) {
			MqttService.log("从服务器读模式");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(LAST_GET_TIME, SystemClock.elapsedRealtime());
			editor.commit();
			getPushModeFromServer(context);
		}
		return prefs.getString(PUSH_MODE, PUSH_MODE_AUTO);
	}

	public static  void startPushService(Context context) {
		// Needs setAcceptNotice(true) and a network. It registers again if the registered flag is
		// not set, then starts the pull service when the mode is pull and the MQTT service for any
		// other value, including the default auto.
		boolean isPullMode = true;
		if (NotificationManage.getAcceptNotice()) {
			Intent intent = new Intent();
			if (Utils.getNetWork(context) == 0) {
				MqttService.log("无网络");
			} else {
				if (!(Boolean)PreferencesUtils.getValueByKey(context, REGISTERED, Boolean.class)) {
					MqttService.log("重新注册");
					NotificationManage.register(context);
				}
				if (getPushMode(context).equals(PUSH_MODE_PULL)) {
					isPullMode = true;
					MqttService.log("强制使用pull模式");
				} else {
					MqttService.log("非wap 网络， 使用push模式，开始建立长连接...");
					isPullMode = false;
				}
				if (isPullMode) { 
					intent.setAction("com.jalsalia.pushClient.REGISTER");
					intent.setClass(context, VipsHttpPushService.class);
				} else {
					intent.setClass(context, MqttService.class);
				}
				context.startService(intent);
			}
		}
	}
	
	private static String encode(String ss) {
		// Passes null through unchanged instead of throwing.
		if (ss != null) {
			return java.net.URLEncoder.encode(ss);
		} else {
			return null;
		}
	}

	public static String getBroadcastMsgReceived(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"BROADCAST_NOTIFICATION_MESSAGE_ARRIVED", String.class);
	}
	
	public static void setBroadcastMsgReceived(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context,
				"BROADCAST_NOTIFICATION_MESSAGE_ARRIVED", intentString);
	}
	
	/**
	 * 服务器域名
	 */
	public static void setNotificationBaseUrl(Context context, String intentString) {
		// Updates the running SdkConfig and also saves the value for getNotificationBaseUrl.
		SdkConfig.self().setNotificationBaseUrl(intentString);
		PreferencesUtils.addConfigInfo(context,
				"NOTIFICATION_BASE_URL", intentString);
	}

	public static String getNotificationBaseUrl(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"NOTIFICATION_BASE_URL", String.class);
	}
	
	/**
	 * 仓库
	 */
	public static void setWareHouse(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context,
				"REGIST_PARAM_WARE_HOUSE", intentString);
	}

	public static String getWareHouse(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"REGIST_PARAM_WARE_HOUSE", String.class);
	}

	/**
	 * 频道
	 */
	public static void setChannelId(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context,
				"REGIST_PARAM_CHANNEL_ID", intentString);
	}

	public static String getChannelId(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"REGIST_PARAM_CHANNEL_ID", String.class);
	}

	/**
	 * 设备号
	 */
	public static void setMid(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context, "REGIST_PARAM_MID",
				intentString);
	}

	/**
	 * vipruid
	 */
	public static void setVipruid(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context,
				"REGIST_PARAM_VIPRUID", intentString);
	}

	public static String getVipruid(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"REGIST_PARAM_VIPRUID", String.class);
	}

	/**
	 * 会话用户名
	 */
	public static void setSessionUserName(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context, "SESSION_USER_NAME",
				intentString);
	}

	public static String getSessionUserName(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"SESSION_USER_NAME", String.class);
	}

	private static String getUserName(Context context) {
		// Falls back to 0 only when the lookup throws; a missing stored name is returned as null.
		String user_id = "0";
		try {
			user_id = getSessionUserName(context);
		} catch (Exception e) {
			user_id = "0";
		}
		return user_id;
	}

	/**
	 * 应用名称
	 */
	public static void setAppName(Context context, String intentString) {
		PreferencesUtils.addConfigInfo(context, "REGIST_PARAM_APP_NAME",
				intentString);
	}

	public static String getAppName(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"REGIST_PARAM_APP_NAME", String.class);
	}

	private static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * mqtt host
	 */
	public static void setNotificationMqttHost(Context context, String intentString) {
		// Updates the running SdkConfig and also saves the value for getNotificationMqttHost.
		SdkConfig.self().setNotificationMqttHost(intentString);
		PreferencesUtils.addConfigInfo(context,
				"NOTIFICATION_MQTT_HOST", intentString);
	}

	public static String getNotificationMqttHost(Context context) {
		return (String) PreferencesUtils.getValueByKey(context,
				"NOTIFICATION_MQTT_HOST", String.class);
	}
	
	public static void shutdownPush(Context context) {
		// Sends the SHUTDOWN action as a broadcast to any receiver registered for it.
		Intent intent = new Intent(NotificationManage.SHUTDOWN);
		context.sendBroadcast(intent);
	}
}
