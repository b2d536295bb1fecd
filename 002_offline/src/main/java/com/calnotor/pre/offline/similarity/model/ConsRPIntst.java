/*
 * Plain mutable holder for one consrpintst row. ConsRPIntstDataModel.save copies its fields into
 * the upsert parameters in the order nrid, nbfmt, nconsmark, ncid, nrpid, nintstdeg, ntzn, tcrd,
 * tmdd, and getCustomerInterestForProduct maps selected rows back into this class.
 */
package com.calnotor.pre.offline.similarity.model;

import java.math.BigDecimal;

public class ConsRPIntst {

    private long nrid;

    private long nbfmt;

    private long nconsmark;

    private long ncid;

    private long ntag;

    public long getNtag() {
        return ntag;
    }

    public void setNtag(long ntag) {
        this.ntag = ntag;
    }

    public long getNrid() {
        return nrid;
    }

    public void setNrid(long nrid) {
        this.nrid = nrid;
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

    public long getNcid() {
        return ncid;
    }

    public void setNcid(long ncid) {
        this.ncid = ncid;
    }

    public long getNrpid() {
        return nrpid;
    }

    public void setNrpid(long nrpid) {
        this.nrpid = nrpid;
    }

    /**
     * Declared after its accessors; Java lets methods use a field declared further down, so this
     * placement has no effect on behaviour.
     */
    private long nrpid;

    /**
     * Stays null until setNintstdeg is called, and save passes that null unchanged into the upsert
     * parameters.
     */
    private BigDecimal nintstdeg;

    public BigDecimal getNintstdeg() {
        return nintstdeg;
    }

    public void setNintstdeg(BigDecimal nintstdeg) {
        this.nintstdeg = nintstdeg;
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
     * Unlike the similarity models in this package, ntzn, tcrd and tmdd get no initializer here,
     * so a new instance carries 0 in all three unless the setters run before save.
     */
    private int ntzn;

    private int tcrd;

    private int tmdd;
}
