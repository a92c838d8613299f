/*
 * Turns login replies into ResultData and LoginData, and records the session in VendorPrefs and
 * AppConfig. parseResponse reads the outer code, msg and data fields and hands data to
 * parseVendorInfo. Only after that call returns does it store the raw data string as the session.
 * parseVendorInfo first resets the permission flags, then copies each non-empty field into
 * LoginData and, for many fields, into VendorPrefs, committing once at the end. The AppConfig KPI
 * flags it sets decide which tabs KPIListActivity shows.
 */
package com.jalsalia.vendor.net.parser;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.model.LoginData;
import com.jalsalia.vendor.net.model.ResultData;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorInfoParser {
	/**
	 * Single shared instance, created by getInstance on its first call.
	 */
	private static VendorInfoParser instance = null;
	/**
	 * Top-level permission name that turns on vouchers.
	 */
	private String voucherPermission = "voucherExchange";

	private VendorInfoParser() {
	}

	public static VendorInfoParser getInstance() {
		if (instance == null) {
			instance = new VendorInfoParser();
		}
		return instance;
	}

	/**
	 * Reads one session object. The flags are cleared first, so a session without a permission
	 * leaves it off rather than keeping a value from an earlier login. A field that is null or
	 * empty is skipped, and its VendorPrefs entry is then not written.
	 */
	private LoginData parseVendorInfo(String session) throws JSONException {


		AppConfig.voucherEnabled = false;
		AppConfig.workOrderEnabled = false;
		AppConfig.jitKpiEnabled = false;
		AppConfig.popKpiEnabled = false;
		
		
		// VendorPrefs must be set up before any setter, so it is initialised here from the
		// application context when not ready.
		if(!VendorPrefs.isReady()){
			VendorPrefs.init(AppContext.getContext());
		}
		VendorPrefs.setVoucherPermission(false);
		
		
		JSONObject datas = new JSONObject(session);
		LoginData loginData = new LoginData();
		if (!datas.isNull("vendorCode")
				&& !StringUtils.isEmpty(datas.getString("vendorCode"))) {
			loginData.setVendorCode(datas.getString("vendorCode"));
			VendorPrefs.setVendorCode(loginData.getVendorCode());
		}
		if (!datas.isNull("businessDept")
				&& !StringUtils.isEmpty(datas.getString("businessDept"))) {
			loginData.setBusinessDept(datas.getString("businessDept"));
		}
		if (!datas.isNull("vendorName")
				&& !StringUtils.isEmpty(datas.getString("vendorName"))) {
			String vendorNameStr = datas.getString("vendorName");
			loginData.setVendorName(vendorNameStr);
			VendorPrefs.setVendorName(vendorNameStr);
		}
		// permission is a JSON array string of {sName, nodes} objects, where nodes lists child
		// permissions by sName. workOrder needs a child named createWorkOrder, voucherExchange
		// needs no children, and vendorKpi enables JIT or POP for a child jitKpi or popKpi. An
		// error in this array is logged and stops the scan, and flags set before it stay set.
		if (!datas.isNull("permission")
				&& !StringUtils.isEmpty(datas.getString("permission"))) {
			loginData.setPermissions(datas.getString("permission"));
			VendorPrefs.setPermission(datas.getString("permission"));
			try {
				JSONArray mJSONArray = new JSONArray(loginData.getPermissions());
				for (int index = 0; index < mJSONArray.length(); index++) {
					JSONObject mJsonObject = mJSONArray.optJSONObject(index);
					String sName = null;
					JSONArray nodes = null;

					if (mJsonObject != null) {
						sName = mJsonObject.optString("sName");
						nodes = mJsonObject.optJSONArray("nodes");

						if (sName != null) {
							String sonName = null;
							// Only one createWorkOrder child is needed, so the scan stops at the
							// first one.
							if (sName.equals("workOrder") && nodes != null) {
								for (int i = 0; i < nodes.length(); i++) {
									sonName = nodes.optJSONObject(i).optString(
											"sName");
									if (sonName != null
											&& "createWorkOrder".equals(sonName)) {
										AppConfig.workOrderEnabled = true;
										break;
									}
								}

							} else if (sName.equals(voucherPermission)) {
								AppConfig.voucherEnabled = true;
								VendorPrefs.setVoucherPermission(true);
							}else if("vendorKpi".equals(sName) && nodes != null){
								// Unlike workOrder, every child is read, since both KPI types can
								// be granted together.
								for (int i = 0; i < nodes.length(); i++) {
									sonName = nodes.optJSONObject(i).optString(
											"sName");
									if("jitKpi".equals(sonName)){
										AppConfig.jitKpiEnabled = true;
									}else if("popKpi".equals(sonName)){
										AppConfig.popKpiEnabled = true;
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
			} catch (NullPointerException e) {
				VendorLog.logException("vendor", e);
			}

		}
		if (!datas.isNull("type")
				&& !StringUtils.isEmpty(datas.getString("type"))) {
			loginData.setType((datas.getString("type")));
			// type must be numeric text; Integer.parseInt throws NumberFormatException for
			// anything else.
			VendorPrefs.setAccountType(Integer.parseInt((loginData.getType())));
		}
		if (!datas.isNull("vendorId")
				&& !StringUtils.isEmpty(datas.getString("vendorId"))) {
			loginData.setVendorId((datas.getString("vendorId")));
			VendorPrefs.setVendorId(loginData.getVendorId());
		}

		// permissionApp is a JSON object string whose values are read as strings into a map.
		// LoginData gets its own copy, so clearing the temporary map afterwards leaves that copy
		// intact.
		if (!datas.isNull("permissionApp")
				&& !StringUtils.isEmpty(datas.getString("permissionApp"))) {
			String permissionAppStr = datas.getString("permissionApp");
			JSONObject permissionApp = new JSONObject(permissionAppStr);
			HashMap<String, String> permissionAppMap = new HashMap<String, String>();
			Iterator<String> strs = permissionApp.keys();
			while (strs.hasNext()) {
				String keyStr = strs.next();
				String valueStr = permissionApp.getString(keyStr);
				permissionAppMap.put(keyStr, valueStr);
			}
			loginData.setPermissionApp(new HashMap<String, String>(permissionAppMap));

			if (permissionAppMap.size() > 0) {
				permissionAppMap.clear();
			}
		}
		if (!datas.isNull("time")
				&& !StringUtils.isEmpty(datas.getString("time"))) {
			loginData.setTime((datas.getLong("time")));
		}
		if (!datas.isNull("groupIds")
				&& !StringUtils.isEmpty(datas.getString("groupIds"))) {
			loginData.setGroupIds((datas.getString("groupIds")));
		}
		if (!datas.isNull("token")
				&& !StringUtils.isEmpty(datas.getString("token"))) {
			loginData.setToken((datas.getString("token")));
			VendorPrefs.setToken(loginData.getToken());
		}
		if (!datas.isNull("shopId")
				&& !StringUtils.isEmpty(datas.getString("shopId"))) {
			loginData.setShopId((datas.getString("shopId")));
		}
		if (!datas.isNull("userId")
				&& !StringUtils.isEmpty(datas.getString("userId"))) {
			loginData.setUserId((datas.getString("userId")));
			VendorPrefs.setUserId(datas.getString("userId"));
		}
		if (!datas.isNull("userName")
				&& !StringUtils.isEmpty(datas.getString("userName"))) {
			loginData.setUserName((datas.getString("userName")));
			VendorPrefs.setUserName(loginData.getUserName());
		}
		if (!datas.isNull("vendorType")
				&& !StringUtils.isEmpty(datas.getString("vendorType"))) {
			loginData.setVendorType((datas.getString("vendorType")));
			VendorPrefs.setVendorType(loginData.getVendorType());
		}
		if (!datas.isNull("businessAssistant")
				&& !StringUtils.isEmpty(datas.getString("businessAssistant"))) {
			loginData.setBusinessAssistant((datas
					.getString("businessAssistant")));
		}
		
		if (!datas.isNull("sessionId")
				&& !StringUtils.isEmpty(datas.getString("sessionId"))) {
			loginData.setUserId((datas.getString("sessionId")));
			VendorPrefs.setSessionId(datas.getString("sessionId"));
		}
		
		
		if (!datas.isNull("__token__")
				&& !StringUtils.isEmpty(datas.getString("__token__"))) {
			VendorPrefs.setTokenJson((datas.getString("__token__")));
		}
		
		
		if (!datas.isNull("userNickname")
				&& !StringUtils.isEmpty(datas.getString("userNickname"))) {
			VendorPrefs.setUserNickname((datas.getString("userNickname")));
		}
		
		// One commit writes all the preference changes made above.
		VendorPrefs.commit();

		return loginData;
	}

	/**
	 * Returns null only when response is not a JSON object; otherwise the result holds whichever
	 * fields were present. A JSONException while parsing data is logged, and the result is
	 * returned as filled so far, without data and without storing the session.
	 */
	public ResultData parseResponse(String response) {
		JSONObject result = null;
		ResultData resultData = null;
		try {
			result = new JSONObject(response);
			resultData = new ResultData();
			// code
			if (!result.isNull("code")
					&& !StringUtils.isEmpty(result.getString("code"))) {
				String code = result.getString("code");
				resultData.setCode(code);
			}
			// msg
			if (!result.isNull("msg")
					&& !StringUtils.isEmpty(result.getString("msg"))) {
				String message = result.getString("msg");
				resultData.setMessage(message);
			}
			// phoneNum
			if (!result.isNull("phoneNum")
					&& !StringUtils.isEmpty(result.getString("phoneNum"))) {
				String type = result.getString("phoneNum");
				resultData.setType(type);
			}
			// deviceId
			if (!result.isNull("deviceId")
					&& !StringUtils.isEmpty(result.getString("deviceId"))) {
				String deviceId = result.getString("deviceId");
				resultData.setMessage(deviceId);
			}
			// data
			if (!result.isNull("data")
					&& !StringUtils.isEmpty(result.getString("data"))) {
				String dataStr = result.getString("data");
				LoginData ld = parseVendorInfo(dataStr);
				// VendorPrefs may already be set up by parseVendorInfo; the check keeps setSession
				// from running before initialisation.
				if(!VendorPrefs.isReady()){
					VendorPrefs.init(AppContext.getContext());
				}
				// Reached only after parseVendorInfo returned without throwing, so only a parsed
				// session is stored.
				VendorPrefs.setSession(dataStr);
				VendorPrefs.commit();
				resultData.setData(ld);
			}

		} catch (JSONException e) {
			VendorLog.logException("vendor", e);
		}
		return resultData;
	}

}
