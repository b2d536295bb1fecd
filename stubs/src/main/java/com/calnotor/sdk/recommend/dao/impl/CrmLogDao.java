/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.sdk.recommend.dao.ICrmLog;

import java.util.Map;

public class CrmLogDao implements ICrmLog {

    @Override
    public int add(Map<String, Object> data) {
        return Sql.insert("UPSERT INTO", "OCMRDM.crmlog", data);
    }
}
