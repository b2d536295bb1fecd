/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.service;

public interface ISTFItem {
    int updateNsta(long nrid, long nbfmt, String ctflg, String ckey, long ndim1, long ntag, long npcat, Long nsta);

    int logAndDelete(long nrid, long nbfmt, boolean full, String cdkey, long npflg, long ntag, long npcat, int tmdd,
                     String ckey, long ndim1);
}
