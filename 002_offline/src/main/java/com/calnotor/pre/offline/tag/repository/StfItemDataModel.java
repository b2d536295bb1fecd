/*
 * Fetches stfitem rows from the OCMTDM schema on the unit key OCMTDM, filtered by a ctflg letter
 * written into the SQL text. getChangedItem and getChangedItemByDayTask pick 'G' when isFull is
 * true and 'C' otherwise, build their statement into a field, and run it with the params given at
 * construction. getNeedCalcItem instead takes its own params and always uses 'C'. Each method
 * returns null when the query throws.
 */
package com.calnotor.pre.offline.tag.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

/**
 * 单品数据模型
 */
public class StfItemDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    /**
     * The first %s becomes the table prefix and the second the ctflg literal; getNeedCalcItem
     * looks for changed ('C') items.
     */
    private static final String SQL = "SELECT ntag, npcat FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=? and ntag=? and npcat=?";

    //全量和增量所需单品
    private static final String NEED = "SELECT ntag, npcat, tmdd FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=? and ntag=? and npcat=?";
    /**
     * Four values: nrid, nbfmt, ckey, npflg. NEED and SQL add ntag and npcat for six, and NEED
     * also returns tmdd.
     */
    private static final String DAY_TASK = "SELECT ntag, npcat FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=?";
    private String NEED_SQL;
    private String DAY_TASK_SQL;

    /**
     * These params feed getChangedItem and getChangedItemByDayTask, so they must hold six values
     * for the first and four for the second.
     */
    public StfItemDataModel(Object[] params) {
        super("OCMTDM", SQL, params);
    }

    /**
     * 获取本次需要更新的单品
     * @return
     */
    public List<StfItem> getChangedItem(boolean isFull) {
        List<StfItem> list = null;
        try {
            // NEED_SQL is formatted anew from its template on every call.
            buildNeedSQL(isFull);
            logger.debug(tag, "scheme:{} sql:{} parm:{}",unitKey, NEED_SQL, JSON.toJSONString(params));
            list = SqlRunner.query(unitKey, StfItem.class, NEED_SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<StfItem> getChangedItemByDayTask(boolean isFull) {
        List<StfItem> list = null;
        try {
            // So is DAY_TASK_SQL.
            buildDayTaskSQL(isFull);
            logger.debug(tag, "scheme:{} sql:{} parm:{}",unitKey, DAY_TASK_SQL, JSON.toJSONString(params));
            list = SqlRunner.query(unitKey, StfItem.class, DAY_TASK_SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void buildDayTaskSQL(boolean isFull) {
        if (isFull)
            DAY_TASK_SQL = String.format(DAY_TASK, TABLE_PREFIX, "G");
        else
            DAY_TASK_SQL = String.format(DAY_TASK, TABLE_PREFIX, "C");
    }

    private void buildNeedSQL(boolean isFull) {
        // Example: isFull true gives "... FROM OCMTDM.stfitem WHERE nrid=? AND nbfmt=? AND
        // ctflg='G' AND ckey=? ...".
        if (isFull)
            NEED_SQL = String.format(NEED, TABLE_PREFIX, "G");
        else
            NEED_SQL = String.format(NEED, TABLE_PREFIX, "C");
    }

    /**
     * 获取需要进行计算的标记
     * @return
     */
    public List<StfItem> getNeedCalcItem(Object[] params) {
        List<StfItem> list = null;
        try {
            // The params argument shadows the field, so the constructor's values play no part
            // here; it needs six values in the order of SQL.
            list = SqlRunner.query(unitKey, StfItem.class, String.format(SQL, TABLE_PREFIX, "C"), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
