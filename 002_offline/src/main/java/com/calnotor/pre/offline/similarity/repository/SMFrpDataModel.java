/*
 * Writes SMFrp rows into smfrp and reads them back by nrid and nregion. queryNpcat lists the
 * distinct npcat values for an nrid and nregion, and querySMFrpByNpcat fetches the rows for one of
 * those values. Used together, they let a caller go through a region one npcat value at a time.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.SMFrp;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;
import java.util.Map;

/** 
 * 商品行为相似度
 */
public class SMFrpDataModel extends AbstractJDBCDataModel {

    private static final String SAVE_SQL = String.format("%s %s.smfrp(nrid,nregion,npcat,nrpida,nrpidb,nbfmt,nconsmark,nsimideg,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?)", "upsert into", "OCMRDM");

    /**
     * Three placeholders in the order nrid, nregion, npcat; every column is selected so the rows
     * can be mapped into SMFrp.
     */
    private String QUERY_SQL = String.format("select * from %s.smfrp where nrid=? and nregion=? and npcat=?","OCMRDM");

    /**
     * GROUP BY npcat yields one row for each distinct npcat value under the given nrid and
     * nregion.
     */
    private String QUERY_NPCAT_SQL = String.format("SELECT npcat FROM %s.smfrp WHERE nrid=? AND nregion=? GROUP BY npcat","OCMRDM");

    /**
     * The only constructor; the query methods take their parameters as arguments rather than from
     * the inherited params field.
     */
    public SMFrpDataModel() {
        super("SOCRMHB", SAVE_SQL, null);
    }

    /**
     * 单条插入
     *
     * @param frp
     * @return
     */
    public int save(SMFrp frp) {
        Object[] params = {
                frp.getNrid(),
                frp.getNregion(),
                frp.getNpcat(),
                frp.getNrpida(),
                frp.getNrpidb(),
                frp.getNbfmt(),
                frp.getNconsmark(),
                frp.getNsimideg(),
                frp.getNtzn(),
                frp.getTcrd(),
                frp.getTmdd()
        };
        return SqlRunner.update(this.unitKey, SAVE_SQL, params);
    }

    public List<SMFrp> querySMFrpByNpcat(Object[] params) {
        // Params must hold nrid, nregion and npcat, in that order.
        return SqlRunner.query( unitKey, SMFrp.class,QUERY_SQL, params);
    }

    public List<Map<String, Object>> queryNpcat(Object[] params) {
        // Returns untyped rows as maps; params must hold nrid then nregion.
        return SqlRunner.query(this.unitKey, QUERY_NPCAT_SQL, params);
    }
}
