/*
 * Input filter for a text field that admits only digits and one point, at most two decimals, no
 * digit after a lone leading zero, and values no greater than 2147483647. Returning "" rejects the
 * typed text, returning the replaced span of dest keeps the old content, and returning sourceStr
 * accepts the input.
 */
package com.jalsalia.vendor.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern pattern;

    public DecimalInputFilter() {
        // Matches any run of digits and points, including several points.
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dStr = dest.toString();
        String sourceStr = source.toString();
        // Empty source, as in a deletion, is accepted unchanged.
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        if(dStr.contains(".")){
            if(!matcher.matches()){
                return "";
            } else if(".".equals(source.toString())){
                return "";
            }
            // 小数点之后保留两位
            if(dend - dStr.indexOf(".") > 2){
                return dest.subSequence(dstart, dend);
            }
        } else {
            if(!matcher.matches()){
                return "";
            } else if(".".equals(source.toString()) && TextUtils.isEmpty(dStr)){
                return "";
            }else if(!".".equals(source.toString()) && "0".equals(dStr)){
                return "";
            }
        }

        // 整数部分不能超过21亿
        try {
            // Splices source into dest to get the would-be text. Example: dest "2147483647" plus a
            // typed "0" gives 21474836470, above the limit, so the input is refused.
            if (Double.parseDouble(dStr.substring(0, dstart) + source.subSequence(start, end) + dStr.substring(dend)) > 2147483647) {
                return dest.subSequence(dstart, dend);
            } else {
                return sourceStr;
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed, such as a paste with two points, keeps the old content.
            return dest.subSequence(dstart, dend);
        }
    }

}
