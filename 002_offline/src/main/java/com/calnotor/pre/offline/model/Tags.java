/*
 * Plain bean for one row of the tags table: a long id, five string fields and one BigDecimal
 * number, each with a getter and a setter.
 */
package com.calnotor.pre.offline.model;

import java.math.BigDecimal;

/**
 * OCMMDM.tags 行
 */
public class Tags {
	/**
	 * A primitive, so an ntag that was never set reads 0.
	 */
	private long ntag;
	private String ckey;
	private String ccode;
	private String cname;
	private String cvkey;
	private String cstr01;
	/**
	 * BigDecimal keeps the decimal value exactly; it stays null when the column was not set.
	 */
	private BigDecimal nnum01;

	public long getNtag() {
		return ntag;
	}

	public void setNtag(long ntag) {
		this.ntag = ntag;
	}

	public String getCkey() {
		return ckey;
	}

	public void setCkey(String ckey) {
		this.ckey = ckey;
	}

	public String getCcode() {
		return ccode;
	}

	public void setCcode(String ccode) {
		this.ccode = ccode;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCvkey() {
		return cvkey;
	}

	public void setCvkey(String cvkey) {
		this.cvkey = cvkey;
	}

	public String getCstr01() {
		return cstr01;
	}

	public void setCstr01(String cstr01) {
		this.cstr01 = cstr01;
	}

	public BigDecimal getNnum01() {
		return nnum01;
	}

	public void setNnum01(BigDecimal nnum01) {
		this.nnum01 = nnum01;
	}
}
