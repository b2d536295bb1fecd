/*
 * Fetches ntag and npcat pairs from OCMRDM.ctfitem for one set of six key values and maps each row
 * to a CtfItem.
 */
package com.calnotor.pre.offline.interest.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.interest.model.CtfItem;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

/***
 * 物品定制标签数据模型
 *
 */
public class CtfItemDataModel extends AbstractJDBCDataModel {

    /**
     * 表结构前缀
     */
    private static final String TABLE_PREFIX = String.format("%s.", "OCMRDM");

    /**
     * 物品定制增量查询SQL
     */
    public static final String SQL
            = String.format("SELECT ntag, npcat FROM %sctfitem WHERE nrid=? AND nbfmt=? AND ckey=? AND npflg=? and ntag=? and npcat=? ", TABLE_PREFIX);


    /**
     * params must hold nrid, nbfmt, ckey, npflg, ntag, npcat in that order, and are stored for
     * getChangedItem to bind.
     */
    public CtfItemDataModel(Object[] params) {
        super("SOCRMHB", SQL,  params);
    }
    
    /**
     * An exception is printed and yields null, so callers must handle null as well as an empty
     * list.
     */
    public List<CtfItem> getChangedItem() {

        List<CtfItem> ctfItemList = null;

        try {
            ctfItemList = SqlRunner.query(unitKey, CtfItem.class, SQL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctfItemList;
    }
}
