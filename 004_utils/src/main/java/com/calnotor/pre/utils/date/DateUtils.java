/*
 * Date helpers built on the system clock and on SimpleDateFormat in the default time zone and
 * locale.
 */
package com.calnotor.pre.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 当前unix时间戳（秒）
     */
    public static int getUnixTimeStamp() {
        // Divides milliseconds by 1000 and casts to int, for example 1,700,000,000,000 ms gives
        // 1,700,000,000; the cast overflows once the seconds pass Integer.MAX_VALUE.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前日期 yyyyMMdd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 按格式解析日期，返回毫秒数
     */
    public static long getMillis(String date, String pattern) {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe. A parse
            // failure is rethrown as IllegalArgumentException carrying the input text.
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
