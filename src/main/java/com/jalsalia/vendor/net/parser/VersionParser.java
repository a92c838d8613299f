/*
 * Reads a version-check reply into ResultData, adding an UpdateData built from data.android when
 * that entry is present. Each field is copied only when it is non-null and non-empty.
 */
package com.jalsalia.vendor.net.parser;

import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.net.model.UpdateData;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息的解析类
 */
public class VersionParser {

	/**
	 * Returns null when response is not JSON. If data exists but has no android entry, the result
	 * carries only code and msg. A later JSONException is logged and the result is returned
	 * without update data.
	 */
	public ResultData parseVersion(String response) {
		ResultData resultData = null;
		JSONObject result = null;
		try {
			result = new JSONObject(response);

			resultData = new ResultData();

			if (!result.isNull("code")
					&& !StringUtils.isEmpty(result.getString("code"))) {
				String code = result.getString("code");
				resultData.setCode(code);
			}

			if (!result.isNull("msg")
					&& !StringUtils.isEmpty(result.getString("msg"))) {
				resultData.setMessage(result.getString("msg"));
			}

			if (!result.isNull("data")
					&& !StringUtils.isEmpty(result.getString("data"))) {
				String dataStr = result.getString("data");
				JSONObject data = new JSONObject(dataStr);
				JSONObject android = null;
				if (!data.isNull("android")
						&& !StringUtils.isEmpty(data.getString("android"))) {
					String androidStr = data.getString("android");
					android = new JSONObject(androidStr);
				} else {
					return resultData;
				}
				UpdateData updateData = new UpdateData();
				if (!android.isNull("version")
						&& !StringUtils.isEmpty(android.getString("version")))
					updateData.setVersion(android.getString("version"));
				if (!android.isNull("h5Version")
						&& !StringUtils.isEmpty(android.getString("h5Version")))
					updateData.setH5Version(android.getString("h5Version"));
				// versionCode text is converted to a number with StringUtils.parseInt.
				if (!android.isNull("versionCode")
						&& !StringUtils.isEmpty(android
								.getString("versionCode")))
					updateData.setVersionCode(StringUtils.parseInt(android
							.getString("versionCode")));
				if (!android.isNull("desc")
						&& !StringUtils.isEmpty(android.getString("desc")))
					updateData.setDesc(android.getString("desc"));
				if (!android.isNull("url")
						&& !StringUtils.isEmpty(android.getString("url")))
					updateData.setUrl(android.getString("url"));
				if (!android.isNull("h5Url")
						&& !StringUtils.isEmpty(android.getString("h5Url")))
					updateData.setH5Url(android.getString("h5Url"));
				// Only the text 1 marks a forced update; any other non-empty value clears it, and
				// a missing value leaves UpdateData's default.
				if (!android.isNull("mustUpdate")
						&& !StringUtils.isEmpty(android
								.getString("mustUpdate"))) {
					String mustUpdate = android.getString("mustUpdate");
					if (!StringUtils.isEmpty(mustUpdate)
							&& "1".equalsIgnoreCase(mustUpdate)) {
						updateData.setMustUpdate(true);
					} else {
						updateData.setMustUpdate(false);
					}
				}
				resultData.setData(updateData);
			}

		} catch (JSONException e) {
			VendorLog.logException("vendor", e);
		}

		return resultData;
	}
}
