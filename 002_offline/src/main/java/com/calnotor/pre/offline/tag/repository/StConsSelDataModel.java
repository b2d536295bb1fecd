/*
 * Selects member ids with ncid above zero from the OCMSDM stconssel or stconsrpsel tables on the
 * SOCRMHB unit. The parameter array given at construction is reused by every query, so its length
 * and order must match whichever statement runs. Every query path goes through getCons, which
 * returns null when the query throws.
 */
package com.calnotor.pre.offline.tag.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class StConsSelDataModel extends AbstractJDBCDataModel{
    private static final String TABLE_PREFIX = String.format("%s.", "OCMSDM");
    /**
     * Six values: nrid, nbfmt, ckey, ntag, npcat, nconsmark.
     */
    private String SQL = "SELECT ncid FROM %sstconssel WHERE nrid=? AND nbfmt=? AND ckey=? AND ntag=? AND npcat=? AND nconsmark=? and ncid>0";

    /**
     * Five values: nrid, nbfmt, nrpid, nrpsid, nconsmark.
     */
    private static final String PRODUCT_SQL = "SELECT ncid FROM %sstconsrpsel WHERE nrid=? AND nbfmt=? AND nrpid=? AND nrpsid=? AND nconsmark=? and ncid>0";
    public StConsSelDataModel() {
        this(null);
    }


    public StConsSelDataModel(Object[] params) {
        this.unitKey = "SOCRMHB";
        this.sql = this.SQL;
        this.params = params;
    }

    /**
     * 获取按时间输出（按时间点交易）的会员 全表
     * @return
     */
    public List<StfCons> getConsByTime() {
        // Filling the field in place means later calls find no %s left and reuse the same text;
        // the no-argument getConsByItemAndNoid runs this same statement.
        this.SQL = String.format(this.SQL, TABLE_PREFIX);
        return getCons(this.SQL);
    }

    private List<StfCons> getCons(String sql) {
        List<StfCons> list = null;
        try {
            list = SqlRunner.query(unitKey, StfCons.class, sql, this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 自定义查询Sql
     * @param isProduct
     * @return
     */
    public List<StfCons> getConsByItemAndNoid(boolean isProduct) {
        String sql = "";
        // Both branches format a local copy, so the SQL field keeps its template.
        if (isProduct) sql = String.format(PRODUCT_SQL, TABLE_PREFIX);
        else sql = String.format(this.SQL, TABLE_PREFIX);
        return getCons(sql);
    }

    /**
     * 获取按流水输出（按单据交易）的会员 全表
     * @return
     */
    public List<StfCons> getConsByItemAndNoid() {
        this.SQL = String.format(this.SQL, TABLE_PREFIX);
        return getCons(SQL);
    }
}
