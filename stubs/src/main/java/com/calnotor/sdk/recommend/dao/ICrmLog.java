/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao;

import java.util.Map;

public interface ICrmLog {
    int add(Map<String, Object> data);
}
