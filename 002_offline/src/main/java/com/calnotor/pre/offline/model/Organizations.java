/*
 * Plain bean for one row of the organizations table: five long fields, each with a getter and a
 * setter. Being primitives, unset fields read 0, so a row without a province or a city looks the
 * same as one that holds 0.
 */
package com.calnotor.pre.offline.model;

/**
 * OCMMDM.organizations 行
 */
public class Organizations {
	private long nrid;
	private long nbfmt;
	private long noid;
	private long nprov;
	private long ncity;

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

	public long getNoid() {
		return noid;
	}

	public void setNoid(long noid) {
		this.noid = noid;
	}

	public long getNprov() {
		return nprov;
	}

	public void setNprov(long nprov) {
		this.nprov = nprov;
	}

	public long getNcity() {
		return ncity;
	}

	public void setNcity(long ncity) {
		this.ncity = ncity;
	}
}
