/*
 * Reads rows of the consgrpdef table in the socrmrdm schema through the SOCRMRDM connection unit
 * and maps them to ConsGrpDef. Both queries bind the same params array given to the constructor,
 * so its order must match the placeholders of whichever query runs.
 */
package com.calnotor.pre.offline.classification.repository;

import com.calnotor.pre.offline.classification.model.ConsGrpDef;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class ConsGrpDefDataModel extends AbstractJDBCDataModel {

    private static final String TABLE_PREFIX = "socrmrdm.";
    /**
     * The placeholders bind nrid, nbfmt and nconsgrp, in that order, from params.
     */
    private static final String SQL = String.format("SELECT cconsgrp, cgrpdesc, nseq FROM %sconsgrpdef WHERE nrid=? AND nbfmt=? AND nconsgrp=?", TABLE_PREFIX);
    private static final String ALL_SQL = String.format("SELECT * FROM %sconsgrpdef WHERE nrid=? and nsta=?", TABLE_PREFIX);

    public ConsGrpDefDataModel(Object[] params) {
        super(Constants.DB.SOCRMRDM, SQL, params);
    }

    public ConsGrpDef getCustomerClassInfo() {
        List<ConsGrpDef> data = null;
        try {
            data = SqlRunner.query(unitKey, ConsGrpDef.class, SQL, params);
            // When several rows match, only the first is returned; with no rows the method falls
            // through to null.
            if (data != null && data.size() > 0) {
                return data.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    public List<ConsGrpDef> getAllCustomerClassInfo() {
        List<ConsGrpDef> data = null;
        try {
            // ALL_SQL binds nrid then nsta, and an empty result comes back as null rather than an
            // empty list.
            data = SqlRunner.query(unitKey, ConsGrpDef.class, ALL_SQL, params);
            if (data != null && data.size() > 0) {
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

}
