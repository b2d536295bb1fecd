/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.sdk.recommend.dao.ITag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagDao implements ITag {

    @Override
    public List<Map<String, Object>> search(long nrid, Map<String, Object> where, String[] fields) {
        Map<String, Object> all = new LinkedHashMap<String, Object>(where);
        all.put("nrid", nrid);
        return Sql.search("OCMMDM.tags", all, fields, 0);
    }
}
