/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao;

import java.util.List;
import java.util.Map;

public interface IProductInfomation {
    List<Map<String, Object>> search(Map<String, Object> where, String[] fields);
}
