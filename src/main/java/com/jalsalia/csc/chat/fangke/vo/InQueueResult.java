/*
 * Holds the queue call's outcome; with no accessors, only reflection reads it.
 */
package com.jalsalia.csc.chat.fangke.vo;

/**
 * 访客排队结果，排队接口返回的JSON.
 */
public class InQueueResult {

	private boolean success;
	private String chatId;
	private String msg;
}
