/*
 * Upserts RPTagSimi objects into rptagsimi through SqlRunner, one row per save call.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.RPTagSimi;
import com.calnotor.pre.utils.db.SqlRunner;

/**
 * 商品标签相似度
 */
public class RPTagSimiDataModel extends AbstractJDBCDataModel {

    private static final String SAVE_SQL = String.format("%s %s.rptagsimi(nrid,ckey,nregion,ntaga,ntagb,nsimideg,nneighbor,nmodtyp,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?)", "upsert into", "OCMRDM");

    public RPTagSimiDataModel() {
        // Stores no statement in the inherited sql field; save still works because it refers to
        // SAVE_SQL directly.
        super("SOCRMHB", null, null);
    }

    public RPTagSimiDataModel(Object[] params) {
        super("SOCRMHB", SAVE_SQL, params);
    }

    public int save(RPTagSimi tagSimi) {

        // Eleven values, with ckey second, matching the column list in SAVE_SQL position by
        // position.
        Object[] params = {
                tagSimi.getNrid(),
                tagSimi.getCkey(),
                tagSimi.getNregion(),
                tagSimi.getNtaga(),
                tagSimi.getNtagb(),
                tagSimi.getNsimideg(),
                tagSimi.getNneighbor(),
                tagSimi.getNmodtyp(),
                tagSimi.getNtzn(),
                tagSimi.getTcrd(),
                tagSimi.getTmdd()
        };
        // Logs the statement and its parameters through the inherited logger before running the
        // upsert.
        logger.debug(tag, "insert into rptagsimi,sql:{},params:{}", SAVE_SQL, params);
        return SqlRunner.update(this.unitKey, SAVE_SQL, params);
    }
}
