/*
 * Wraps one KFChatClient and passes chat operations through to it: file upload, server speed
 * tests, queue polling, evaluation, going offline, connecting and message sending. Login and
 * device-token calls build their request values here first, hashing the password with MD5 and
 * getting the device token from DeviceUtils keyed by the app name. The static endpoint URLs are
 * computed once, when the class loads, from AppContext's vendor base URL. That base URL must
 * therefore be available before the class is first used.
 */
package com.jalsalia.vendor.chat;

import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.KFChatClient;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.DeviceUtils;
import com.jalsalia.vendor.utils.Md5Util;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class KFChatManager {
	/**
	 * Limit, in milliseconds, for createDevToken and deleteDevToken only; uploadFile and
	 * syncSendMsg take their own timeouts from the caller.
	 */
	private final long timeout = 5000L;
	private static final String clientLoginUrl;
	static final String queueUrl;
	static final String clientInUrl;
	static final String clientInfoUrl;
	static final String uploadImageUrl;
	/**
	 * Unlike the static URLs, this is computed per instance at construction; create and delete
	 * both post to this same endpoint.
	 */
	private final String updateDeviceTokenUrl = AppContext.getVendorUrl() + "/interface/updateDeviceToken.do";
	/**
	 * Every method delegates to this client, which is created in the constructor and not
	 * reassigned anywhere in this class.
	 */
	private KFChatClient client;

	KFChatManager(MessageReceiveListener messageListener, UserInfoStore userInfoStore, CloseListener closeListener) {
		client = new KFChatClient(true, messageListener, userInfoStore, closeListener);
	}

	String uploadFile(String url, File file, long timeout, TimeUnit unit) {
		return client.uploadFile(url, file, timeout, unit);
	}

	PriorityQueue<ServerScoreVo> speedTest(String url, List<ServerScoreVo> chatServers) throws InterruptedException, ExecutionException, TimeoutException {
		return client.speedTest(url, chatServers);
	}

	void sendEvaluation(final MessageStatusListener listener) throws InterruptedException {
		client.sendEvaluation(listener);
	}

	void createQueueTask(final QueueCallBack callBack, final QueueURLVo queueURL, long pollTimeout) {
		client.createQueueTask(callBack, queueURL, pollTimeout);
	}

	void offline(final List<String> closeStations, final MessageStatusListener listener) throws InterruptedException {
		client.offline(closeStations, listener, null);
	}

	boolean isDisconnected() {
		return client.isDisConnect();
	}
	
	/**
	 * Turns IllegalStateException and NullPointerException from the client into a logged failure
	 * and a false result; any other exception still propagates to the caller.
	 */
	public boolean connect(long onlineTimeOut, PriorityQueue<ServerScoreVo> socketQueue) {
		try {
			return client.connect(onlineTimeOut, socketQueue);
		} catch (IllegalStateException e) {
			VendorLog.logException("vendor",e);
		} catch (NullPointerException e) {
			VendorLog.logException("vendor",e);
		}
		return false;
	}

	public boolean syncSendMsg(MessageStatusListener listener, long timeout, TimeUnit unit) throws InterruptedException {
		return  client.syncSendMsg(listener, timeout, unit);
	}

	boolean login(String userName, String password, String verificationCode, String cookie) {
		// The server receives the MD5 hash of the password rather than the typed text.
		String md5Password = Md5Util.md5(password);
		// Wrapping in String.valueOf means a null token is sent as the text "null" instead of
		// leaving the parameter out.
		String deviceToken = String.valueOf(DeviceUtils.getDeviceToken(AppContext
				.getContext(), AppContext.getContext().getResources()
				.getString(R.string.app_name)));
		Map<String, String> params = new HashMap<>();
		params.put("ua_account_num", userName);
		params.put("ua_password", md5Password);
		params.put("verificationCode", verificationCode);
		params.put("deviceToken", deviceToken);
		params.put("Cookie", cookie);
		return client.login(clientLoginUrl, params);
	}

	void disconnectAsync() throws IOException {
		// The caller returns at once and never learns whether disconnecting worked; any exception
		// is only logged on the background thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					client.disConnect(false);
				} catch (final IOException e) {
					VendorLog.logException("vendor",e);
				} catch (Exception e) {
					VendorLog.logException("vendor",e);
				}
			}
		}).start();
	}

	public void shutdown() throws IOException {
		client.shutdownAllTask();
	}

	boolean createDevToken() {
		VendorLog.info("ChatDebug", "createDevToken in ChatFactory");
		// Derived the same way as in login, so registration and login send the token from the same
		// lookup.
		String deviceToken = String.valueOf(DeviceUtils
				.getDeviceToken(AppContext.getContext(), AppContext.getContext()
						.getResources().getString(R.string.app_name)));
		return client.createDevToken(updateDeviceTokenUrl, deviceToken, this.timeout, TimeUnit.MILLISECONDS);
	}

	boolean deleteDevToken() {
		VendorLog.info("ChatDebug", "deleteDevToken in ChatFactory");
		return client.deleteDevToken(updateDeviceTokenUrl, this.timeout, TimeUnit.MILLISECONDS);
	}

	// Chat service endpoints, all relative to the vendor base URL
	static {
		// Set once at class load, so a vendor URL changed afterwards is not seen by these fields.
		clientLoginUrl = AppContext.getVendorUrl() + "/interface!clientMobileLogin.do";
		queueUrl = AppContext.getVendorUrl() + "/inq/getQueue.do";
		clientInUrl = AppContext.getVendorUrl() + "/inq/clientIn.do";
		clientInfoUrl = AppContext.getVendorUrl() + "/client_info.do";
		uploadImageUrl = AppContext.getVendorUrl() + "/image/uploadImage.do";
	}
}
