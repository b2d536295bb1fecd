/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.sdk.recommend.dao.IRetailers;

import java.util.List;
import java.util.Map;

public class RetailersDao implements IRetailers {

    @Override
    public List<Map<String, Object>> search(Map<String, Object> where, String[] fields) {
        return Sql.search("OCMMDM.retailers", where, fields, 0);
    }
}
