/*
 * Looks up one organisation by retailer, corporation and organisation id and returns it as a
 * single map of id, code and name.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.sdk.recommend.dao.IOrganization;
import com.google.common.collect.Maps;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationService implements IMaintainRetry{
	private IOrganization organizationDao;
	/**
	 * Only the first matching row is used; no rows or a null result gives an empty list.
	 * organizationDao must be set through the setter first, as it starts null.
	 */
	public List<Map<String, Object>> searchTags(long orgId,long nbfmt,String startDate,long orgIds,long type) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, IntrospectionException{
		Map<String, Object>  where= Maps.newHashMap();
		Map<String, Object> value = new HashMap<String, Object>();
		List<Map<String, Object>>  res  = new ArrayList<Map<String,Object>>();
		where.put("nrid",orgId );
		where.put("ncorp", nbfmt);
		where.put("noid", orgIds);
		// Passed as one comma-joined string in a one-element array.
		String fields = "noid,ccode,cname";
		List<Map<String, Object>> val = organizationDao.search(where, new String[]{fields});
		if(null!=val&&val.size()>0){
			 value.put("id",val.get(0).get("noid"));
			 value.put("code",val.get(0).get("ccode"));
			 value.put("name",val.get(0).get("cname"));
			 res.add(value);
		}
		
		return res;
	}

	public void setOrganizationDao(IOrganization organizationDao) {
		this.organizationDao = organizationDao;
	}

}
