/*
 * Holds one customer-selection log record as a mutable bean whose getters and setters read and
 * write fields without any checks. Most numeric fields start at 0 and strings at null; tcrd and
 * nsta get starting values when the object is built. The time values are kept as int, and counts
 * and ids as long.
 */
package com.calnotor.pre.offline.model;

import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.utils.date.DateUtils;

/***
 * 客户选取日志
 *
 */
public class CctLog {

    /**
     * 商家编码
     */
    private long nrid;

    /**
     * 商业格式
     */
    private long nbfmt;

    /**
     * 客户选取分类
     */
    private String cstcls;

    /**
     * 过滤条件1
     */
    private String ckey1;

    /**
     * 过滤条件2
     */
    private String ckey2;

    /**
     * 过滤条件3
     */
    private String ckey3;

    /**
     * 过滤条件4
     */
    private String ckey4;

    /**
     * 过滤条件5
     */
    private String ckey5;

    /**
     * 创建日期
     */
    private int tcrd = DateUtils.getUnixTimeStamp();

    /**
     * 描述
     */
    private String cdesc;

    /**
     * 选取开始时间
     */
    private int dcst;

    /**
     * 状态
     */
    private long nsta = Constants.NSTA;

    /**
     * 服务开始时间
     */
    private int dstart;

    /**
     * 服务结束时间
     */
    private int dend;

    /**
     * 选取客户数
     */
    private long nselqty;

    /**
     * Log of one customer selection; tcrd defaults to the current Unix time at creation and nsta
     * starts at Constants.NSTA unless set.
     */
    public long getNrid() {
        // The getters return the stored value as is, so any value set earlier, including 0 or
        // null, comes back unchanged.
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

    public String getCstcls() {
        return cstcls;
    }

    public void setCstcls(String cstcls) {
        this.cstcls = cstcls;
    }

    public String getCkey1() {
        return ckey1;
    }

    /**
     * The five ckey fields are independent strings; a setter stores null or an empty value without
     * complaint.
     */
    public void setCkey1(String ckey1) {
        this.ckey1 = ckey1;
    }

    public String getCkey2() {
        return ckey2;
    }

    public void setCkey2(String ckey2) {
        this.ckey2 = ckey2;
    }

    public String getCkey3() {
        return ckey3;
    }

    public void setCkey3(String ckey3) {
        this.ckey3 = ckey3;
    }

    public String getCkey4() {
        return ckey4;
    }

    public void setCkey4(String ckey4) {
        this.ckey4 = ckey4;
    }

    public String getCkey5() {
        return ckey5;
    }

    public void setCkey5(String ckey5) {
        this.ckey5 = ckey5;
    }

    public int getTcrd() {
        return tcrd;
    }

    /**
     * Replacing tcrd discards the timestamp taken at construction; there is no way to get it back
     * afterwards.
     */
    public void setTcrd(int tcrd) {
        this.tcrd = tcrd;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public int getDcst() {
        return dcst;
    }

    /**
     * dcst, dstart and dend are plain ints with no check that dstart comes before dend.
     */
    public void setDcst(int dcst) {
        this.dcst = dcst;
    }

    public long getNsta() {
        return nsta;
    }

    /**
     * Any long is accepted, so a caller can overwrite the Constants.NSTA starting value with one
     * that is not a known status.
     */
    public void setNsta(long nsta) {
        this.nsta = nsta;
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

    public long getNselqty() {
        return nselqty;
    }

    /**
     * nselqty is not checked, so a negative count is stored as given.
     */
    public void setNselqty(long nselqty) {
        this.nselqty = nselqty;
    }
}
