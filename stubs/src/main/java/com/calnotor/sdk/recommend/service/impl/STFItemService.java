/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.service.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.service.ISTFItem;

/**
 * stfitem rows: ckey holds the dimension key, npflg the dimension, ctflg 'G' (full) or 'C' (change).
 */
public class STFItemService implements ISTFItem {

    private static final String UNIT = "SOCRMHB";

    private static final String WHERE = " WHERE nrid=? AND nbfmt=? AND ctflg=? AND ckey=? AND npflg=? AND ntag=? AND npcat=?";

    @Override
    public int updateNsta(long nrid, long nbfmt, String ctflg, String ckey, long ndim1, long ntag, long npcat, Long nsta) {
        return SqlRunner.update(UNIT, "UPDATE OCMTDM.stfitem SET nsta=?" + WHERE, nsta, nrid, nbfmt, ctflg, ckey, ndim1,
                ntag, npcat);
    }

    @Override
    public int logAndDelete(long nrid, long nbfmt, boolean full, String cdkey, long npflg, long ntag, long npcat, int tmdd,
                            String ckey, long ndim1) {
        Object[] params = {nrid, nbfmt, full ? "G" : "C", cdkey, npflg, ntag, npcat, tmdd};
        SqlRunner.update(UNIT, "INSERT INTO OCMTDM.stfitemlog SELECT * FROM OCMTDM.stfitem" + WHERE + " AND tmdd=?", params);
        return SqlRunner.update(UNIT, "DELETE FROM OCMTDM.stfitem" + WHERE + " AND tmdd=?", params);
    }
}
