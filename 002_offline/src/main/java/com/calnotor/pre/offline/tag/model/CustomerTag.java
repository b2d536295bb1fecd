/*
 * Plain bean for one customer tag record. It holds key fields (nrid, nbfmt, ckey, ntag, npcat,
 * nconsmark, ncid), two decimal tag values, and several text and int fields, each with a plain
 * getter and a void setter.
 */
package com.calnotor.pre.offline.tag.model;

import java.math.BigDecimal;

public class CustomerTag {
	/**
	 * Primitive fields read 0 until set, so an unset value looks the same as a real 0. Only the
	 * String and BigDecimal fields can be null.
	 */
	private long nrid;	
	private long nbfmt;	
	private String cdkey;	
	private long ndtag;	
	private long npcat;	
	private String ckey;
	/**
	 * nconsmark, nrid, nbfmt, ckey, ntag, npcat and ncid share their names with columns that
	 * CustomerSaleDataModel's SQL filters on.
	 */
	private long nconsmark;
	private long ncid;	
	private long nseq;	
	private long ntag;	
	/**
	 * BigDecimal keeps the tag value exact, with no binary rounding. ntagval2 has the same type
	 * and is null until set.
	 */
	private BigDecimal ntagval;	
	private BigDecimal ntagval2;
	private String ckeyname;	
	private String ctagcode;	
	private String ctagname;	
	private String ctagrely;	
	private int dstart;	
	private int dend;	
	private String cnote;	
	private int nsno;	
	private long nsta;	
	private String clng;	
	/**
	 * ntzn, tcrd and tmdd also appear with the same int type in StfCons and StfItem.
	 */
	private int ntzn;
	private int tcrd;
	private int tmdd;	
	private String ccrb;	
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
	public String getCdkey() {
		return cdkey;
	}
	public void setCdkey(String cdkey) {
		this.cdkey = cdkey;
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
	public void setNconsmark(long nconsmark) {
		this.nconsmark = nconsmark;
	}
	public long getNcid() {
		return ncid;
	}
	public void setNcid(long ncid) {
		this.ncid = ncid;
	}
	public long getNseq() {
		return nseq;
	}
	public void setNseq(long nseq) {
		this.nseq = nseq;
	}
	public long getNtag() {
		return ntag;
	}
	public void setNtag(long ntag) {
		this.ntag = ntag;
	}
	public BigDecimal getNtagval() {
		return ntagval;
	}
	public void setNtagval(BigDecimal ntagval) {
		this.ntagval = ntagval;
	}
	public BigDecimal getNtagval2() {
		return ntagval2;
	}
	public void setNtagval2(BigDecimal ntagval2) {
		this.ntagval2 = ntagval2;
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
	public int getNsno() {
		return nsno;
	}
	public void setNsno(int nsno) {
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
