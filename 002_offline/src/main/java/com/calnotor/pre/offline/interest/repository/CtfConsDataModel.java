/*
 * Runs the same ctfcons query as CtConsSelDataModel, returning rows with a positive ncid that
 * match six key columns as CtfCons objects.
 */
package com.calnotor.pre.offline.interest.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.interest.model.CtfCons;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

/***
 * 物品定制标签数据模型(广义标签)
 *
 */
public class CtfConsDataModel extends AbstractJDBCDataModel {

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
     * The constructor's params are kept in the parent but are not the ones getChangedCustomer
     * binds.
     */
    public CtfConsDataModel(Object[] params) {
        super("SOCRMHB", SQL,  params);
    }
    
    /**
     * Bind order is nrid, nbfmt, ckey, ntag, npcat, nconsmark; any exception is printed and null
     * is returned rather than an empty list.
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
