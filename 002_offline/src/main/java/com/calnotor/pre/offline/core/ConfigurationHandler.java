package com.calnotor.pre.offline.core;

import com.calnotor.pre.utils.string.StringUtil;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 配置加载器
 *
 */
public class ConfigurationHandler {

    /**
     * 日志记录器
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationHandler.class);
    /**
     * 配置缓存
     */
    private static Properties properties = null;

    static {

        // If the file is missing, load fails but properties is already assigned an empty object,
        // so lookups return null instead of throwing.
        try {

            LOG.debug("加载配置文件{}", "offline.common-settings.properties");

            InputStream inStream = Thread.currentThread().getContextClassLoader() //
                .getResourceAsStream("offline.common-settings.properties");

            // Properties is created before load so a failed load still leaves a non-null, empty
            // cache.
            properties = new Properties();

            properties.load(inStream);

            inStream.close();

        } catch (Exception e) {

            LOG.warn("加载配置文件{} ,失败!", "offline.common-settings.properties");

        }

    }

    /**
     * 获取字符串类型配置
     * @param configKey  key
     * @param defaultValue 默认值
     * @return String
     */
    public static String get(String configKey, String defaultValue) {

        // The default is used for a blank key and for a key the settings do not hold.
        if (null == configKey || "".equals(configKey.trim())) {

            return defaultValue;

        }

        return properties.getProperty(configKey, defaultValue);
    }

    /**
     * 获取字符串类型配置
     * @param configKey key
     * @return String
     */
    public static String get(String configKey) {
        // A blank or absent key gives the empty default.
        return get(configKey, "");
    }

    /**
     * 获取 int 类型配置
     * @param configKey key
     * @param defaultValue 默认值
     * @return int
     */
    public static int getInteger(String configKey, int defaultValue) {
        String keyValue = get(configKey);

        if (StringUtil.isEmpty(keyValue)) {

            return defaultValue;

        }

        // A non-numeric value throws NumberFormatException; only empty or absent values fall back
        // to the default.
        return Integer.parseInt(keyValue);
    }

    /**
     * 获取 int 类型配置
     * @param configKey key
     * @return int
     */
    public static int getInteger(String configKey) {
        return getInteger(configKey, 0);
    }
    
    /**
     * 获取 long 类型配置
     * @param configKey key
     * @param defaultValue 默认值
     * @return long
     */
    public static long getLong(String configKey, long defaultValue) {
        String keyValue = get(configKey);

        if (StringUtil.isEmpty(keyValue)) {

            return defaultValue;

        }

        // A non-numeric value throws NumberFormatException.
        return Long.parseLong(keyValue);
    }
    
    /**
     * 获取 long 类型配置
     * @param configKey key
     * @return long
     */
    public static long getLong(String configKey) {
        return getLong(configKey, 0);
    }
    
}
