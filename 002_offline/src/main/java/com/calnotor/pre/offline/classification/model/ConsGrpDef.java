/*
 * Holds one consumer-group definition row as private fields with a getter and setter for each, and
 * no other logic. Nothing is derived or checked: each setter stores its argument as given and each
 * getter returns the stored value. A new instance has 0 in every numeric field and null in every
 * String field until a setter runs. A reader therefore cannot tell an unset number from a stored
 * 0.
 */
package com.calnotor.pre.offline.classification.model;

/**
 * Follows the JavaBean pattern of a public no-argument constructor plus get/set pairs named after
 * each field, so code that fills objects by property name can populate it.
 */
public class ConsGrpDef {
    private long nrid;
    private long nbfmt;// 0 default fmt
    /**
     * Kept as a String while nconsgrp is a long, and the class does not link them, so setting one
     * leaves the other unchanged.
     */
    private String cconsgrp;// 消费组代码
    private long nconsgrp;//消费组ID
    private long nseq;// 主观顺序号
    private long noid;
    private long nslid;// 层级ID
    private long ndeflev;// 消费组层级
    private long nselprd;// 消费选择因子
    private String cgrpdesc;// 分群描述
    /**
     * Dates and times in this class are plain ints with no format or range enforced, and nothing
     * checks that dstart is not after dend.
     */
    private int dstart;// 执行开始日期
    private int dend;// 执行截止日期
    private String cnote;// 备注
    private long nsno;// 数据同步版本
    /**
     * The setter accepts any long, not only the 0 and 1 named here.
     */
    private long nsta;// 数据状态标志(0:无效 1:有效)
    private int ntzn;// 时区
    private int tcrd;// 创建北京时间
    private int tmdd;// 修改北京时间
    private String ccrb;// 创建人
    private String cmdb;// 修改人

    public ConsGrpDef() {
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

    public String getCconsgrp() {
        return cconsgrp;
    }

    public void setCconsgrp(String cconsgrp) {
        this.cconsgrp = cconsgrp;
    }

    public long getNconsgrp() {
        return nconsgrp;
    }

    public void setNconsgrp(long nconsgrp) {
        this.nconsgrp = nconsgrp;
    }

    public long getNseq() {
        return nseq;
    }

    public void setNseq(long nseq) {
        this.nseq = nseq;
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

    public String getCgrpdesc() {
        return cgrpdesc;
    }

    public void setCgrpdesc(String cgrpdesc) {
        this.cgrpdesc = cgrpdesc;
    }

    public int getDstart() {
        return dstart;
    }

    public void setDstart(int dstart) {
        this.dstart = dstart;
    }

    public int getDend() {
        return dend;
    }

    public void setDend(int dend) {
        this.dend = dend;
    }

    public String getCnote() {
        return cnote;
    }

    public void setCnote(String cnote) {
        this.cnote = cnote;
    }

    public long getNsno() {
        return nsno;
    }

    public void setNsno(long nsno) {
        this.nsno = nsno;
    }

    public long getNsta() {
        return nsta;
    }

    public void setNsta(long nsta) {
        this.nsta = nsta;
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

    public String getCcrb() {
        return ccrb;
    }

    public void setCcrb(String ccrb) {
        this.ccrb = ccrb;
    }

    public String getCmdb() {
        return cmdb;
    }

    public void setCmdb(String cmdb) {
        this.cmdb = cmdb;
    }
}
