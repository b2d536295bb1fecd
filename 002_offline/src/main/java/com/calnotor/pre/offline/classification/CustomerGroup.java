/*
 * Tallies ids in a HashMap; the runner adds one id per tag match and compares each tally with its
 * tag count.
 */
package com.calnotor.pre.offline.classification;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Counts how many times each customer id was matched.
 */
public class CustomerGroup {
	
	private Map<Long, Long> customerIds = Maps.newHashMap();

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Long, Long> getIds() {
		return customerIds;
	}

	public void putId(long id) {
		if (customerIds.containsKey(id)) {
			Long num = customerIds.get(id);
			customerIds.put(id, ++num);
		} else {
			customerIds.put(id, 1L);
		}
	}
}
