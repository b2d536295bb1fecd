/*
 * Plain bean for one row of the modeltentative table in the OCMTDM schema. It has seventeen
 * fields, each with a getter and a setter, and no logic, validation or defaults of its own.
 */
package com.calnotor.pre.offline.model;

/**
 * OCMTDM.modeltentative 行
 */
public class ModelTentative {
	/**
	 * The numeric fields are primitives, so an unset value reads 0 rather than null, and a missing
	 * value cannot be told from a stored zero.
	 */
	private long nseq;
	private long nusr;
	private long nmodeltyp;
	private long nrid;
	private long nbfmt;
	/**
	 * The three String fields, cdkey, ckey and cext, are the only ones that start out as null.
	 */
	private String cdkey;
	private long ndim1;
	private String ckey;
	private long nitem1;
	private long nitem2;
	private long nmtenflg;
	private long nmtensta;
	private String cext;
	private long nsta;
	/**
	 * The last three fields are int rather than long, so values beyond int range cannot be held in
	 * them.
	 */
	private int ntzn;
	private int tcrd;
	private int tmttime;

	public long getNseq() {
		return nseq;
	}

	public void setNseq(long nseq) {
		this.nseq = nseq;
	}

	public long getNusr() {
		return nusr;
	}

	public void setNusr(long nusr) {
		this.nusr = nusr;
	}

	public long getNmodeltyp() {
		return nmodeltyp;
	}

	public void setNmodeltyp(long nmodeltyp) {
		this.nmodeltyp = nmodeltyp;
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

	public long getNdim1() {
		return ndim1;
	}

	public void setNdim1(long ndim1) {
		this.ndim1 = ndim1;
	}

	public String getCkey() {
		return ckey;
	}

	public void setCkey(String ckey) {
		this.ckey = ckey;
	}

	public long getNitem1() {
		return nitem1;
	}

	public void setNitem1(long nitem1) {
		this.nitem1 = nitem1;
	}

	public long getNitem2() {
		return nitem2;
	}

	public void setNitem2(long nitem2) {
		this.nitem2 = nitem2;
	}

	public long getNmtenflg() {
		return nmtenflg;
	}

	public void setNmtenflg(long nmtenflg) {
		this.nmtenflg = nmtenflg;
	}

	public long getNmtensta() {
		return nmtensta;
	}

	public void setNmtensta(long nmtensta) {
		this.nmtensta = nmtensta;
	}

	public String getCext() {
		return cext;
	}

	public void setCext(String cext) {
		this.cext = cext;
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

	public int getTmttime() {
		return tmttime;
	}

	public void setTmttime(int tmttime) {
		this.tmttime = tmttime;
	}
}
