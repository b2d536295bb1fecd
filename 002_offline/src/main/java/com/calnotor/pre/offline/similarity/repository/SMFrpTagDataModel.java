/*
 * Writes SMFrpTag rows into smfrptag, one per save call, and reads back every row for a given nrid
 * and nregion, mapped into SMFrpTag objects.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.SMFrpTag;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

/** 
 * 商品标签的相似度
 */
public class SMFrpTagDataModel extends AbstractJDBCDataModel {

    /**
     * Eleven placeholders with ckey as the second column, matching the order of the array built in
     * save.
     */
    private static final String SAVE_SQL = String.format("%s %s.smfrptag(nrid,ckey,nregion,ntaga,ntagb,nbfmt,nconsmark,nsimideg,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?)", "upsert into", "OCMRDM");

    /**
     * Two placeholders, bound to nrid then nregion; all columns are selected.
     */
    private String QUERY_SQL = String.format("select * from %s.smfrptag where nrid=? and nregion=?","OCMRDM");

    public SMFrpTagDataModel() {
        super("SOCRMHB", SAVE_SQL, null);
    }

    /**
     * 单条插入
     *
     * @param frpTag
     * @return
     */
    public int save(SMFrpTag frpTag) {
        Object[] params = {
                frpTag.getNrid(),
                frpTag.getCkey(),
                frpTag.getNregion(),
                frpTag.getNtaga(),
                frpTag.getNtagb(),
                frpTag.getNbfmt(),
                frpTag.getNconsmark(),
                frpTag.getNsimideg(),
                frpTag.getNtzn(),
                frpTag.getTcrd(),
                frpTag.getTmdd()
        };
        // Uses SAVE_SQL directly rather than the inherited sql field, though the constructor sets
        // both to the same statement.
        return SqlRunner.update(this.unitKey, SAVE_SQL, params);
    }

    public List<SMFrpTag> querySMFrpTagByRegion(Object[] params) {
        // Returns every stored row for the nrid and nregion pair with no further filtering, so the
        // list grows with the number of rows saved for that pair.
        return SqlRunner.query( unitKey, SMFrpTag.class,QUERY_SQL, params);
    }
}
