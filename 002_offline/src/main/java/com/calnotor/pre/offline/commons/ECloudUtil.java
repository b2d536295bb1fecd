package com.calnotor.pre.offline.commons;

import com.calnotor.ecloud.sdk.utils.PropertiesReader;

public class ECloudUtil {
    private static PropertiesReader reader = new PropertiesReader("ecloud.properties");

    public static String getConf(String configKey) {
        return reader.getString(configKey);
    }
}
