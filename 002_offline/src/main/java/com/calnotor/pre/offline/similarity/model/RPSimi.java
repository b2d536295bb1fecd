/*
 * Mutable row holder for rpsimi. RPSimiDataModel.save reads its ten fields in the order nrid,
 * nregion, nrpida, nrpidb, nsimideg, nneighbor, nmodtyp, ntzn, tcrd, tmdd to fill the upsert.
 * Callers set the identifying fields and nsimideg, while the last three fields come pre-filled
 * when the object is constructed.
 */
package com.calnotor.pre.offline.similarity.model;

import com.calnotor.pre.utils.date.DateUtils;

import java.math.BigDecimal;

/**
 * 商品相似度
 */
@SuppressWarnings("all")
public class RPSimi {

    private long nrid;

    private long nregion;

    private long nrpida;

    private long nrpidb;

    /**
     * Null until setNsimideg is called, and a null is passed unchanged into the save parameters.
     */
    private BigDecimal nsimideg;

    private int nneighbor;

    private long nmodtyp;

    /**
     * Every instance starts with 8 here, the same default the other similarity models in this
     * package use.
     */
    private int ntzn = 8;

    /**
     * Both tcrd and tmdd take the value DateUtils.getUnixTimeStamp() returns at construction; an
     * object built long before it is saved keeps that earlier value.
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
}
