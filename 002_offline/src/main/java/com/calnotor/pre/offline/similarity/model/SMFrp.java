/*
 * Mutable row holder for smfrp. SMFrpDataModel.save writes its eleven fields as the upsert
 * parameters, and querySMFrpByNpcat maps selected rows back into this class. Unlike RPSimi, it
 * carries npcat, nbfmt and nconsmark but has no nneighbor or nmodtyp.
 */
package com.calnotor.pre.offline.similarity.model;

import com.calnotor.pre.utils.date.DateUtils;

import java.math.BigDecimal;

/** 
 * 商品行为相似度
 */
@SuppressWarnings("all")
public class SMFrp {

    private long nrid;

    private long nregion;

    /**
     * SMFrpDataModel filters on this column, so rows saved under one nrid and nregion can be
     * fetched back one npcat value at a time.
     */
    private long npcat;

    private long nrpida;

    private long nrpidb;

    private long nbfmt;

    private long nconsmark;

    /**
     * Null until set; BigDecimal keeps exact decimal digits rather than a binary approximation.
     */
    private BigDecimal nsimideg;

    /**
     * Defaults to 8 on every newly constructed instance.
     */
    private int ntzn = 8;

    /**
     * tcrd and tmdd each come from a separate DateUtils.getUnixTimeStamp() call at construction
     * and stay fixed until a setter runs.
     */
    private int tcrd = DateUtils.getUnixTimeStamp();

    private int tmdd = DateUtils.getUnixTimeStamp();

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

    public long getNpcat() {
        return npcat;
    }

    public void setNpcat(long npcat) {
        this.npcat = npcat;
    }

    public long getNrpida() {
        return nrpida;
    }

    public void setNrpida(long nrpida) {
        this.nrpida = nrpida;
    }

    public long getNrpidb() {
        return nrpidb;
    }

    public void setNrpidb(long nrpidb) {
        this.nrpidb = nrpidb;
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

}
