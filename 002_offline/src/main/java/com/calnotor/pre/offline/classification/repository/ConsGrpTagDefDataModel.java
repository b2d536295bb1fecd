/*
 * Loads the ckey and ntag pairs of consgrptagdef whose npseq equals the single value in params, as
 * a list of ConsGrpTagDef.
 */
package com.calnotor.pre.offline.classification.repository;

import com.calnotor.pre.offline.classification.model.ConsGrpTagDef;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class ConsGrpTagDefDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = "socrmrdm.";
    private static final String SQL = String.format("SELECT ckey, ntag FROM %sconsgrptagdef WHERE npseq=?", TABLE_PREFIX);

    public ConsGrpTagDefDataModel(Object[] params) {
        super(Constants.DB.SOCRMRDM, SQL, params);
    }

    public List<ConsGrpTagDef> getConsGrpTagDef() {
        try {
            return SqlRunner.query(unitKey, ConsGrpTagDef.class, SQL, params);
        } catch (Exception e) {
            // Failures are printed and swallowed, so null here means the query failed, unlike the
            // sibling models that rethrow.
            e.printStackTrace();
        }
        return null;
    }
}
