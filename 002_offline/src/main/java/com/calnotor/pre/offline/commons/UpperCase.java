/*
 * Upper-cases the first character of a string, returning null, empty or already-capitalised input
 * unchanged.
 */
package com.calnotor.pre.offline.commons;

/**
 * 首字母大写
 */
public class UpperCase {

    public static String toUpperCaseFirstOne(String s) {
        if (s == null || s.isEmpty() || Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
