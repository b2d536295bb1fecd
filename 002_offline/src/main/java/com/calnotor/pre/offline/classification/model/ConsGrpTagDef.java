/*
 * Holds one consumer-group tag definition row as private fields, each with a matching getter and
 * setter, and no validation or derived values. It shares the nconsgrp field name and type with
 * ConsGrpDef but holds no reference to a ConsGrpDef, so the code that reads both does any pairing.
 * Unset numeric fields read as 0 and unset Strings as null.
 */
package com.calnotor.pre.offline.classification.model;

// 消费组标签定义表ConsGrpTagDef 指定消费组标签定义
public class ConsGrpTagDef {
    private long nrid;
    private long nbfmt;// 0 default fmt
    private long npseq;// PSEQ_X公式序列号
    private long nconsgrp;//消费组ID
    private long ntag;// 标签定义ID
    /**
     * Any long is accepted here, and the values named in the comment are not enforced by the
     * setter.
     */
    private long nseq;//0unsolve1
    private String ckey;//KEY编码
    /**
     * Stored as free text that this class neither parses nor interprets, so its meaning rests
     * entirely on the code that reads it.
     */
    private String ctag;//标签当keyPSEQ有值且为2或caction计算函数
    /**
     * Plain ints without format checks, and dstart and dend are never compared.
     */
    private int dstart;// 执行开始日期
    private int dend;// 执行截止日期
    private String cnote;// 备注
    private long nsno;// 数据同步版本
    /**
     * Any long can be stored, and 0 and 1 are not enforced.
     */
    private long nsta;// 数据状态标志(0:无效 1:有效)
    private int ntzn;// 时区
    private int tcrd;// 创建北京时间
    private int tmdd;// 修改北京时间
    private String ccrb;// 创建人
    private String cmdb;// 修改人

    /**
     * Sets nothing, leaving every field at its Java default until the setters are called.
     */
    public ConsGrpTagDef() {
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

    public long getNpseq() {
        return npseq;
    }

    public void setNpseq(long npseq) {
        this.npseq = npseq;
    }

    public long getNconsgrp() {
        return nconsgrp;
    }

    public void setNconsgrp(long nconsgrp) {
        this.nconsgrp = nconsgrp;
    }

    public long getNtag() {
        return ntag;
    }

    public void setNtag(long ntag) {
        this.ntag = ntag;
    }

    public long getNseq() {
        return nseq;
    }

    public void setNseq(long nseq) {
        this.nseq = nseq;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getCtag() {
        return ctag;
    }

    public void setCtag(String ctag) {
        this.ctag = ctag;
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
