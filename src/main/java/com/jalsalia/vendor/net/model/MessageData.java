/*
 * Carries one message's id, title, content and date with a plain getter and setter per field;
 * being Serializable lets it travel as an Intent extra.
 */
package com.jalsalia.vendor.net.model;

import java.io.Serializable;

/**
 * One message as passed to the message detail page (extra "messageData").
 */
public class MessageData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form readable across builds, instead of
	 * relying on one the runtime computes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
