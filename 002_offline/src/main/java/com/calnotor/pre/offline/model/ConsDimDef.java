/*
 * Holds the columns of one dimension-definition record as a mutable bean. It has key fields nrid,
 * nbfmt and cdkey, ordering and link numbers, six separate range dimensions ndim1 to ndim6, a
 * validity window dstart to dend, status, time zone and audit fields. Every field has a getter and
 * setter that store and return values without checks, so null strings, negative numbers or a dend
 * earlier than dstart are kept as given. Numeric fields start at 0 and strings at null. The class
 * defines no equals or hashCode, so two instances with the same values count as different objects
 * in sets and maps.
 */
package com.calnotor.pre.offline.model;

/***
 * 客户定义维度
 *
 */
public class ConsDimDef {

    /**
     * 商业代码
     */
    private long nrid;
    /**
     * 商业格式
     */
    private long nbfmt;
    /**
     * 商管
     */
    private String cdkey;
    /**
     * 序号
     */
    private long nseq;
    /**
     * 唯一标识
     */
    private long noid;
    /**
     * 模型标识
     */
    private long nslid;
    /**
     * 定义层次
     */
    private long ndeflev;
    /**
     * 选取周期
     */
    private long nselprd;
    /**
     * 标签类型
     */
    private long nctagtyp;
    /**
     * 维度层次
     */
    private long ndimlev;
    /**
     * 范围维度1
     */
    private long ndim1;
    /**
     * 范围维度2
     */
    private long ndim2;
    /**
     * 范围维度3
     */
    private long ndim3;
    /**
     * 范围维度4
     */
    private long ndim4;
    /**
     * 范围维度5
     */
    private long ndim5;
    /**
     * 范围维度6
     */
    private long ndim6;
    /**
     * 启用日期
     */
    private int dstart;
    /**
     * 终止日期
     */
    private int dend;
    /**
     * 定义维度名称
     */
    private String cname;
    /**
     * 描述
     */
    private String cnote;
    /**
     * 备用序号
     */
    private long nsno;
    /**
     * 状态
     */
    private long nsta;
    /**
     * 时区
     */
    private int ntzn;
    /**
     * 创建日期
     */
    private int tcrd;
    /**
     * 修改日期
     */
    private int tmdd;
    /**
     * 创建人 OCS_USER
     */
    private String ccrb;
    /**
     * 修改人 OCS_USER
     */
    private String cmdb;

    /**
     * No getter computes or converts anything; each returns its field exactly as it was last set.
     */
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

    public String getCdkey() {
        return cdkey;
    }

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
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

    public long getNctagtyp() {
        return nctagtyp;
    }

    public void setNctagtyp(long nctagtyp) {
        this.nctagtyp = nctagtyp;
    }

    public long getNdimlev() {
        return ndimlev;
    }

    /**
     * ndimlev is a separate long that no code here ties to how many of ndim1 to ndim6 hold values.
     */
    public void setNdimlev(long ndimlev) {
        this.ndimlev = ndimlev;
    }

    public long getNdim1() {
        return ndim1;
    }

    /**
     * The six dimensions are separate fields rather than an array, so code that walks them must
     * call each getter by name.
     */
    public void setNdim1(long ndim1) {
        this.ndim1 = ndim1;
    }

    public long getNdim2() {
        return ndim2;
    }

    public void setNdim2(long ndim2) {
        this.ndim2 = ndim2;
    }

    public long getNdim3() {
        return ndim3;
    }

    public void setNdim3(long ndim3) {
        this.ndim3 = ndim3;
    }

    public long getNdim4() {
        return ndim4;
    }

    public void setNdim4(long ndim4) {
        this.ndim4 = ndim4;
    }

    public long getNdim5() {
        return ndim5;
    }

    public void setNdim5(long ndim5) {
        this.ndim5 = ndim5;
    }

    public long getNdim6() {
        return ndim6;
    }

    public void setNdim6(long ndim6) {
        this.ndim6 = ndim6;
    }

    public int getDstart() {
        return dstart;
    }

    /**
     * dstart and dend are ints, and nothing here enforces dstart being before dend; callers that
     * rely on that order must check it themselves.
     */
    public void setDstart(int dstart) {
        this.dstart = dstart;
    }

    public int getDend() {
        return dend;
    }

    public void setDend(int dend) {
        this.dend = dend;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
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

    /**
     * nsta starts at 0 here, unlike CctLog, which gives its nsta a constant starting value.
     */
    public void setNsta(long nsta) {
        this.nsta = nsta;
    }

    public int getNtzn() {
        return ntzn;
    }

    /**
     * ntzn is an int, while most other numeric fields are long, so a long value must be narrowed
     * by the caller to fit.
     */
    public void setNtzn(int ntzn) {
        this.ntzn = ntzn;
    }

    public int getTcrd() {
        return tcrd;
    }

    /**
     * Unlike CctLog, tcrd here starts at 0 rather than the current time, so it stays 0 unless a
     * caller sets it.
     */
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

    /**
     * ccrb and cmdb are plain strings; nothing here fills them in automatically on create or
     * change.
     */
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
