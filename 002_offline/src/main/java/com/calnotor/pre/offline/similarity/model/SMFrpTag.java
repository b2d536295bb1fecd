/*
 * Mutable row holder for smfrptag. SMFrpTagDataModel.save writes its eleven fields as upsert
 * parameters in the order nrid, ckey, nregion, ntaga, ntagb, nbfmt, nconsmark, nsimideg, ntzn,
 * tcrd, tmdd, and querySMFrpTagByRegion maps rows back into it. It combines the ckey, ntaga and
 * ntagb of RPTagSimi with the nbfmt and nconsmark of SMFrp.
 */
package com.calnotor.pre.offline.similarity.model;

import com.calnotor.pre.utils.date.DateUtils;

import java.math.BigDecimal;

/** 
 * 商品标签的相似度
 */
@SuppressWarnings("all")
public class SMFrpTag {

    /**
     *  id
     */
    private long nrid;

    private long nregion;

    /**
     * Stays null until set; it is the only non-numeric value in the save parameters.
     */
    private String ckey;

    public long getNrid() {
        return nrid;
    }

    public void setNrid(long nrid) {
        this.nrid = nrid;
    }

    public long getNregion() {
        return nregion;
    }

    public void setNregion(long nregion) {
        this.nregion = nregion;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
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

    public long getNbfmt() {
        return nbfmt;
    }

    public void setNbfmt(long nbfmt) {
        this.nbfmt = nbfmt;
    }

    public long getNconsmark() {
        return nconsmark;
    }

    public void setNconsmark(long nconsmark) {
        this.nconsmark = nconsmark;
    }

    public BigDecimal getNsimideg() {
        return nsimideg;
    }

    public void setNsimideg(BigDecimal nsimideg) {
        this.nsimideg = nsimideg;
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
     * Declared after all accessors; the order of the fields here does not decide the column order,
     * which save fixes by hand.
     */
    private long ntaga;

    private long ntagb;

    private long nbfmt;

    private long nconsmark;

    /**
     * Null until setNsimideg runs.
     */
    private BigDecimal nsimideg;

    /**
     * Defaults to 8, and tcrd and tmdd below are each filled from DateUtils.getUnixTimeStamp()
     * when the instance is built.
     */
    private int ntzn = 8;

    private int tcrd = DateUtils.getUnixTimeStamp();

    private int tmdd = DateUtils.getUnixTimeStamp();
}
