/*
 * Turns a timestamp string shaped like "yyyy-MM-dd HH:mm:ss.S" into a short chat label. If the
 * moment falls on the device's current day, the label is hours and minutes. Otherwise it is month
 * and day joined with suffixes from string resources, and formatChatDateTime also appends the
 * time. Both methods are static, keep no state and build fresh SimpleDateFormat objects on every
 * call. A parse failure or a NullPointerException is logged and yields an empty string.
 */
package com.jalsalia.vendor.chat.media;

import android.content.Context;
import android.text.format.DateUtils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.VendorLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatTimeFormatter {
    public static String formatChatDate(String dateString) {
        String result = "";
        // The input must carry the fractional part, so a value ending in "09:07:30" without ".S"
        // fails to parse and ends in the empty result. Parsing uses the default time zone, the
        // same one isToday compares against.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
        Date date;
        try {
            date = simpleDateFormat.parse(dateString);
            // For example, an input from the current day with time part 09:07:30.5 gives "09:07".
            if(DateUtils.isToday(date.getTime())) {
                SimpleDateFormat todayFormatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
                result = todayFormatter.format(date);
            } else {
                // The resource texts are placed into the pattern unquoted, so any ASCII letters in
                // them would be read as pattern letters.
                Context context = AppContext.getContext();
                String timeResourceString =
                        "MM"
                                + context.getString(R.string.chat_time_string_month)
                                + "dd"
                                + context.getString(R.string.chat_time_string_day);
                SimpleDateFormat ddmmDateFormat = new SimpleDateFormat(timeResourceString, Locale.CHINA);
                result = ddmmDateFormat.format(date);
            }
        } catch (ParseException e) {
            VendorLog.logException("vendor", e);
        } catch (NullPointerException e) {
            VendorLog.logException("vendor", e);
        }
        return result;
    }

    public static String formatChatDateTime(String dateString) {
        String result = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
        Date date;
        try {
            date = simpleDateFormat.parse(dateString);
            if(DateUtils.isToday(date.getTime())) {
                SimpleDateFormat todayFormatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
                result = todayFormatter.format(date);
            } else {
                Context context = AppContext.getContext();
                // Same pattern as in formatChatDate with " HH:mm" appended, so an older message
                // shows its month, day and 24-hour time.
                String timeResourceString =
                        "MM"
                                + context.getString(R.string.chat_time_string_month)
                                + "dd"
                                + context.getString(R.string.chat_time_string_day)
                                + " HH:mm";
                SimpleDateFormat ddmmDateFormat = new SimpleDateFormat(timeResourceString, Locale.CHINA);
                result = ddmmDateFormat.format(date);
            }
        } catch (ParseException e) {
            VendorLog.logException("vendor", e);
        } catch (NullPointerException e) {
            VendorLog.logException("vendor", e);
        }
        return result;
    }
}
