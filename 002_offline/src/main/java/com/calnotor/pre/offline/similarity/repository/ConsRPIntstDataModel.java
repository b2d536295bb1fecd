/*
 * Reads and writes consrpintst rows through SqlRunner under the unit key SOCRMHB. The constructors
 * store the select statement and optional parameters in the inherited fields.
 * getCustomerInterestForProduct runs that select, while save and saves upsert ConsRPIntst objects,
 * one row per save call. The two-argument save can send the same upsert to the table under a
 * different schema prefix.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.ConsRPIntst;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

import java.util.List;

/**
 * 顾客对商品的兴趣
 */
@SuppressWarnings("all")
public class ConsRPIntstDataModel extends AbstractJDBCDataModel {

    /**
     * Formats to the schema name followed by a dot, so each statement below reads as the prefix
     * plus the table name.
     */
    private static final String TABLE_PREFIX = String.format("%s.", "OCMRDM");

    private static final String TABLE_TRYCALC = String.format("%s.", "test");

    /**
     * Three placeholders, bound in order to nrid, nbfmt and nrpid from the params array; only the
     * nintstdeg column is selected.
     */
    private String SQL = String.format("SELECT nintstdeg FROM %sconsrpintst WHERE nrid=? AND nbfmt=? AND nrpid=?", TABLE_PREFIX);

    /**
     * The column order here must match the order of the values built in both save methods, because
     * the nine placeholders take them by position.
     */
    private String SAVE_SQl = String.format("upsert into %sconsrpintst(nrid, nbfmt, nconsmark, ncid, nrpid, nintstdeg, ntzn, tcrd, tmdd) values(?,?,?,?,?,?,?,?,?)", TABLE_PREFIX);

    private String SAVE_TESTSQl = String.format("upsert into %sconsrpintst(nrid, nbfmt, nconsmark, ncid, nrpid, nintstdeg, ntzn, tcrd, tmdd) values(?,?,?,?,?,?,?,?,?)", TABLE_TRYCALC);

    public ConsRPIntstDataModel(Object[] params) {
        super.unitKey = "SOCRMHB";
        // Instance field initializers such as SQL have already run before this constructor body,
        // so the statement stored here is built and not null.
        super.sql = SQL;
        super.params = params;
    }

    public ConsRPIntstDataModel() {
        super.unitKey = "SOCRMHB";
        super.sql = SQL;
        // With no params, getCustomerInterestForProduct forwards null as the parameter array.
        super.params = null;
    }

    /**
     * Logs and runs the select with the params given to the constructor. Any exception is logged
     * with its stack trace, and the method then returns null instead of a list, so callers must
     * check for null.
     */
    public List<ConsRPIntst> getCustomerInterestForProduct() {
        try {
            logger.debug(tag, "sql:{},params:{}", SQL, super.params);
            return SqlRunner.query(unitKey, ConsRPIntst.class, SQL, params);
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e));
        }
        return null;
    }

    /**
     * Saves each element in list order and adds up only positive update counts; for example,
     * results 1, 0 and 1 give 2. A null list throws, and an exception from one save stops the loop
     * after the earlier rows are already written.
     */
    public int saves(List<ConsRPIntst> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ConsRPIntst consRPIntst = list.get(i);
            int flag = save(consRPIntst);
            if (flag > 0) {
                count += flag;
            }
        }
        return count;
    }

    public int save(ConsRPIntst consRPIntst) {
        Object[] params = {
                consRPIntst.getNrid(),
                consRPIntst.getNbfmt(),
                consRPIntst.getNconsmark(),
                consRPIntst.getNcid(),
                consRPIntst.getNrpid(),
                consRPIntst.getNintstdeg(),
                consRPIntst.getNtzn(),
                consRPIntst.getTcrd(),
                consRPIntst.getTmdd()
        };
        logger.debug(tag, "sql:{},params:{}", SAVE_SQl, params);
        return SqlRunner.update(unitKey, SAVE_SQl, params);
    }

    /**
     * 顾客兴趣入库，isTry 为 true 时写入测试库
     *
     * @param consRPIntst
     * @param isTry
     * @return
     */
    public int save(ConsRPIntst consRPIntst, boolean isTry) {
        Object[] params = {
                consRPIntst.getNrid(),
                consRPIntst.getNbfmt(),
                consRPIntst.getNconsmark(),
                consRPIntst.getNcid(),
                consRPIntst.getNrpid(),
                consRPIntst.getNintstdeg(),
                consRPIntst.getNtzn(),
                consRPIntst.getTcrd(),
                consRPIntst.getTmdd()
        };
        // When isTry is true, both the logged and the executed statement use the test prefix; the
        // unit key stays the same, so only the table's schema changes.
        logger.debug(tag, "sql:{},params:{}", (isTry) ? SAVE_TESTSQl : SAVE_SQl, params);
        return SqlRunner.update(unitKey, (isTry) ? SAVE_TESTSQl : SAVE_SQl, params);
    }
}
