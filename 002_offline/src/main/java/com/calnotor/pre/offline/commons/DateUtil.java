/*
 * Converts between Date values and int dates written as eight yyyyMMdd digits, making a fresh
 * SimpleDateFormat per call because that class keeps mutable state and is not meant to be shared
 * across threads.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.pre.utils.ConvertHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static Date parseDate(int dateInt){
        Date date = null;
        // 注意format的格式要与日期String的格式相匹配
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            // A value that fails to parse leaves date null, so callers get null instead of an
            // exception.
            date = df.parse(String.valueOf(dateInt));
        } catch (ParseException exp) {
        }
        return date;
    }

    public static int getDate(Date date){
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        String format = df.format(date);
        // Zero is passed to ConvertHelper as the fallback for text it cannot read as an int.
        return ConvertHelper.parseInt(format, 0);
    }

    public static int getCurrDate(){
        return getDate(new Date());
    }

    public static Date parseDate(long dateInt){
        Date date = null;
        // 注意format的格式要与日期String的格式相匹配
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            date = df.parse(String.valueOf(dateInt));
        } catch (ParseException exp) {
        }
        return date;
    }
}
