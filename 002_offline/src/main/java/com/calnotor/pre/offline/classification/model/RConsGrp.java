/*
 * Holds one consumer-group result row with a getter and setter per field and no logic. Compared
 * with ConsGrpDef it adds ncid and ncity, drops the code, date range, note, status and author
 * fields, and starts ntzn at 8 rather than 0. Setters store values as given.
 */
package com.calnotor.pre.offline.classification.model;

public class RConsGrp {
    private long nrid;
    private long nbfmt;// 0 default fmt
    private long nconsgrp;//消费组ID
    private long ncid;//company
    private long noid;
    private long nslid;// 层级ID
    private long ndeflev;// 消费组层级
    private long nselprd;// 消费选择因子
    private long ncity;//城市ID
    private String cgrpdesc;// 分群描述
    /**
     * The initializer runs on construction, so a new instance reports 8 here until setNtzn is
     * called, while every other numeric field starts at 0. Code that fills the object but skips
     * this field keeps the 8.
     */
    private int ntzn=8;// 时区
    private int tcrd;// 创建北京时间
    private int tmdd;// 修改北京时间

    /**
     * Leaves cgrpdesc null and every numeric field 0 except ntzn, which the field initializer has
     * already set.
     */
    public RConsGrp() {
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

    public long getNconsgrp() {
        return nconsgrp;
    }

    public void setNconsgrp(long nconsgrp) {
        this.nconsgrp = nconsgrp;
    }

    public long getNcid() {
        return ncid;
    }

    public void setNcid(long ncid) {
        this.ncid = ncid;
    }

    public long getNoid() {
        return noid;
    }

    public void setNoid(long noid) {
        this.noid = noid;
    }

    public long getNslid() {
        return nslid;
    }

    public void setNslid(long nslid) {
        this.nslid = nslid;
    }

    public long getNdeflev() {
        return ndeflev;
    }

    public void setNdeflev(long ndeflev) {
        this.ndeflev = ndeflev;
    }

    public long getNselprd() {
        return nselprd;
    }

    public void setNselprd(long nselprd) {
        this.nselprd = nselprd;
    }

    public long getNcity() {
        return ncity;
    }

    public void setNcity(long ncity) {
        this.ncity = ncity;
    }

    public String getCgrpdesc() {
        return cgrpdesc;
    }

    public void setCgrpdesc(String cgrpdesc) {
        this.cgrpdesc = cgrpdesc;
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
