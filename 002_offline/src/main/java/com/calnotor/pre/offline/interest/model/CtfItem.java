/*
 * Plain data holder for one item row that pairs a tag and category under an identifier. It has no
 * behaviour beyond getters and setters.
 */
package com.calnotor.pre.offline.interest.model;

/**
 * npflg, ntag and npcat are long, and the time fields are int. Nothing here enforces any relation
 * between the fields, and unset ones read as 0 or null.
 */
public class CtfItem {
	
	private long nrid;	//资源ID
	private long nbfmt;	//业务格式
	private String ckey;	//标识
	private long npflg;	//商品标识
	private long ntag;	//打包品类,标签
	private long npcat;	//打包品类,品类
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
	public long getNpflg() {
		return npflg;
	}
	public void setNpflg(long npflg) {
		this.npflg = npflg;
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
