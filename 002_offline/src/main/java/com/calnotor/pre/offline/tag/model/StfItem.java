/*
 * Plain bean that pairs the key fields nrid, nbfmt, ckey, ntag and npcat with nrpid and nrpsid,
 * plus ctflg and npflg. Each field has a plain getter and a void setter.
 */
package com.calnotor.pre.offline.tag.model;

public class StfItem {
	private long nrid;	
	private long nbfmt;	
	/**
	 * ctflg and ckey are the only fields that can be null; the primitives read 0 until set.
	 */
	private String ctflg;	
	private String ckey;	
	private long npflg;	
	private long ntag;	
	private long npcat;	
	private int ntzn;	
	private int tcrd;
	private int tmdd;	
	/**
	 * nrpid and nrpsid share their names with the NRPID and NRPSID columns bound by productSql in
	 * CustomerSaleDataModel.
	 */
	private long nrpid;	
	private long nrpsid;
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
	public String getCtflg() {
		return ctflg;
	}
	public void setCtflg(String ctflg) {
		this.ctflg = ctflg;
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
	public long getNrpid() {
		return nrpid;
	}
	public void setNrpid(long nrpid) {
		this.nrpid = nrpid;
	}
	public long getNrpsid() {
		return nrpsid;
	}
	public void setNrpsid(long nrpsid) {
		this.nrpsid = nrpsid;
	}
}
