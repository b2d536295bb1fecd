/*
 * Plain data holder for one log record with numeric ids and dates plus up to five string keys. It
 * does no validation or conversion. Every value is copied in and out unchanged through its getter
 * and setter pair.
 */
package com.calnotor.pre.offline.interest.model;

/**
 * Numeric fields are primitive long, so unset ones read as 0, not null. Unset string keys read as
 * null.
 */
public class Crmlog {
	
	private long nrid;	//资源ID
	private long nbfmt;	//业务格式
	private String cstcls;	//入会方式
	private String ckey1;	//产品券
	private String ckey2;	//实物券或POS券ckey
	private String ckey3;	//POS券ckey
	private String ckey4;	//等比例面值
	private String ckey5;	//实物rpid
	/**
	 * tcrd, dcst, dstart and dend are held as raw longs, and this class does no date formatting or
	 * range checks on them.
	 */
	private long tcrd;	//生成时间
	private long cdesc;	//描述
	private long dcst;	//入会时间
	private long nsta;	//事件类型
	private long dstart;	//数据起始日期
	private long dend;	//数据结束日期
	private long nselqty;	//数量
	
	/**
	 * Setters accept any value, including 0 or negative ids; no check ties these fields to each
	 * other.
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
	public String getCstcls() {
		return cstcls;
	}
	public void setCstcls(String cstcls) {
		this.cstcls = cstcls;
	}
	public String getCkey1() {
		return ckey1;
	}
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
	public long getTcrd() {
		return tcrd;
	}
	public void setTcrd(long tcrd) {
		this.tcrd = tcrd;
	}
	public long getCdesc() {
		return cdesc;
	}
	public void setCdesc(long cdesc) {
		this.cdesc = cdesc;
	}
	public long getDcst() {
		return dcst;
	}
	public void setDcst(long dcst) {
		this.dcst = dcst;
	}
	public long getNsta() {
		return nsta;
	}
	public void setNsta(long nsta) {
		this.nsta = nsta;
	}
	public long getDstart() {
		return dstart;
	}
	public void setDstart(long dstart) {
		this.dstart = dstart;
	}
	public long getDend() {
		return dend;
	}
	public void setDend(long dend) {
		this.dend = dend;
	}
	public long getNselqty() {
		return nselqty;
	}
	public void setNselqty(long nselqty) {
		this.nselqty = nselqty;
	}
	
}
