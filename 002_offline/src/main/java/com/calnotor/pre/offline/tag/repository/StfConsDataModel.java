/*
 * Selects member ids with ncid above zero from the OCMTDM stfcons table on the SOCRMHB unit.
 * Parameters are fixed at construction and reused by every query, so their count must fit the
 * statement chosen. The two statements differ only in whether ckey is filtered, and getCons runs
 * either one and returns null if the query throws.
 */
package com.calnotor.pre.offline.tag.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class StfConsDataModel extends AbstractJDBCDataModel{
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    /**
     * Six values: nrid, nbfmt, ckey, ntag, npcat, nconsmark.
     */
    private String SQL = "SELECT ncid FROM %sstfcons WHERE nrid=? AND nbfmt=? AND ckey=? AND ntag=? AND npcat=? AND nconsmark=? and ncid>0";

    /**
     * Five values, the same as SQL without ckey: nrid, nbfmt, ntag, npcat, nconsmark.
     */
    private String PRODUCT_SQL = "SELECT ncid FROM %sstfcons WHERE nrid=? AND nbfmt=? AND ntag=? AND npcat=? AND nconsmark=? and ncid>0";
    public StfConsDataModel() {
        this(null);
    }


    public StfConsDataModel(Object[] params) {
        this.unitKey = "SOCRMHB";
        this.sql = this.SQL;
        this.params = params;
    }

    /**
     * 获取按时间输出（按时间点交易）的会员 全表
     * @return
     */
    public List<StfCons> getConsByTime() {
        // The field is filled in place; once no %s is left, repeat calls return it unchanged. The
        // no-argument getConsByItemAndNoid runs this same statement.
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
        // Product mode formats a local copy and leaves the SQL field untouched.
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
