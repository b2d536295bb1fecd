/*
 * Holds an offline task's JSON parameters in a map keyed by upper-cased key, so every lookup
 * ignores case. The getters convert on read: a string comes back as is, any other JSON value as
 * its JSON text, and numbers as long or int with a default. set stores a string under the
 * upper-cased key.
 */
package com.calnotor.pre.offline.commons;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.utils.ConvertHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 线下任务参数：json 参数，键不区分大小写
 */
public class Parameters {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public Parameters(String json) throws IOException {
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (Exception e) {
            throw new IOException("invalid json: " + json, e);
        }
        // A null parse result is rejected with an IOException, the same as a parse error.
        if (object == null) {
            throw new IOException("invalid json: " + json);
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            // Keys that differ only in case collapse to one entry, and the entry iterated last
            // wins.
            values.put(entry.getKey().toUpperCase(), entry.getValue());
        }
    }

    public String get(String key) {
        Object value = values.get(key.toUpperCase());
        if (value == null) {
            return null;
        }
        // Example: {"ids":[1,2]} makes get("IDS") return the text [1,2].
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public String get(String key, String def) {
        String value = get(key);
        return value == null ? def : value;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        Object value = values.get(key.toUpperCase());
        // Numeric JSON values are truncated by longValue, so 3.9 gives 3; anything else is parsed
        // from its string form by ConvertHelper, with def as the fallback.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return ConvertHelper.parseLong(get(key), def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        // The cast narrows the long, so a value outside int range wraps.
        return (int) getLong(key, def);
    }

    public void set(String key, String value) {
        values.put(key.toUpperCase(), value);
    }
}
