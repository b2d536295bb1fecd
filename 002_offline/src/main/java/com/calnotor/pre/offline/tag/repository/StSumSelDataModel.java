/*
 * Runs one of four fixed selects over the OCMSDM stsumsel and stsumrpsel tables on the SOCRMHB
 * unit, each limited to ncflg=1, and maps rows onto StfItem. Each method stores its statement in
 * the inherited sql field and passes the caller's array straight through, so the array must match
 * that statement's placeholders. Product queries read stsumrpsel and return nrpid and nrpsid; the
 * others read stsumsel and return ntag and npcat. Any failure prints the stack trace and yields
 * null.
 */
package com.calnotor.pre.offline.tag.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class StSumSelDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = String.format("%s.", "OCMSDM");

    /**
     * Five values: nrid, nbfmt, ckey, ntag, npcat.
     */
    public final String NOTPRODUCT_SQL = String.format("select ntag, npcat from %sstsumsel where nrid=? and nbfmt=? and ncflg=1 and ckey=? and ntag=? and npcat=?", TABLE_PREFIX);
    /**
     * Five values: nrid, nbfmt, npflg, nrpid, nrpsid.
     */
    public final String PRODUCT_SQL = String.format("select nrpid, nrpsid from %sstsumrpsel where nrid=? and nbfmt=? and ncflg=1 and npflg=? and nrpid=? and nrpsid=?", TABLE_PREFIX);

    /**
     * The F forms drop the last two filters and take three values; this one takes nrid, nbfmt,
     * npflg.
     */
    public final String PRODUCT_F_SQL = String.format("select nrpid, nrpsid from %sstsumrpsel where nrid=? and nbfmt=? and ncflg=1 and npflg=?", TABLE_PREFIX);
    /**
     * Three values: nrid, nbfmt, ckey.
     */
    public final String NOTPRODUCT_F_SQL = String.format("select ntag, npcat from %sstsumsel where nrid=? and nbfmt=? and ncflg=1 and ckey=?", TABLE_PREFIX);
    public StSumSelDataModel() {
        super("SOCRMHB", null, null);
    }

    /**
     * 查询单品数据
     * @param params
     * @return
     */
    public List<StfItem> productItem(Object[] params) {
        sql = PRODUCT_SQL;
        List<StfItem> list = null;
        try {
            list = SqlRunner.query(unitKey, StfItem.class, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询非单品数据
     * @param params
     * @return
     */
    public List<StfItem> notProductItem(Object[] params) {
        sql = NOTPRODUCT_SQL;
        List<StfItem> list = null;
        try {
            list = SqlRunner.query(unitKey, StfItem.class, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询全量 单品数据
     * @param params
     * @return
     */
    public List<StfItem> productFItem(Object[] params) {
        sql = PRODUCT_F_SQL;
        List<StfItem> list = null;
        try {
            // Only this variant logs the statement and its parameters before running it.
            logger.debug(tag, "sql:{} parm:{}", sql, JSON.toJSONString(params));
            list = SqlRunner.query(unitKey, StfItem.class, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询全量 非单品
     * @param params
     * @return
     */
    public List<StfItem> notProductFItem(Object[] params) {
        sql = NOTPRODUCT_F_SQL;
        List<StfItem> list = null;
        try {
            list = SqlRunner.query(unitKey, StfItem.class, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
