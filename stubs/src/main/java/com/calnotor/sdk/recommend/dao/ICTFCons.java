/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao;

public interface ICTFCons {
    int add(long nrid, long nbfmt, String cdkey, long ndtag, long npcat, long nconsmark, long ncid);

    int delete(long nrid, long nbfmt, String cdkey, long ntag, long npcat);
}
