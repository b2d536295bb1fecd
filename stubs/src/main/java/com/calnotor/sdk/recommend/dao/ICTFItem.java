/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao;

public interface ICTFItem {
    int add(long nrid, long nbfmt, String ckey, long npflg, long ntag, long npcat);

    int log(long nrid, long nbfmt, String cdkey, long ndim1, long ntag, long npcat);
}
