/*
 * Keeps app-wide login, vendor and settings values in one private SharedPreferences file named
 * "vendor", through static methods. init must run first: it opens the file and one shared editor.
 * Until both exist, setters do nothing and getters return fallback values. Every setter writes one
 * key and commits at once. Login name, password, token, session, chat credentials and the chat
 * account are encrypted with CryptoUtils under one fixed key, and their getters decrypt. An empty
 * value is stored as the empty string and read back without any crypto call.
 */
package com.jalsalia.vendor.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.vendor.utils.CryptoUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

/**
 * 存储全局信息
 * 
 */
public class VendorPrefs {

	/**
	 * Null until init succeeds; getters test it and return their fallback value while it is null.
	 */
	protected static SharedPreferences preferences = null;
	/**
	 * One editor is created by init and reused by every setter; each setter commits right after
	 * its put so the change is written out.
	 */
	protected static SharedPreferences.Editor editor = null;

	/**
	 * 账户类型。
	 * 
	 * @param type
	 */
	public static void setAccountType(int type) {
		// Before init this is a no-op, and getAccountType then reports -1.
		if (editor != null) {
			editor.putInt("ACCOUNT_TYPE", type);
			editor.commit();
		}
	}

	@SuppressLint("CommitPrefEdits")
	public static void init(Context context) {
		// Any exception is logged and swallowed. If edit() throws after the file opens,
		// preferences stays set but editor stays null: getters work, setters do nothing and
		// isReady returns false.
		try {
			preferences = context.getSharedPreferences("vendor", Context.MODE_PRIVATE);
			editor = preferences.edit();
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * 设置客服系统登录的信息。json串经过加密。
	 * 
	 * @param account
	 */
	public static void setChatUaAccount(UAAccount account) {
		if (editor != null) {
			// A null account is saved as the empty string, which getChatUaAccount reads back as
			// null.
			if (account == null) {
				editor.putString("CHAT_UA_ACCOUNT", "");
			} else {
				// The account is serialized to JSON and then encrypted; getChatUaAccount decrypts
				// first and then parses.
				String accountString = JsonUtil2.toJson(account);
				accountString = CryptoUtils.encrypt(accountString, USER_PREFS_KEY);
				editor.putString("CHAT_UA_ACCOUNT", accountString);
			}
			editor.commit();
		}
	}

	/**
	 * 获取客服系统登录的信息。json串经过加密。
	 * 
	 * @return
	 */
	public static UAAccount getChatUaAccount() {
		UAAccount account = null;
		if (preferences != null) {
			String uaAccount = preferences.getString("CHAT_UA_ACCOUNT", "");
			// An empty string means the account was never set, was cleared or was saved as null;
			// decryption is skipped and null is returned.
			if (!StringUtils.isEmpty(uaAccount)) {
				uaAccount = CryptoUtils.decrypt(uaAccount, USER_PREFS_KEY);
				account = JsonUtil2.fromJson(uaAccount, UAAccount.class);
			}
		}
		return account;
	}

	/**
	 * 设置客服首页地址
	 * 
	 * @param url
	 */
	public static void setHomeUrl(String url) {
		if (editor != null) {
			editor.putString("CONFIG_TAG_URL_HOME", url);
			editor.commit();
		}
	}

	/**
	 * 是否有客服功能。
	 * 
	 * @param hasChat
	 */
	public static void setHasChat(boolean hasChat) {
		if (editor != null) {
			editor.putBoolean("CONFIG_TAG_HAS_CHAT", hasChat);
			editor.commit();
		}
	}

	/**
	 * 返回底层存储是否就绪。如果就绪，则可以使用setXXX操作，否则是无操作的。
	 * 
	 * @return
	 */
	public static boolean isReady() {
		// Both fields are needed: preferences serves reads and editor serves writes.
		return (preferences != null && editor != null);
	}

	/**
	 * 设置当前显示语言
	 * 
	 * @param language
	 */
	public static void setLanguage(String language) {
		if (editor != null) {
			editor.putString("APLLICATION_LANGUAGE", language);
			editor.commit();
		}
	}

	/**
	 * 记录是否进入过PO列表。
	 * 
	 * @param isEntered
	 */
	public static void setPoListEntered(boolean isEntered) {
		if (editor != null) {
			editor.putBoolean("IS_ENTER_PO_LIST_BEFORE", isEntered);
			editor.commit();
		}
	}

	/**
	 * 提交信息，如果成功，则返回真。当且仅当就绪后才能返回真。
	 * 
	 * @return
	 */
	public static boolean commit() {
		// Returns the editor's synchronous commit result, or false before init.
		return (editor != null && editor.commit());
	}

	/**
	 * 清空
	 */
	public static void clear() {
		if (editor != null) {
			// Removes every key in the vendor file, including the encrypted login fields. The
			// entered-list flags then read false and the language reads its default.
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * 设置用户名
	 * 
	 * @param userName
	 */
	public static void setUserName(String userName) {
		if (editor != null) {
			// Empty names are written in plain form, so getUserName returns them without calling
			// decrypt.
			if (StringUtils.isEmpty(userName)) {
				editor.putString("LOGIN_USER_NAME", "");
			} else {
				String u = CryptoUtils.encrypt(userName, USER_PREFS_KEY);
				editor.putString("LOGIN_USER_NAME", u);
			}
			editor.commit();
		}
	}

	/**
	 * 记录是否进入过拣货列表。
	 * 
	 * @param isEntered
	 */
	public static void setPickListEntered(boolean isEntered) {
		if (editor != null) {
			editor.putBoolean("IS_ENTER_PICK_LIST_BEFORE", isEntered);
			editor.commit();
		}
	}

	/**
	 * 设置登录返回的token。此token会经过加密
	 * 
	 * @param token
	 */
	public static void setToken(String token) {
		if (editor != null) {
			if (StringUtils.isEmpty(token)) {
				editor.putString("LOGIN_TOKEN", "");
			} else {
				token = CryptoUtils.encrypt(token, USER_PREFS_KEY);
				editor.putString("LOGIN_TOKEN", token);
			}
			editor.commit();
		}
	}

	/**
	 * 用户是否有客服功能。
	 * 
	 * @return
	 */
	public static boolean hasChat() {
		// False both before init and when the flag was never stored.
		return ((preferences != null) && preferences.getBoolean("CONFIG_TAG_HAS_CHAT", false));
	}

	/**
	 * 记录是否进入过发货清单。
	 * 
	 * @param isEntered
	 */
	public static void setDeliveryListEntered(boolean isEntered) {
		if (editor != null) {
			editor.putBoolean("IS_ENTER_DELIVERY_LIST_BEFORE", isEntered);
			editor.commit();
		}
	}

	/**
	 * 设置密码
	 * 
	 * @param password
	 */
	public static void setPassword(String password) {
		if (editor != null) {
			if (StringUtils.isEmpty(password) ) {
				editor.putString("LOGIN_PASSWORD", "");
			} else {
				String p = CryptoUtils.encrypt(password, USER_PREFS_KEY);
				editor.putString("LOGIN_PASSWORD", p);
			}
			editor.commit();
		}
	}

	/**
	 * 是否有优惠券权限
	 * 
	 * @param permission
	 */
	public static void setVoucherPermission(boolean permission) {
		if (editor != null) {
			editor.putBoolean("VOUCHER_PERMISSION", permission);
			editor.commit();
		}
	}

	/**
	 * 获取APP的语言显示
	 * 
	 * @return
	 */
	public static String getLanguage() {
		// The fallback depends on state: the empty string before init, but
		// Language.SIMPLIFIED_CHINESE ("zh-cn") once initialized with no saved language.
		return (preferences == null) ? "" : preferences.getString("APLLICATION_LANGUAGE", Language.SIMPLIFIED_CHINESE);
	}

	/**
	 * 获取TOKEN
	 * 
	 * @return
	 */
	public static String getToken() {
		String token = (preferences == null) ? "" : preferences.getString("LOGIN_TOKEN", "");
		// Only a non-empty stored value is decrypted, so a cleared token comes back as the empty
		// string.
		if (!StringUtils.isEmpty(token)) {
			token = CryptoUtils.decrypt(token,USER_PREFS_KEY);
		}
		return token;
	}

	/**
	 * 设置客服系统登录名称
	 * 
	 * @param username
	 */
	public static void setChatUsername(String username) {
		if (editor != null) {
			if (StringUtils.isEmpty(username)) {
				editor.putString("CHAT_LOGIN_USERNAME", "");
			} else {
				username = CryptoUtils.encrypt(username, USER_PREFS_KEY);
				editor.putString("CHAT_LOGIN_USERNAME", username);
			}
			editor.commit();
		}
	}

	/**
	 * 获取登录的用户名称
	 * 
	 * @return
	 */
	public static String getUserName() {
		String username = (preferences == null) ? "" : preferences.getString("LOGIN_USER_NAME", "");
		if (!StringUtils.isEmpty(username)) {
			username = CryptoUtils.decrypt(username, USER_PREFS_KEY);
		}
		return username;
	}

	/**
	 * 设置客服系统登录密码
	 * 
	 * @param password
	 */
	public static void setChatPassword(String password) {
		if (editor != null) {
			if (StringUtils.isEmpty(password)) {
				editor.putString("CHAT_LOGIN_PASSWORD", "");
			} else {
				password = CryptoUtils.encrypt(password, USER_PREFS_KEY);
				editor.putString("CHAT_LOGIN_PASSWORD", password);
			}
			editor.commit();
		}
	}

	/**
	 * 获取登录的密码
	 * 
	 * @return
	 */
	public static String getPassword() {
		// Before init the password reads as the empty string, the same result as a cleared
		// password.
		String password = (preferences == null) ? "" : preferences.getString("LOGIN_PASSWORD", "");
		if (!StringUtils.isEmpty(password)) {
			password = CryptoUtils.decrypt(password, USER_PREFS_KEY);
		}
		return password;
	}

	/**
	 * 设置登录用户ID。
	 * 
	 * @param userId
	 */
	public static void setUserId(String userId) {
		// User and vendor identifiers are stored in plain text, and their getters return the empty
		// string both before init and when unset.
		if (editor != null) {
			editor.putString("USER_ID", userId);
			editor.commit();
		}
	}

	/**
	 * 获取客服系统登录用户名称
	 * 
	 * @return
	 */
	public static String getChatUsername() {
		String username = (preferences == null) ? "" : preferences.getString("CHAT_LOGIN_USERNAME", "");
		if (!StringUtils.isEmpty(username)) {
			username = CryptoUtils.decrypt(username, USER_PREFS_KEY);
		}
		return username;
	}

	/**
	 * 设置供应商ID
	 * 
	 * @param vendorId
	 */
	public static void setVendorId(String vendorId) {
		if (editor != null) {
			editor.putString("VENDOR_ID", vendorId);
			editor.commit();
		}
	}

	/**
	 * 获取客服系统登录的密码
	 * 
	 * @return
	 */
	public static String getChatPassword() {
		String password = (preferences == null) ? "" : preferences.getString("CHAT_LOGIN_PASSWORD", "");
		if (!StringUtils.isEmpty(password)) {
			password = CryptoUtils.decrypt(password, USER_PREFS_KEY);
		}
		return password;
	}

	/**
	 * 设置供应商代码
	 * 
	 * @param vendorCode
	 */
	public static void setVendorCode(String vendorCode) {
		if (editor != null) {
			editor.putString("VENDOR_CODE", vendorCode);
			editor.commit();
		}
	}

	/**
	 * 设置登录的供应商名称
	 * 
	 * @param vendorName
	 */
	public static void setVendorName(String vendorName) {
		if (editor != null) {
			editor.putString("VENDOR_NAME", vendorName);
			editor.commit();
		}
	}

	/**
	 * 获取登录的用户ID
	 * 
	 * @return
	 */
	public static String getUserId() {
		return (preferences == null) ? "" : preferences.getString("USER_ID", "");
	}

	/**
	 * 设置登录后的session。session经过加密
	 * 
	 * @param session
	 */
	public static void setSession(String session) {
		if (editor != null) {
			if (StringUtils.isEmpty(session)) {
				// The session follows the token's rule: empty input becomes the empty string, and
				// anything else is encrypted first.
				editor.putString("SESSION", "");
			} else {
				session = CryptoUtils.encrypt(session, USER_PREFS_KEY);
				editor.putString("SESSION", session);
			}
			editor.commit();
		}
	}

	/**
	 * 获取供应商ID
	 * 
	 * @return
	 */
	public static String getVendorId() {
		return (preferences == null) ? "" : preferences.getString("VENDOR_ID", "");
	}

	/**
	 * 设置默认的聊天回语
	 * 
	 * @param phrase
	 */
	public static void setDefaultChatPhrase(String phrase) {
		if (editor != null) {
			if (StringUtils.isEmpty(phrase)) {
				editor.putString("DEFAULT_CHAT_PHRASE", "");
			} else {
				// The phrase is stored as given, without encryption, unlike the login fields.
				editor.putString("DEFAULT_CHAT_PHRASE", phrase);
			}
			editor.commit();
		}
	}

	/**
	 * 获取供应商代码
	 * 
	 * @return
	 */
	public static String getVendorCode() {
		return (preferences == null) ? "" : preferences.getString("VENDOR_CODE", "");
	}

	/**
	 * 设置H5 Version
	 * 
	 * @param h5Version
	 */
	public static void setH5Version(String h5Version) {
		if (editor != null) {
			if (StringUtils.isEmpty(h5Version)) {
				editor.putString("H5_VERSION", "");
			} else {
				editor.putString("H5_VERSION", h5Version);
			}
			editor.commit();
		}
	}

	/**
	 * 获取供应商名称
	 * 
	 * @return
	 */
	public static String getVendorName() {
		return (preferences == null) ? "" : preferences.getString("VENDOR_NAME", "");
	}

	/**
	 * 设置sessionID
	 * 
	 * @param sessionId
	 */
	public static void setSessionId(String sessionId) {
		if (editor != null) {
			editor.putString("SESSION_ID", sessionId);
			editor.commit();
		}
	}

	/**
	 * 获取用户身份。
	 * 
	 * @return
	 */
	public static int getAccountType() {
		// -1 is returned both before init and when no type was saved.
		return (preferences == null) ? -1 : preferences.getInt("ACCOUNT_TYPE", -1);
	}

	/**
	 * 设置登录用户权限。
	 * 
	 * @param permission
	 */
	public static void setPermission(String permission) {
		if (editor != null) {
			editor.putString("PERMISSION", permission);
			editor.commit();
		}
	}

	/**
	 * 获取默认聊天回语
	 * 
	 * @return
	 */
	public static String getDefaultChatPhrase() {
		return (preferences == null) ? "" : preferences.getString("DEFAULT_CHAT_PHRASE", "");
	}

	/**
	 * 设置token json串
	 * 
	 * @param json
	 */
	public static void setTokenJson(String json) {
		if (editor != null) {
			// The token JSON is stored unencrypted, unlike the value passed to setToken.
			editor.putString("TOKEN_JSON", json);
			editor.commit();
		}
	}

	/**
	 * 获取H5Version
	 * 
	 * @return
	 */
	public static String getH5Version() {
		return (preferences == null) ? "" : preferences.getString("H5_VERSION", "");
	}

	/**
	 * 设置用户昵称
	 * 
	 * @param nickname
	 */
	public static void setUserNickname(String nickname) {
		if (editor != null) {
			editor.putString("USER_NICKNAME", nickname);
			editor.commit();
		}
	}

	/**
	 * 获取sessionId。
	 * 
	 * @return
	 */
	public static String getSessionId() {
		return (preferences == null) ? "" : preferences.getString("SESSION_ID", "");
	}

	/**
	 * 设置供应商类型。
	 * 
	 * @param vendorType
	 */
	public static void setVendorType(String vendorType) {
		if (editor != null) {
			editor.putString("VENDOR_TYPE", vendorType);
			editor.commit();
		}
	}

	/**
	 * 登录的权限。
	 * 
	 * @return
	 */
	public static String getPermission() {
		return (preferences == null) ? "" : preferences.getString("PERMISSION", "");
	}

	/**
	 * 获取token json串
	 * 
	 * @return
	 */
	public static String getTokenJson() {
		return (preferences == null) ? "" : preferences.getString("TOKEN_JSON", "");
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public static String getUserNickname() {
		return (preferences == null) ? "" : preferences.getString("USER_NICKNAME", "");
	}

	public static boolean isPoListEntered() {
		// Before init, the entered-list checks return true; an initialized store with no saved
		// flag returns false.
		return (preferences == null) ? true : preferences.getBoolean("IS_ENTER_PO_LIST_BEFORE", false);
	}

	public static boolean isPickListEntered() {
		return (preferences == null) ? true : preferences.getBoolean("IS_ENTER_PICK_LIST_BEFORE", false);
	}

	public static boolean isDeliveryListEntered() {
		return (preferences == null) ? true : preferences.getBoolean("IS_ENTER_DELIVERY_LIST_BEFORE", false);
	}

	public static boolean isInitialized() {
		// Uses the same readiness test as isReady, requiring both preferences and editor.
		return isReady();
	}

	public static boolean hasVoucherPermission() {
		// Before init, voucher permission reads false, unlike the entered-list flags, which read
		// true.
		return (preferences == null) ? false : preferences.getBoolean("VOUCHER_PERMISSION", false);
	}

	/**
	 * Every encrypt and decrypt call in this class uses this key, so setters and getters must keep
	 * using the same constant.
	 */
	private static final String USER_PREFS_KEY = "YOUR_PREFS_KEY";

	public static class Language {
		/**
		 * getLanguage returns this value when initialized and no language has been saved.
		 */
		public static String SIMPLIFIED_CHINESE = "zh-cn";
		public static String TRADITIONAL_CHINESE = "zh-hk";
		public static String ENGLISH = "en";
	}

}
