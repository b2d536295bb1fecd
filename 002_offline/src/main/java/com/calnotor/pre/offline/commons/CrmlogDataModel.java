/*
 * Upserts one Crmlog as a crmlog row through the SOCRMHB unit, binding fourteen getter values in
 * column order.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.interest.model.Crmlog;
import com.calnotor.pre.utils.db.SqlRunner;

public class CrmlogDataModel extends AbstractJDBCDataModel {
    /**
     * Built from the unit key constant, so this prefix is OCMRDM. rather than the lowercase
     * socrmrdm. literal the classification models use.
     */
    private static final String TABLE_PREFIX = String.format("%s.", Constants.DB.SOCRMRDM);
    public static final String SQL = String.format("upsert into %scrmlog(nrid, nbfmt,cstcls,ckey1,ckey2,ckey3,ckey4,ckey5,tcrd,dcst,nsta,dstart,dend,nselqty) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", TABLE_PREFIX);

    public CrmlogDataModel() {
        super(Constants.DB.SOCRMHB, null, null);
    }

    public int save(Crmlog crmlog) {
        Object[] params = {crmlog.getNrid(), crmlog.getNbfmt(), crmlog.getCstcls(), crmlog.getCkey1(), crmlog.getCkey2(), crmlog.getCkey3(), crmlog.getCkey4(), crmlog.getCkey5(), crmlog.getTcrd(), crmlog.getDcst(), crmlog.getNsta(), crmlog.getDstart(), crmlog.getDend(), crmlog.getNselqty()};
        // No catch here: failures reach the caller, and the result is SqlRunner's update count.
        return SqlRunner.update(unitKey, SQL, params);
    }
}
