/*
 * Looks up one retailer by nrid alone and returns it as a single map of id, code and name.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.sdk.recommend.dao.IRetailers;
import com.google.common.collect.Maps;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailerService implements IMaintainRetry{
	private IRetailers retailersDao;
	/**
	 * Only orgId filters the search. The first row wins; a null or empty result gives an empty
	 * list, and retailersDao must be set through the setter beforehand.
	 */
	public List<Map<String, Object>> searchTags(long orgId,long nbfmt,String startDate,long orgIds,long type) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, IntrospectionException{
		Map<String, Object>  where= Maps.newHashMap();
		List<Map<String, Object>>  res  = new ArrayList<Map<String,Object>>();
		Map<String, Object> value = new HashMap<String, Object>();
		where.put("nrid",orgId );
		// Sent as one comma-joined string in a one-element array.
		String fields = "nrid,ccode,cname";
		List<Map<String, Object>> val = retailersDao.search(where, new String[]{fields});
		if(null!=val&&val.size()>0){
			 value.put("id",val.get(0).get("nrid"));
			 value.put("code",val.get(0).get("ccode"));
			 value.put("name",val.get(0).get("cname"));
			 res.add(value);
		}
		return res;
	}

	public void setRetailersDao(IRetailers retailersDao) {
		this.retailersDao = retailersDao;
	}


}
