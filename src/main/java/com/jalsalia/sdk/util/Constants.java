/*
 * Notification endpoints built from SdkConfig; as static fields they are computed once, when this
 * class is first loaded.
 */
package com.jalsalia.sdk.util;

public class Constants
{
	
	public static String NOTIFICATION_MQTT_HOST = SdkConfig.self().getNotificationMqttHost();
	public static String NOTIFICATION_REGISTER  =  SdkConfig.self().getNotificationBaseUrl() + "/apns/device_reg?";
	public static String NOTIFICATION_RECEIVE_LINK = SdkConfig.self().getNotificationBaseUrl() + "/apns/get_single_msg?";
	public static String NOTIFICATION_GET_PUSH_MODE = SdkConfig.self().getNotificationBaseUrl() + "/apns/message_delivery_mode";
}
