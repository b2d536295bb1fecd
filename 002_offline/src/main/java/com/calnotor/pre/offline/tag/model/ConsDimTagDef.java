/*
 * Mutable in-memory record of one dimension-table tag definition, made only of private fields and
 * matching getters and setters. It groups identifiers and keys, data-source and table names, sort,
 * formula and grouping text, an int start/end pair, status numbers and three int fields, with two
 * strings at the end. Nothing here validates, parses or links these values: string fields stay
 * null and numeric fields stay 0 until their setters run. A partly filled instance cannot be told
 * apart from one whose source held nulls and zeros, so code that reads it must decide which fields
 * are required.
 */
package com.calnotor.pre.offline.tag.model;

/**
 * 维表标签定义结构
 * 
 * @内存结构定义
 * 
 */
public class ConsDimTagDef {
	/**
	 * The long identifiers nrid, nseq, ntarget, nsno and nsta default to 0, so an unset id reads
	 * the same as a stored zero.
	 */
	private long	nrid;	 
	private	String	cdkey;	 
	private	String	ckey;	 
	private	long	nseq;	 
	private	String	ctkey;	 
	private	long	ntarget;	 
	private	String	cvkey;	 
	private	String	cvcls;	 
	/**
	 * The source, table, model and sort-column names are plain strings; nothing in this class
	 * checks them against any schema.
	 */
	private	String	cdatasource;	 
	private	String	ctablename;	 
	private	String	cdatamodel;	 
	private	String	csortcol;	 
	/**
	 * Both formula strings are held as raw text; any parsing or evaluation happens in the code
	 * that reads them.
	 */
	private	String	cformula;	 
	private	String	cformula2;	 
	private	String	cgroupmodel;	 
	private	String	cgroupcol;	 
	/**
	 * dstart and dend are ints, unlike the long ids, and no ordering between them is enforced
	 * here.
	 */
	private	int	dstart;	 
	private	int	dend;	 
	private	String	cnote;	 
	private	long	nsno;	 
	private	long	nsta;	 
	/**
	 * ntzn, tcrd and tmdd are ints, and each defaults to 0 when unset.
	 */
	private	int	ntzn;	 
	private	int	tcrd;	 
	private	int	tmdd;	 
	private	String	ccrb;	 
	private	String	cmdb;
	public long getNrid() {
		return nrid;
	}
	public void setNrid(long nrid) {
		this.nrid = nrid;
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
	public long getNseq() {
		return nseq;
	}
	public void setNseq(long nseq) {
		this.nseq = nseq;
	}
	public String getCtkey() {
		return ctkey;
	}
	public void setCtkey(String ctkey) {
		this.ctkey = ctkey;
	}
	public long getNtarget() {
		return ntarget;
	}
	public void setNtarget(long ntarget) {
		this.ntarget = ntarget;
	}
	public String getCvkey() {
		return cvkey;
	}
	public void setCvkey(String cvkey) {
		this.cvkey = cvkey;
	}
	public String getCvcls() {
		return cvcls;
	}
	public void setCvcls(String cvcls) {
		this.cvcls = cvcls;
	}
	public String getCdatasource() {
		return cdatasource;
	}
	public void setCdatasource(String cdatasource) {
		this.cdatasource = cdatasource;
	}
	public String getCtablename() {
		return ctablename;
	}
	public void setCtablename(String ctablename) {
		this.ctablename = ctablename;
	}
	public String getCdatamodel() {
		return cdatamodel;
	}
	public void setCdatamodel(String cdatamodel) {
		this.cdatamodel = cdatamodel;
	}
	public String getCsortcol() {
		return csortcol;
	}
	public void setCsortcol(String csortcol) {
		this.csortcol = csortcol;
	}
	public String getCformula() {
		return cformula;
	}
	public void setCformula(String cformula) {
		this.cformula = cformula;
	}
	public String getCformula2() {
		return cformula2;
	}
	public void setCformula2(String cformula2) {
		this.cformula2 = cformula2;
	}
	public String getCgroupmodel() {
		return cgroupmodel;
	}
	public void setCgroupmodel(String cgroupmodel) {
		this.cgroupmodel = cgroupmodel;
	}
	public String getCgroupcol() {
		return cgroupcol;
	}
	public void setCgroupcol(String cgroupcol) {
		this.cgroupcol = cgroupcol;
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
