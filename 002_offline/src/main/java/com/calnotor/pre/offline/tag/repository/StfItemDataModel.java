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
     * The second %s becomes the ctflg literal. The constant SQL is never formatted, so
     * getNeedCalcItem sends the raw %s text to the database.
     */
    private static final String SQL = "SELECT ntag, npcat FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=? and ntag=? and npcat=?";

    //全量和增量所需单品
    private String NEED_SQL = "SELECT ntag, npcat, tmdd FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=? and ntag=? and npcat=?";
    private String DAY_TASK_SQL = "SELECT ntag, npcat FROM %sstfitem WHERE nrid=? AND nbfmt=? AND ctflg='%s' AND ckey=? AND npflg=?";

    public StfItemDataModel(Object[] params) {
        // The unit key is "OCMTDM", unlike the "SOCRMHB" used by the other models.
        super("OCMTDM", SQL, params);
    }

    /**
     * 获取本次需要更新的单品
     * @return
     */
    public List<StfItem> getChangedItem(boolean isFull) {
        List<StfItem> list = null;
        try {
            // The format writes back into NEED_SQL. After the first call no %s is left, so a later
            // call with a different isFull keeps the first G/C choice.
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
            // The same rule applies here: the first isFull value fixes ctflg for this instance.
            buildDayTaskSQL(isFull);
            logger.debug(tag, "scheme:{} sql:{} parm:{}",unitKey, DAY_TASK_SQL, JSON.toJSONString(params));
            list = SqlRunner.query(unitKey, StfItem.class, DAY_TASK_SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void buildDayTaskSQL(boolean isFull) {
        // Full runs select ctflg 'G' and incremental runs select 'C'.
        if (isFull)
            DAY_TASK_SQL = String.format(DAY_TASK_SQL, TABLE_PREFIX, "G");
        else
            DAY_TASK_SQL = String.format(DAY_TASK_SQL, TABLE_PREFIX, "C");
    }

    private void buildNeedSQL(boolean isFull) {
        if (isFull)
            NEED_SQL = String.format(NEED_SQL, TABLE_PREFIX, "G");
        else
            NEED_SQL = String.format(NEED_SQL, TABLE_PREFIX, "C");
    }

    /**
     * 获取需要进行计算的标记
     * @return
     */
    public List<StfItem> getNeedCalcItem(Object[] params) {
        List<StfItem> list = null;
        try {
            // This binds the params argument, not the constructor ones, which the other queries
            // use.
            list = SqlRunner.query(unitKey, StfItem.class, SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
