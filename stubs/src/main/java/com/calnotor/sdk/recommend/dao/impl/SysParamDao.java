/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.ISysParam;

import java.util.List;

public class SysParamDao implements ISysParam {

    @Override
    public String getLastStatDate(long nrid, long nbfmt) {
        List<String> dates = SqlRunner.query(Sql.UNIT, String.class,
                "SELECT CPARMVAL FROM socrmmdm.SYSPARM WHERE nrid=? AND CPARM='STATLASTDATE'", nrid);
        return dates.isEmpty() ? null : dates.get(0);
    }
}
