/*
 * Mutable in-memory record of one tag definition, made of private fields with matching getters and
 * setters. It holds identifiers and keys, a tag number, a BigDecimal start/end value pair, an int
 * start/end pair, display codes and names, status numbers and three int fields. No validation or
 * ordering between paired fields is done here, and unset fields read as null or 0.
 */
package com.calnotor.pre.offline.tag.model;

import java.math.BigDecimal;

/**
 * 标签定义结构
 * 
 * @内存结构定义
 * 
 */
public class ConsTagDef {
	private long	nrid; 
	private	long	nbfmt; 
	/**
	 * npseq and nseq are separate long fields; nothing here links one to the other.
	 */
	private	long	npseq; 
	private	long	nseq; 
	private	String	cdkey; 
	private	String	ckey; 
	private	long	ntag;
	/**
	 * nstaval and nendval are exact decimals and stay null until set, so readers must handle null
	 * before any comparison.
	 */
	private	BigDecimal	nstaval; 
	private	BigDecimal	nendval; 
	/**
	 * dstart and dend are ints, not dates, and their order is not checked here.
	 */
	private	int	dstart; 
	private	int	dend; 
	/**
	 * The key name, tag code and tag name are free text, copied as given by their setters.
	 */
	private	String	ckeyname; 
	private	String	ctagcode; 
	private	String	ctagname; 
	private	String	cnote; 
	private	long	nsno; 
	private	long	nsta; 
	private	int	ntzn; 
	private	int	tcrd; 
	private	int	tmdd; 
	private	String	ccrb; 
	private String cmdb;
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
	public String getCdkey() {
		return cdkey;
	}
	public void setCdkey(String cdkey) {
		this.cdkey = cdkey;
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
	public BigDecimal getNstaval() {
		return nstaval;
	}
	public void setNstaval(BigDecimal nstaval) {
		this.nstaval = nstaval;
	}
	public BigDecimal getNendval() {
		return nendval;
	}
	public void setNendval(BigDecimal nendval) {
		this.nendval = nendval;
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
