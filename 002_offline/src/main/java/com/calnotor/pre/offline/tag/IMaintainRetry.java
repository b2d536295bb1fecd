/*
 * Contract for looking up one record by organisation, format and id, returned as a list of field
 * maps.
 */
package com.calnotor.pre.offline.tag;

import java.beans.IntrospectionException;
import java.util.List;
import java.util.Map;

public interface IMaintainRetry {
	public List<Map<String, Object>> searchTags(long orgId,long nbfmt,String startDate,long orgIds,long type) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, IntrospectionException;
}
