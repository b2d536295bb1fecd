/*
 * Converts objects to and from JSON with one shared Jackson 1.x ObjectMapper, and wraps any
 * failure in IllegalArgumentException.
 */
package com.calnotor.pre.utils.json;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 转换工具
 */
public class JacksonUtil {

    /**
     * ObjectMapper is thread-safe once configured, so one static instance serves all calls.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    public static String toJSon(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T readValue(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
