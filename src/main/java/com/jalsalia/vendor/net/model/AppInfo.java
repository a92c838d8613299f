/*
 * Holds app details: an int level plus name, title, url and content strings, with plain getters
 * and setters and no validation. level reads 0 until set, and the strings read null.
 */
package com.jalsalia.vendor.net.model;

public class AppInfo {

	private int level;

	private String name;
	private String title;
	private String url;
	private String content;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}
