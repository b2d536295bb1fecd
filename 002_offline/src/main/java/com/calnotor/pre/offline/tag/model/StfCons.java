/*
 * Plain bean with a subset of CustomerTag's fields under the same names and types: the key fields
 * nrid, nbfmt, ckey, ntag, npcat, nconsmark and ncid, plus ntzn, tcrd and tmdd. It has no tag
 * values or text fields.
 */
package com.calnotor.pre.offline.tag.model;

public class StfCons {
	private long nrid;	
	private long nbfmt;	
	/**
	 * ckey is the only field that can be null; every other field reads 0 until set.
	 */
	private String ckey;
	private long ntag;
	private long npcat;
	private long nconsmark;
	private long ncid;	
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
