/*
 * Process-wide singleton holding the SDK debug flag, session user name and context, set through
 * chained setters that all return the one instance. The notification base URL and MQTT host
 * getters read their values from AppContext.
 */
package com.jalsalia.sdk.util;

import android.content.Context;

import com.jalsalia.vendor.app.AppContext;

public class SdkConfig
{
	/**
	 * Defaults to off, so MyLog prints nothing until setDebug(true) is called.
	 */
	private boolean debug = false;
	private String  user_id;
	private Context context = null;
	/**
	 * Created eagerly when the class loads, so self() never returns null.
	 */
	private static final SdkConfig self = new SdkConfig();
	
	private SdkConfig()
	{
	}
	
	public static SdkConfig self()
	{
		return self;
	}
	
	public Context getContext()
	{
		return context;
	}
	public String getSessionUserName()
	{
		return user_id;
	}
	public SdkConfig setSessionUserName(String user_session)
	{
		this.user_id = user_session;
		// self() is this same instance, which lets calls chain, e.g.
		// self().setDebug(true).setContext(ctx).
		return self();
	}
	
	public SdkConfig setContext(Context context)
	{
		this.context = context;
		return self();
	}
	
	public boolean isDebug() 
	{
		return debug;
	}

	public SdkConfig setDebug(boolean debug)
	{
		this.debug = debug;
		return self();
	}
	
	public String getNotificationBaseUrl(){
		
		return AppContext.getNotificationBaseUrl();
	}
	
	public String getNotificationMqttHost()
	{
		
		return AppContext.getNotificationMqttHost();
	}

	private String notificationBaseUrl;
	private String notificationMqttHost;
	

	public SdkConfig setNotificationBaseUrl(String notificationBaseUrl)
	{
		this.notificationBaseUrl = notificationBaseUrl;
		return self();
	}
	
	public SdkConfig setNotificationMqttHost(String notificationMqttHost)
	{
		this.notificationMqttHost = notificationMqttHost;
		return self();
	}
	

}
