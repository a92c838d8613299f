/*
 * Carries update details: version and h5Version strings, an int versionCode, desc, url, h5Url and
 * a mustUpdate flag. version has a setter but no getter, so it can be read only through toString.
 */
package com.jalsalia.vendor.net.model;

public class UpdateData {

	private String version;
	private String h5Version;
	/**
	 * versionCode and mustUpdate read 0 and false when never set.
	 */
	private int versionCode;
	private String desc;
	private String url;
	private String h5Url;
	private boolean mustUpdate;

	public String getH5Version() {
		return h5Version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setH5Version(String h5Version) {
		this.h5Version = h5Version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null one prints as 'null'.
		return "UpdateData{" +
				"version='" + version + '\'' +
				", h5Version='" + h5Version + '\'' +
				", versionCode=" + versionCode +
				", desc='" + desc + '\'' +
				", url='" + url + '\'' +
				", h5Url='" + h5Url + '\'' +
				", mustUpdate=" + mustUpdate +
				'}';
	}
}
