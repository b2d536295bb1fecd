/*
 * Turns a throwable into its printed stack trace, and rethrows database errors as PreDBException.
 */
package com.calnotor.pre.utils.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常处理工具类
 */
public class ExceptionHelper {

    /**
     * 异常堆栈转为字符串
     */
    public static String FormatStackTrace(Throwable e) {
        // A null throwable gives an empty string instead of a NullPointerException.
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 抛出数据库异常
     */
    public static void throwDBException(String tag, Exception e) {
        // Always throws; the message is the tag, a colon and the cause's message, for example
        // load:timeout.
        throw new PreDBException(tag + ":" + e.getMessage(), e);
    }
}
