/*
 * Holds the columns of one interest-tag definition as a mutable bean. Its long keys nrid, nbfmt,
 * npseq, nseq and ndseq sit beside three separate string keys cdkey, ctkey and ckey. Five
 * BigDecimal values are ncalcrate, ncalcscore, nscore, nnum01 and nnum02. It also carries the tag
 * ntag, a dstart to dend window, tag code and name, status, time zone and audit fields. Getters
 * and setters store and return values with no checks or conversions. Long and int fields start at
 * 0, while the BigDecimal and String fields start at null.
 */
package com.calnotor.pre.offline.model;

import java.math.BigDecimal;

/***
 * 
 * 客户兴趣度标签定义
 */
public class ConsIntstTagDef {

    /**
     * 商业代码
     */
    private long nrid;

    /**
     * 商业格式
     */
    private long nbfmt;

    /**
     * 标签分类
     */
    private long npseq;

    /**
     * 标签定义
     */
    private long nseq;

    /**
     * 特征值定义
     */
    private long ndseq;

    /**
     * 商管
     */
    private String cdkey;

    /**
     * 方案
     */
    private String ctkey;

    /**
     * 材料
     */
    private String ckey;

    /**
     * 参考值
     */
    private BigDecimal ncalcrate;

    /**
     * 默认系数
     */
    private BigDecimal ncalcscore;

    /**
     * 产品标签
     */
    private long ntag;

    /**
     * 统计系数
     */
    private BigDecimal nscore;

    /**
     * 数量目标
     */
    private BigDecimal nnum01;

    /**
     * 金额目标
     */
    private BigDecimal nnum02;

    /**
     * 启用日期
     */
    private int dstart;

    /**
     * 终止日期
     */
    private int dend;

    /**
     * 标签代码
     */
    private String ctagcode;

    /**
     * 标签名称
     */
    private String ctagname;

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
     * Getters return fields as stored; no value is derived from others, and no default is filled
     * in when a field is unset.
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

    public long getNpseq() {
        return npseq;
    }

    public void setNpseq(long npseq) {
        this.npseq = npseq;
    }

    public long getNseq() {
        return nseq;
    }

    public void setNseq(long nseq) {
        this.nseq = nseq;
    }

    public long getNdseq() {
        return ndseq;
    }

    public void setNdseq(long ndseq) {
        this.ndseq = ndseq;
    }

    /**
     * cdkey, ctkey and ckey are three independent strings; setting one never changes the others.
     */
    public String getCdkey() {
        return cdkey;
    }

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
    }

    public String getCtkey() {
        return ctkey;
    }

    public void setCtkey(String ctkey) {
        this.ctkey = ctkey;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    /**
     * Returns null until a value is set, so arithmetic on the result must check for null first.
     */
    public BigDecimal getNcalcrate() {
        return ncalcrate;
    }

    /**
     * BigDecimal is immutable, so sharing the reference passed in does not let another holder
     * change the stored value.
     */
    public void setNcalcrate(BigDecimal ncalcrate) {
        this.ncalcrate = ncalcrate;
    }

    public BigDecimal getNcalcscore() {
        return ncalcscore;
    }

    public void setNcalcscore(BigDecimal ncalcscore) {
        this.ncalcscore = ncalcscore;
    }

    public long getNtag() {
        return ntag;
    }

    /**
     * ntag is a plain long with no check; the same column name appears as a query key in the
     * consrptagintst, ctfcons and ctfitem SQL.
     */
    public void setNtag(long ntag) {
        this.ntag = ntag;
    }

    public BigDecimal getNscore() {
        return nscore;
    }

    /**
     * nscore, like the other BigDecimal fields, keeps whatever scale the caller gives; no rounding
     * happens here.
     */
    public void setNscore(BigDecimal nscore) {
        this.nscore = nscore;
    }

    public BigDecimal getNnum01() {
        return nnum01;
    }

    /**
     * nnum01 and nnum02 are stored independently, with no relation between them checked here.
     */
    public void setNnum01(BigDecimal nnum01) {
        this.nnum01 = nnum01;
    }

    public BigDecimal getNnum02() {
        return nnum02;
    }

    public void setNnum02(BigDecimal nnum02) {
        this.nnum02 = nnum02;
    }

    public int getDstart() {
        return dstart;
    }

    /**
     * dstart and dend are ints with no ordering check between them.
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

    public String getCtagcode() {
        return ctagcode;
    }

    public void setCtagcode(String ctagcode) {
        this.ctagcode = ctagcode;
    }

    public String getCtagname() {
        return ctagname;
    }

    public void setCtagname(String ctagname) {
        this.ctagname = ctagname;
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
     * nsta starts at 0 and takes any long value.
     */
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

    /**
     * tcrd and tmdd start at 0 and are not set automatically on create or change.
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
