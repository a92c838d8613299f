/*
 * Shortens timestamp strings for display: formatShortTime drops everything up to and including the
 * first '-' and everything from the last ':' on, while stripSeconds does only the second step.
 */
package com.jalsalia.vendor.jit;

import com.jalsalia.vendor.utils.StringUtils;

public class TimeTextUtils {

	/**
	 * yyyy-MM-dd hh:mm:ss格式转换为MM-dd hh:mm
	 */
	public static String formatShortTime(String str) {
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		// remove year
		int start = str.contains("-") ? str.indexOf("-") + 1 : 0;
		str = str.substring(start, str.length());
		// remove seconds
		int end = str.contains(":") ? str.lastIndexOf(":") : str
				.length();
		str = str.substring(0, end);
		return str;
	}

	/**
	 * 去掉时间的秒数
	 */
	public static String stripSeconds(String str) {
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		// remove seconds
		int end = str.contains(":") ? str.lastIndexOf(":") : str
				.length();
		str = str.substring(0, end);
		return str;
	}

}
