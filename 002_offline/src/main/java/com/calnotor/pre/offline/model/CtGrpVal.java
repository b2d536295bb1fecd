/*
 * Mutable value holder for one entry inside a group: identifiers, keys, tag numbers, two pairs of
 * BigDecimal values and three int fields. Every field is reached only through its getter and
 * setter, with no validation, defaults or cross-field checks. Callers fill it by setters and read
 * it back, so the class keeps no rules of its own about which fields belong together.
 */
package com.calnotor.pre.offline.model;

import java.math.BigDecimal;

/**
 * 组合内的值结构
 * 
 */
public class CtGrpVal {
	private long nrid;
	private long nbfmt;
	private String cdkey;
	private long ndim1;
	private long ndtag;
	private long npcat;
	private String ckey;
	private long nconsmark;
	private long ntag;
	/**
	 * The four BigDecimal fields keep exact decimal values and stay null until set, unlike the
	 * long and int fields, which start at 0; readers must handle null here before any arithmetic.
	 */
	private BigDecimal nstaval1;
	private BigDecimal nendval1;
	private BigDecimal nstaval2;
	private BigDecimal nendval2;
	private int ntzn;
	private int tcrd;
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
	public String getCdkey() {
		return cdkey;
	}
	public void setCdkey(String cdkey) {
		this.cdkey = cdkey;
	}
	public long getNdim1() {
		return ndim1;
	}
	public void setNdim1(long ndim1) {
		this.ndim1 = ndim1;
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
	public String getCkey() {
		return ckey;
	}
	public void setCkey(String ckey) {
		this.ckey = ckey;
	}
	public long getNconsmark() {
		return nconsmark;
	}
	/**
	 * The parameter is named mark but is stored in nconsmark, so the getter and setter stay paired
	 * despite the different name.
	 */
	public void setNconsmark(long mark) {
		this.nconsmark = mark;
	}
	public long getNtag() {
		return ntag;
	}
	public void setNtag(long ntag) {
		this.ntag = ntag;
	}
	public BigDecimal getNstaval1() {
		return nstaval1;
	}
	public void setNstaval1(BigDecimal nstaval1) {
		this.nstaval1 = nstaval1;
	}
	public BigDecimal getNendval1() {
		return nendval1;
	}
	public void setNendval1(BigDecimal nendval1) {
		this.nendval1 = nendval1;
	}
	public BigDecimal getNstaval2() {
		return nstaval2;
	}
	public void setNstaval2(BigDecimal nstaval2) {
		this.nstaval2 = nstaval2;
	}
	public BigDecimal getNendval2() {
		return nendval2;
	}
	public void setNendval2(BigDecimal nendval2) {
		this.nendval2 = nendval2;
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
