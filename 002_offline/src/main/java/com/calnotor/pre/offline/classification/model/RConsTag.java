/*
 * Holds one KEY-to-tag data row made of Strings, longs, ints and two BigDecimal values. Each has a
 * plain getter and setter with no logic between them. No field is derived from another, so the
 * class does not keep related fields such as ntag and ndtag, or ctagcode and ctagrely, consistent.
 * A new instance has 0 in its numeric primitives and null in its Strings and both BigDecimal
 * fields.
 */
package com.calnotor.pre.offline.classification.model;

import java.math.BigDecimal;

//KEY实体标签数据表RConsTag  RconsTag  KEY实体标签数据
public class RConsTag {
    private long nrid;
    private long nbfmt;// 0 default fmt
    /**
     * Java allows an empty declaration in a class body, so the extra semicolons on these field
     * lines have no effect on the fields.
     */
    private String cdkey;                  ; //数据KEY，如会员号或卡号
    private long ntag;                  ; //消费者标签ID
    private long nresid;               ; //规则定义,ktag对应资源REF
    private String cprikey              ; //一对多KEY 如有ktag_c为个人标签
    private long nseq                  ;  //次要标签(多层标签对应层级)，0为最后一层
    private String ckey                 ; //所属标签KEY
    private long ndtag                 ;  //所属父标签ID
    private long npcat                 ;  //父REF次数
    /**
     * A reference type, so this field and ntagval2 read as null, not zero, when never set, and
     * callers doing arithmetic on the getter result must handle null. BigDecimal.equals also
     * compares scale, so 1.0 and 1.00 are not equal there, while compareTo returns 0 for them.
     */
    private BigDecimal ntagval          ; //标签的数值
    private BigDecimal ntagval2         ; //标签辅助数值
    private long nrestyp               ;  //规则类型EREGTYP
    private long noid                  ;
    private String ckeyname             ; //KEY名称如：商品、柜组、供应商
    private String ctagcode             ; //标签编码
    private String ctagname             ; //标签名称
    /**
     * A plain String that nothing here splits into levels, so the slash-separated path shown in
     * the comment is not checked.
     */
    private String ctagrely             ; //标签等级依存关系如：A/A01/A0101/
    /**
     * Dates and times are stored as ints with no format or range check, and nothing checks that
     * dstart is not after dend.
     */
    private  int dstart               ;  //执行开始日期
    private  int dend                 ;  //执行结束日期
    private String cnote                ; //备注
    private long nsno                      ;//数据同步版本
    /**
     * The setter takes any long, and the listed states are not enforced.
     */
    private long nsta                      ;//数据状态标志(0:无效 1:有效2个人
    private String clng                     ;//语言种类
    private  int ntzn                     ;//时区
    private  int tcrd                     ;//创建北京时间
    private  int tmdd                     ;//修改北京时间
    private String ccrb                     ;//创建人
    private String cmdb                     ;//修改人

    /**
     * Assigns nothing, so every field stays at its Java default until set.
     */
    public RConsTag() {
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

    public String getCdkey() {
        return cdkey;
    }

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
    }

    public long getNtag() {
        return ntag;
    }

    public void setNtag(long ntag) {
        this.ntag = ntag;
    }

    public long getNresid() {
        return nresid;
    }

    public void setNresid(long nresid) {
        this.nresid = nresid;
    }

    public String getCprikey() {
        return cprikey;
    }

    public void setCprikey(String cprikey) {
        this.cprikey = cprikey;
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

    public long getNdtag() {
        return ndtag;
    }

    public void setNdtag(long ndtag) {
        this.ndtag = ndtag;
    }

    public long getNpcat() {
        return npcat;
    }

    public void setNpcat(long npcat) {
        this.npcat = npcat;
    }

    public BigDecimal getNtagval() {
        return ntagval;
    }

    /**
     * Stores the reference passed in, null included, without copying or rounding it.
     */
    public void setNtagval(BigDecimal ntagval) {
        this.ntagval = ntagval;
    }

    public BigDecimal getNtagval2() {
        return ntagval2;
    }

    public void setNtagval2(BigDecimal ntagval2) {
        this.ntagval2 = ntagval2;
    }

    public long getNrestyp() {
        return nrestyp;
    }

    public void setNrestyp(long nrestyp) {
        this.nrestyp = nrestyp;
    }

    public long getNoid() {
        return noid;
    }

    public void setNoid(long noid) {
        this.noid = noid;
    }

    public String getCkeyname() {
        return ckeyname;
    }

    public void setCkeyname(String ckeyname) {
        this.ckeyname = ckeyname;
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

    public String getCtagrely() {
        return ctagrely;
    }

    public void setCtagrely(String ctagrely) {
        this.ctagrely = ctagrely;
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

    public String getClng() {
        return clng;
    }

    public void setClng(String clng) {
        this.clng = clng;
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
