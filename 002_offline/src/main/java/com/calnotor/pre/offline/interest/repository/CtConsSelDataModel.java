/*
 * Reads the ncid values from OCMRDM.ctfcons that match six key columns, keeping only ncid greater
 * than zero, and returns them as CtfCons objects.
 */
package com.calnotor.pre.offline.interest.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.interest.model.CtfCons;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class CtConsSelDataModel extends AbstractJDBCDataModel {

    /**
     * 表结构前缀
     */
    private static final String TABLE_PREFIX = String.format("%s.", "OCMRDM");

    /**
     * 物品定制统计查询SQL
     */
    public static final String SQL
            = String.format("SELECT ncid FROM %sctfcons WHERE nrid=? AND nbfmt=? AND ckey=? AND ntag=? AND npcat=? AND nconsmark=? AND ncid>0", TABLE_PREFIX);


    /**
     * The params given here are stored in the parent, but getChangedCustomer binds its own
     * argument instead.
     */
    public CtConsSelDataModel(Object[] params) {
        super("SOCRMHB", SQL,  params);
    }
    
    /**
     * Expects nrid, nbfmt, ckey, ntag, npcat, nconsmark in that order; an exception is printed and
     * gives null, so callers must check for null.
     */
    public List<CtfCons> getChangedCustomer(Object[] params) {

        List<CtfCons> ctfConsList=null;

        try {
            ctfConsList= SqlRunner.query(unitKey, CtfCons.class, SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctfConsList;
    }
}
