/*
 * Checks that a map holds a non-null value for each of the given keys.
 */
package com.calnotor.pre.utils.map;

import java.util.Map;

/**
 * Map 工具类
 */
public class MapTools {

    /**
     * map不为空且每个key都有非空值
     */
    public static boolean isExitKeyAndValue(Map<String, Object> map, String[] keys) {
        // A null map fails, while an empty keys array on a non-null map passes; a key mapped to
        // null counts as missing.
        if (map == null) {
            return false;
        }
        for (String key : keys) {
            if (map.get(key) == null) {
                return false;
            }
        }
        return true;
    }
}
