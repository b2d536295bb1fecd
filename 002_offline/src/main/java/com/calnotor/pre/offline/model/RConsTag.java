/*
 * Adds to CustomerTag a single BigDecimal score, which stays null until it is set.
 */
package com.calnotor.pre.offline.model;

import com.calnotor.pre.offline.tag.model.CustomerTag;
import java.math.BigDecimal;

/**
 * rconsitemtag 行及其计算得分
 */
public class RConsTag extends CustomerTag {
	private BigDecimal ncalcscore;

	public BigDecimal getNcalcscore() {
		return ncalcscore;
	}

	public void setNcalcscore(BigDecimal ncalcscore) {
		this.ncalcscore = ncalcscore;
	}
}
