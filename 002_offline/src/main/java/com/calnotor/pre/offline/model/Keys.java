/*
 * Plain bean for one row of the OCMMDM keys table: four string fields, each with a getter and a
 * setter, and no logic or validation.
 */
package com.calnotor.pre.offline.model;

/**
 * OCMMDM.keys 行
 */
public class Keys {
	private String ckey;
	private String ccode;
	private String cstr01;
	private String cstr02;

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

	public String getCstr01() {
		return cstr01;
	}

	public void setCstr01(String cstr01) {
		this.cstr01 = cstr01;
	}

	public String getCstr02() {
		return cstr02;
	}

	public void setCstr02(String cstr02) {
		this.cstr02 = cstr02;
	}
}
