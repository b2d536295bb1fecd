/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.ICTFItem;

public class CTFItemDao implements ICTFItem {

    private static final String WHERE = " WHERE nrid=? AND nbfmt=? AND ckey=? AND npflg=? AND ntag=? AND npcat=?";

    @Override
    public int add(long nrid, long nbfmt, String ckey, long npflg, long ntag, long npcat) {
        int now = (int) (System.currentTimeMillis() / 1000);
        return SqlRunner.update(Sql.UNIT, "INSERT INTO OCMRDM.ctfitem (nrid,nbfmt,ckey,npflg,ntag,npcat,ntzn,tcrd,tmdd)"
                + " VALUES (?,?,?,?,?,?,0,?,?)", nrid, nbfmt, ckey, npflg, ntag, npcat, now, now);
    }

    @Override
    public int log(long nrid, long nbfmt, String cdkey, long ndim1, long ntag, long npcat) {
        SqlRunner.update(Sql.UNIT, "INSERT INTO OCMRDM.ctfitemlog SELECT * FROM OCMRDM.ctfitem" + WHERE,
                nrid, nbfmt, cdkey, ndim1, ntag, npcat);
        return SqlRunner.update(Sql.UNIT, "DELETE FROM OCMRDM.ctfitem" + WHERE, nrid, nbfmt, cdkey, ndim1, ntag, npcat);
    }
}
