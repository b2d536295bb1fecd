/*
 * Upserts RPSimi objects into rpsimi, one row per save call, under the unit key SOCRMHB.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.RPSimi;
import com.calnotor.pre.utils.db.SqlRunner;

/**
 * 商品相似度
 */
public class RPSimiDataModel extends AbstractJDBCDataModel {

    /**
     * Public, so other code can read the statement; its ten placeholders follow the same order as
     * the array built in save.
     */
    public static final String SAVE_SQL = String.format("%s %s.rpsimi(nrid,nregion,nrpida,nrpidb,nsimideg,nneighbor,nmodtyp,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?)", "upsert into", "OCMRDM");

    public RPSimiDataModel() {
        super("SOCRMHB", SAVE_SQL, null);
    }

    public RPSimiDataModel(Object[] params) {
        super("SOCRMHB", SAVE_SQL, params);
    }

    public int save(RPSimi rp) {
        Object[] params = {
                rp.getNrid(),
                rp.getNregion(),
                rp.getNrpida(),
                rp.getNrpidb(),
                rp.getNsimideg(),
                rp.getNneighbor(),
                rp.getNmodtyp(),
                rp.getNtzn(),
                rp.getTcrd(),
                rp.getTmdd()
        };
        // Runs the inherited sql, which both constructors set to SAVE_SQL; the params given to the
        // constructor are not used here.
        return SqlRunner.update(this.unitKey, this.sql, params);
    }
}
