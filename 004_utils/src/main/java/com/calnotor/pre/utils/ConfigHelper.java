/*
 * Loads a properties file from the classpath through this class's class loader. It throws
 * IllegalArgumentException when the resource is missing or cannot be read.
 */
package com.calnotor.pre.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径下的配置文件
 */
public class ConfigHelper {

    public static Properties getConfigProperties(String path) {
        Properties properties = new Properties();
        InputStream in = ConfigHelper.class.getClassLoader().getResourceAsStream(path);
        // getResourceAsStream returns null for a path it cannot find, which becomes the "config
        // not found" error.
        if (in == null) {
            throw new IllegalArgumentException("config not found: " + path);
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException(path, e);
        }
        return properties;
    }
}
