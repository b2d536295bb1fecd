/*
 * Produces a random UUID with its hyphens removed, giving a 32-character lowercase hex string.
 */
package com.calnotor.pre.utils.string;

import java.util.UUID;

/**
 * 根据UUID方式生成String
 *
 */
public class UUIDBuilder {

    /**
     * UUID 生成
     *
     * @return
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
