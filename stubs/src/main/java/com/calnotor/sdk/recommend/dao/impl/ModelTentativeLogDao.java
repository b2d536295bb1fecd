/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.IModelTentativeLog;

import java.util.List;
import java.util.Map;

public class ModelTentativeLogDao implements IModelTentativeLog {

    @Override
    public int insert(long nseq) {
        return SqlRunner.update(Sql.UNIT,
                "INSERT INTO OCMTDM.modeltentativelog SELECT * FROM OCMTDM.modeltentative WHERE nseq=?", nseq);
    }

    @Override
    public int insert(List<Map<String, Object>> rows) {
        int i = 0;
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                i += Sql.insert("INSERT INTO", "OCMTDM.modeltentativelog", row);
            }
        }
        return i;
    }
}
