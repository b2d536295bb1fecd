/*
 * Mutable row holder for rptagsimi, read by RPTagSimiDataModel.save in the order nrid, ckey,
 * nregion, ntaga, ntagb, nsimideg, nneighbor, nmodtyp, ntzn, tcrd, tmdd. It differs from RPSimi
 * only by carrying a String ckey and by holding ntaga and ntagb in place of nrpida and nrpidb.
 */
package com.calnotor.pre.offline.similarity.model;

import com.calnotor.pre.utils.date.DateUtils;

import java.math.BigDecimal;

/**
 * 商品标签相似度
 */
@SuppressWarnings("all")
public class RPTagSimi {

    /**
     * id
     */
    private long nrid;

    /**
     * The only String field; it stays null until set, and that null goes into the second upsert
     * parameter.
     */
    private String ckey;

    private long nregion;

    public long getNrid() {
        return nrid;
    }

    public void setNrid(long nrid) {
        this.nrid = nrid;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public long getNregion() {
        return nregion;
    }

    public void setNregion(long nregion) {
        this.nregion = nregion;
    }

    public long getNtaga() {
        return ntaga;
    }

    public void setNtaga(long ntaga) {
        this.ntaga = ntaga;
    }

    public long getNtagb() {
        return ntagb;
    }

    public void setNtagb(long ntagb) {
        this.ntagb = ntagb;
    }

    public BigDecimal getNsimideg() {
        return nsimideg;
    }

    public void setNsimideg(BigDecimal nsimideg) {
        this.nsimideg = nsimideg;
    }

    public int getNneighbor() {
        return nneighbor;
    }

    public void setNneighbor(int nneighbor) {
        this.nneighbor = nneighbor;
    }

    public long getNmodtyp() {
        return nmodtyp;
    }

    public void setNmodtyp(long nmodtyp) {
        this.nmodtyp = nmodtyp;
    }

    public int getNtzn() {
        return ntzn;
    }

    public void setNtzn(int ntzn) {
        this.ntzn = ntzn;
    }

    public int getTcrd() {
        return tcrd;
    }

    public void setTcrd(int tcrd) {
        this.tcrd = tcrd;
    }

    public int getTmdd() {
        return tmdd;
    }

    public void setTmdd(int tmdd) {
        this.tmdd = tmdd;
    }

    /**
     * Declared below the accessors; this placement has no effect on behaviour.
     */
    private long ntaga;

    private long ntagb;

    private BigDecimal nsimideg;

    private int nneighbor;

    private long nmodtyp;

    /**
     * Starts at 8 for each new instance.
     */
    private int ntzn = 8;

    /**
     * Captured from DateUtils.getUnixTimeStamp() when the object is created; tmdd below gets its
     * value from a separate call.
     */
    private int tcrd = DateUtils.getUnixTimeStamp();

    private int tmdd = DateUtils.getUnixTimeStamp();
}
