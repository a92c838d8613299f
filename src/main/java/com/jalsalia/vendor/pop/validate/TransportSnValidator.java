/*
 * Checks a transport number against a letters, digits and hyphen pattern, rejecting null or empty
 * input before any matching.
 */
package com.jalsalia.vendor.pop.validate;

import com.jalsalia.vendor.utils.StringUtils;

import java.util.regex.Pattern;

/**
 *  JIT单订单运单号的合法性校验
 */
public class TransportSnValidator {

    /**
     * 校验运单号格式，支持数字、英文、-的组合
     * @param sn 需要校验的运单号
     * @return 校验结果
     */
    public static boolean isValidTransportSn(String sn) {
        boolean result = false;
        if(StringUtils.isEmpty(sn)) {
            return result;
        }
        String regex = "[a-zA-Z0-9-]+";
        Pattern pattern = Pattern.compile(regex);
        // matches() requires the whole string to fit the pattern, so "SF-123" passes while "SF
        // 123" or "SF_123" fails.
        result = pattern.matcher(sn).matches();

        return result;
    }
}
