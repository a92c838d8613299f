/*
 * Checks one string, held from construction, against an email regex or a mobile-number regex. Each
 * check compiles its pattern on every call, logs any exception (such as one from a null value) and
 * then reports false.
 */
package com.jalsalia.vendor.net.parser;

import com.jalsalia.vendor.utils.VendorLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证数据（邮箱/电话号码）合法性
 * 
 */
public class ContactValidator {
	private String value;

	public ContactValidator(String value) {
		this.value = value;
	}

	public boolean isValidEmail() {
		boolean isValid = false;
		try {
			/**** 邮箱验证规则 ****/
			String regExp = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			/**** 编译正则表达式 ****/
			Pattern pattern = Pattern.compile(regExp);
			Matcher matcher = pattern.matcher(value);
			/**** 字符串是否与正则表达式相匹配 ****/
			isValid = matcher.matches();
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}

		return isValid;
	}

	public boolean isValidPhone() {
		/**** 手机号码验证规则 ****/
		boolean isValid = false;
		try {
			// Matches exactly 11 digits starting with 1: either a listed two-digit prefix plus any
			// digit, or 34 followed by 0–8, and then 7 more digits; e.g. 13812345678 passes via
			// 38, then 1, then 2345678.
			String regExp = "^1((3[0-35-9]|5[0-35-9]|6[0-9]|7[3678]|8[0-9]|9[0-9])[0-9]|34[0-8])\\d{7}$";
			/**** 编译正则表达式 ****/
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(value);
			/**** 字符串是否与正则表达式相匹配 ****/
			isValid = m.matches();
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}

		return isValid;
	}
}
