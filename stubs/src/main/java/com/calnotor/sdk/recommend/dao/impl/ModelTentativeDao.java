/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.IModelTentative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModelTentativeDao implements IModelTentative {

    @Override
    public int update(Map<String, Object> cols, long nseq) {
        StringBuilder sql = new StringBuilder("UPDATE OCMTDM.modeltentative SET ");
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<String, Object> entry : cols.entrySet()) {
            sql.append(values.isEmpty() ? "" : ",").append(entry.getKey()).append("=?");
            values.add(entry.getValue());
        }
        values.add(nseq);
        return SqlRunner.update(Sql.UNIT, sql.append(" WHERE nseq=?").toString(), values.toArray());
    }
}
