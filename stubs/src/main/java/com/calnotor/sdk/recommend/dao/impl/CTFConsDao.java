/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.ICTFCons;

public class CTFConsDao implements ICTFCons {

    @Override
    public int add(long nrid, long nbfmt, String cdkey, long ndtag, long npcat, long nconsmark, long ncid) {
        int now = (int) (System.currentTimeMillis() / 1000);
        return SqlRunner.update(Sql.UNIT, "INSERT INTO OCMRDM.ctfcons (nrid,nbfmt,ckey,ntag,npcat,nconsmark,ncid,ntzn,tcrd,tmdd)"
                + " VALUES (?,?,?,?,?,?,?,0,?,?)", nrid, nbfmt, cdkey, ndtag, npcat, nconsmark, ncid, now, now);
    }

    @Override
    public int delete(long nrid, long nbfmt, String cdkey, long ntag, long npcat) {
        return SqlRunner.update(Sql.UNIT, "DELETE FROM OCMRDM.ctfcons WHERE nrid=? AND nbfmt=? AND ckey=? AND ntag=? AND npcat=?",
                nrid, nbfmt, cdkey, ntag, npcat);
    }
}
