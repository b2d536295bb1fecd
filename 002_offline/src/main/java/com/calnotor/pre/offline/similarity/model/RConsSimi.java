/*
 * Mutable row holder that RConsSimiDataModel.save turns into the nine upsert parameters for
 * rconssimi, pairing ncida with ncidb under one nrid. Fields without an initializer start at their
 * Java defaults, 0 for the numbers and null for nsimideg.
 */
package com.calnotor.pre.offline.similarity.model;

import com.calnotor.pre.utils.date.DateUtils;

import java.math.BigDecimal;

public class RConsSimi {

    private long nrid;

    private long ncida;

    private long ncidb;

    public long getNrid() {
        return nrid;
    }

    public void setNrid(long nrid) {
        this.nrid = nrid;
    }

    public long getNcida() {
        return ncida;
    }

    public void setNcida(long ncida) {
        this.ncida = ncida;
    }

    public long getNcidb() {
        return ncidb;
    }

    public void setNcidb(long ncidb) {
        this.ncidb = ncidb;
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

    private BigDecimal nsimideg;

    private int nneighbor;

    private long nmodtyp;

    /**
     * Defaults to 8 for every new instance; save writes whatever value the field holds at that
     * moment.
     */
    private int ntzn = 8;

    /**
     * Holds the value DateUtils.getUnixTimeStamp() returned when the object was built, not when it
     * is saved, unless setTcrd changes it.
     */
    private int tcrd = DateUtils.getUnixTimeStamp();

    /**
     * Filled by its own call, separate from the one for tcrd, so the two match only if both calls
     * return the same value.
     */
    private int tmdd = DateUtils.getUnixTimeStamp();
}
