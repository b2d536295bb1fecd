/*
 * Reads nrpid and nrpsid pairs from stsumrpsel in the OCMSDM schema through the SOCRMHB unit,
 * keeping only rows with ncflg equal to 1. The constructor's params feed the query, and an error
 * is logged and gives null.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.StSumRPSel;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StSumRPSelDataModel extends AbstractJDBCDataModel {

    private static final Logger log = LoggerFactory.getLogger(StSumRPSelDataModel.class);

    private static final String TABLE_PREFIX = String.format("%s.", "OCMSDM");
    /**
     * There are five placeholders, bound from params in the order nrid, nbfmt, npflg, nrpid,
     * nrpsid.
     */
    private static final String SQL =
            String.format("SELECT nrpid, nrpsid FROM %sstsumrpsel WHERE nrid=? AND nbfmt=? AND ncflg=1 " +
                            "AND npflg=? and nrpid=? AND nrpsid=? ",
                    TABLE_PREFIX);

    public StSumRPSelDataModel(Object[] params) {
        super("SOCRMHB", SQL, params);
    }

    public List<StSumRPSel> getStSumRPSel() {
        try {
            return SqlRunner.query(unitKey, StSumRPSel.class, SQL, params);
        } catch (Exception e) {
            log.error("Query the [stsumrpsel] error [sql:{}, parameters:{}]==> {}", SQL, params, e);
        }
        return null;
    }
}
