/*
 * Upserts RConsSimi objects into the rconssimi table under the unit key SOCRMHB, one row per save
 * call.
 */
package com.calnotor.pre.offline.similarity.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.similarity.model.RConsSimi;
import com.calnotor.pre.utils.db.SqlRunner;

public class RConsSimiDataModel extends AbstractJDBCDataModel {

    /**
     * The two format arguments fill in the statement verb and the schema name, giving an upsert
     * with nine placeholders.
     */
    private static final String SAVE_SQl = String.format("%s %s.rconssimi(nrid,ncida,ncidb,nsimideg,nneighbor,nmodtyp,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?)", "upsert into", "OCMRDM");

    public RConsSimiDataModel() {
        super("SOCRMHB", SAVE_SQl, null);
    }

    public RConsSimiDataModel(Object[] params) {
        // Both constructors store the same statement; the params argument only fills the inherited
        // field, which save does not read.
        super("SOCRMHB", SAVE_SQl, params);
    }


    /**
     * Any exception is printed and thrown on to the caller.
     */
    public int save(RConsSimi simi) {
        try {
            // Values follow the column order of SAVE_SQl; save runs the inherited sql field, which
            // both constructors set to SAVE_SQl.
            Object[] params = {
                    simi.getNrid(),
                    simi.getNcida(),
                    simi.getNcidb(),
                    simi.getNsimideg(),
                    simi.getNneighbor(),
                    simi.getNmodtyp(),
                    simi.getNtzn(),
                    simi.getTcrd(),
                    simi.getTmdd()
            };
            return SqlRunner.update(unitKey, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
