/*
 * Loads ecloud.properties once when the class initialises and serves its values by key; a missing
 * key gives null.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.pre.utils.ConfigHelper;

import java.util.Properties;

public class ECloudUtil {
    private static Properties reader = ConfigHelper.getConfigProperties("ecloud.properties");

    public static String getConf(String configKey) {
        return reader.getProperty(configKey);
    }
}
