/*
 * Plain data holder for one interest row that pairs a tag and category with a standard interest
 * value and a weight rule id. It has no behaviour beyond getters and setters.
 */
package com.calnotor.pre.offline.interest.model;

/**
 * Ids and values are long, while ntzn, tcrd and tmdd are int. Unset numbers read as 0, and an
 * unset ckey reads as null.
 */
public class CtfCons {
	
	private long nrid;	//资源ID
	private long nbfmt;	//业务格式
	private String ckey;	//源标识
	private long ntag;	//兴趣标签,群体代码
	private long npcat;	//品类
	private long nconsmark;	//兴趣度标准值
	private long ncid;	//权重规则
	private int ntzn;	//时区
	private int tcrd;	//完成时间
	private int tmdd;	//修改时间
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
