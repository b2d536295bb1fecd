/*
 * Blank checks for strings, in which a string of only whitespace counts as empty.
 */
package com.calnotor.pre.utils.string;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null、空串或空白为空
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * 全部不为空时为true
     */
    public static boolean areNotEmpty(String... values) {
        // A null array gives false; an empty array gives true, because no value fails the check.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
