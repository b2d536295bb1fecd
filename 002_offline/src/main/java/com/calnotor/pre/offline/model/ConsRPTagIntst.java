/*
 * Holds one consrptagintst row as a mutable bean. ConsRPTagIntstDataModel builds its upsert from
 * eleven of these fields, and its select fills only nintstdeg. Fields start at 0 or null and are
 * stored without checks.
 */
package com.calnotor.pre.offline.model;

import java.math.BigDecimal;

/***
 * 客户标签
 *
 */
public class ConsRPTagIntst {

    /**
     * 商家编码
     */
    private long nrid;

    /**
     * 商业模式
     */
    private long nbfmt;

    /**
     * 商管
     */
    private String ckey;

    /**
     * 客户标记
     */
    private long nconsmark;

    /**
     * 客户ID
     */
    private long ncid;

    /**
     * 产品标签
     */
    private long ntag;

    /**
     * 标签分类
     */
    private long npcat;

    /**
     * 标签代码
     */
    private String ctag;

    /**
     * 兴趣度
     */
    private BigDecimal nintstdeg;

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

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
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

    public long getNtag() {
        return ntag;
    }

    public void setNtag(long ntag) {
        this.ntag = ntag;
    }

    public long getNpcat() {
        return npcat;
    }

    public void setNpcat(long npcat) {
        this.npcat = npcat;
    }

    /**
     * ctag is the one field not in the upsert column list, so a value set here is never saved by
     * ConsRPTagIntstDataModel.
     */
    public String getCtag() {
        return ctag;
    }

    public void setCtag(String ctag) {
        this.ctag = ctag;
    }

    /**
     * Null until set; a null here is passed to the upsert as the nintstdeg parameter.
     */
    public BigDecimal getNintstdeg() {
        return nintstdeg;
    }

    /**
     * Keeps the scale the caller gives, with no rounding before the value reaches the upsert.
     */
    public void setNintstdeg(BigDecimal nintstdeg) {
        this.nintstdeg = nintstdeg;
    }

    public int getNtzn() {
        return ntzn;
    }

    public void setNtzn(int ntzn) {
        this.ntzn = ntzn;
    }

    /**
     * tcrd and tmdd start at 0 and are written as given, so callers must set them if the row needs
     * real times.
     */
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
