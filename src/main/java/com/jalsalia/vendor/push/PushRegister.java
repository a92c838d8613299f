/*
 * Sets up the push SDK and sends two reports to the push server: device registration and message
 * opened. Each report builds a map of device and app fields and passes it to HttpRequestHelper
 * with this object as callback. Tag 1 marks registration and tag 2 marks message opened, the same
 * tags the callbacks switch on. Both callbacks ignore every result.
 */
package com.jalsalia.vendor.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class PushRegister implements RequestCallback {

    /**
     * No branch does anything, so success responses are dropped whatever the tag.
     */
    @Override
    public void onSuccess(int tag, String data) {

        switch (tag) {

            case 0x01:// 下行设备注册接口
                break;

            case 0x02:// 消息点击上报接口
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int tag, String error) {

        switch (tag) {

            case 0x01:// 下行设备注册接口
                break;

            case 0x02:// 消息点击上报接口
                break;

            default:
                break;
        }
    }

    /**
     * Every setting is passed to NotificationManage before startPushService, so the service starts
     * with the base URL, MQTT host, app name, device token as mid and user id already set. Channel
     * id and warehouse are left null.
     */
    public void registerPush(Context context) {

        String appName = context.getResources().getString(R.string.app_name);

        String deviceToken = String.valueOf(DeviceUtils.getDeviceToken(context,
                appName));

        // 推送SDK配置参数
        NotificationManage.setNotificationBaseUrl(context,
                AppContext.getBaseUrl());// 推送服务接口根目录地址

        NotificationManage.setNotificationMqttHost(
                context, AppContext.getMqttHost());// MQTT服务主机地址

        NotificationManage.setAcceptNotice(true);// 是否开通推送

        NotificationManage.setAppName(context, appName);// 应用名称

        NotificationManage.setChannelId(context, null);// 渠道id

        NotificationManage.setMid(context, deviceToken);// 用户标识ID, Android
        // app取设备id

        NotificationManage.setVipruid(context, VendorPrefs.getUserId());

        NotificationManage.setWareHouse(context, null);// 仓库

        NotificationManage.setBroadcastMsgReceived(context,
                "BROADCAST_MESSAGE_ARRIVEDcom.jalsalia.vendor");// 接收消息广播

        NotificationManage.startPushService(context);
    }

    /**
     * The device token is derived from the app name, as in registerPush, so the report names the
     * same device the SDK was given.
     */
    public void reportMessageOpened(Context context, HttpPushMessage message) {
        String appName = context.getResources().getString(R.string.app_name);
        String deviceToken = String.valueOf(DeviceUtils.getDeviceToken(context,
                appName));

        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("push_id", message.getPush_id());
        headMap.put("device_token", deviceToken);
        headMap.put("app_name", appName);
        headMap.put("group_id", message.getGroup_id());
        HttpRequestHelper.getRequest(context, 2, AppContext.getBaseUrl(), "/apns/message_open?", headMap, null, this);
    }

    public void registerDevice(Context context, String userId, String status,
                               String warehouse, String vipruid) {
        String appName = context.getResources().getString(R.string.app_name);
        String deviceToken = String.valueOf(DeviceUtils.getDeviceToken(context,
                appName));

        String appVersion = AppContext.getAppVersion();
        // The system ANDROID_ID is sent as mars_cid, separate from the device token.
        String marsCid = Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("app_name", appName);
        headMap.put("app_version", appVersion);
        headMap.put("user_id", userId);
        headMap.put("device_token", deviceToken);
        headMap.put("mars_cid", marsCid);
        headMap.put("status", status);
        headMap.put("warehouse", warehouse);
        headMap.put("manufacturer", android.os.Build.MANUFACTURER);
        headMap.put("device", android.os.Build.MODEL);
        // The OS version is sent as the numeric API level, for example 23, not the release name.
        headMap.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        // HashMap accepts a null value, so channel is put in the map as a key holding null.
        headMap.put("channel", null);
        headMap.put("vipruid", vipruid);
        HttpRequestHelper.getRequest(context, 1, AppContext.getBaseUrl(), "/apns/device_reg?", headMap, null, this);
    }
}
