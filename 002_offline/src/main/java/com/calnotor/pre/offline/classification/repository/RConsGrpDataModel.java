/*
 * Writes one RConsGrp as a row of socrmrdm.rconsgrp through the SOCRMHB unit, using an upsert
 * statement.
 */
package com.calnotor.pre.offline.classification.repository;

import com.calnotor.pre.offline.classification.model.RConsGrp;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.utils.db.SqlRunner;

public class RConsGrpDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = "socrmrdm.";
    /**
     * The statement keyword fills the first %s and the schema prefix the second; the thirteen
     * placeholders follow the column list order.
     */
    private static final String SQL = String.format("%s %srconsgrp (nrid, nbfmt, nconsgrp, ncid, noid, nslid, ndeflev, nselprd, ncity, cgrpdesc, ntzn, tcrd, tmdd) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", "upsert into", TABLE_PREFIX);

    public RConsGrpDataModel() {
        super(Constants.DB.SOCRMHB, SQL, null);
    }

    public int save(RConsGrp consGrp) {
        // Values must stay in the same order as the columns in SQL, so adding a column means
        // changing both.
        Object[] params = {consGrp.getNrid(), consGrp.getNbfmt(), consGrp.getNconsgrp(), consGrp.getNcid(), consGrp.getNoid(), consGrp.getNslid(), consGrp.getNdeflev(), consGrp.getNselprd(), consGrp.getNcity(), consGrp.getCgrpdesc(), consGrp.getNtzn(), consGrp.getTcrd(), consGrp.getTmdd()};

        int i = 0;
        // Stored in the inherited field before the update, so the instance keeps the last saved
        // row's values afterwards.
        this.params = params;
        try {
            // Returns the count from SqlRunner.update; any failure is printed and rethrown.
            i = SqlRunner.update(unitKey, SQL, this.params);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return i;
    }
}
