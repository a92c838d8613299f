/*
 * Small string helpers: lenient integer parsing with a fallback, two-decimal formatting, resource
 * lookup through the application instance, blank checks, digit checks, HTML parsing across API
 * levels and whitespace removal.
 */
package com.jalsalia.vendor.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.jalsalia.vendor.app.AppContext;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	/**
	 * 字符串转整形
	 * 
	 * @param number 字符串数值
	 */
	public static int parseInt(String number) {
		return parseInt(number, -1);
	}
	
	/**
	 * 字符串转整形
	 * 
	 * @param number 字符串数值
	 * @param defaultValue 默认值
	 */
	public static int parseInt(String number, int defaultValue) {
		// Any input that cannot be parsed, including null, leaves defaultValue unchanged. For
		// example, "42" gives 42, while "4.2" or "" give the default, which is -1 in the
		// one-argument form.
		try {
			defaultValue = Integer.parseInt(number);
		}
		catch (NumberFormatException e) {
		}
		return defaultValue;
	}
	
	public static String formatDouble(double value) {
		// Keeps at most two fraction digits and drops trailing zeros: 3.14159 gives "3.14", and
		// 2.0 gives "2".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(value);
	}
	
	public static String getStringRes(int resourceId) {
		return AppContext.getInstance().getResources().getString(resourceId);
	}
	
	/**
	 * 判断是否为空字符串
	 * 
	 * @return true 为空 false 不为空
	 */
	public static boolean isEmpty(String input) {
		if (input == null || input.trim().length() == 0)
			return true;
		
		return false;
	}
	
	/**
	 * 判断是否不为空字符串
	 * 
	 * @return true 不为空 false 为空
	 */
	public static boolean isNotEmpty(String input) {
		if (input != null && input.trim().length() != 0)
			return true;
		
		return false;
	}
	
	/*** 
     * 判断是否为数字 
     */  
    public static boolean isNumeric(String str){  
		// The * allows zero digits, so the empty string counts as numeric; signs, decimal points
		// and spaces do not.
		Pattern pattern = Pattern.compile("[0-9]*");  
        Matcher isNum = pattern.matcher(str);  
        if( !isNum.matches() ){  
           return false;  
        }  
        return true;  
     }
    
    /**
     * 解析样式表
     */
	public static Spanned fromHtml(String source) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		}
		else {
			return Html.fromHtml(source);
		}
	}
	
	/* 
	 * 去除空格
	 */
	public static String removeWhitespace(String str) {
	    String str1 = "";  
	    try {
	    	// A null input throws inside the try, so the method returns "" instead.
	    	str1 = str.replaceAll("\\s*", "");;  
	    }
	    catch (Exception e) {
	    	
	    }
	    return str1;  
	}  
}
