/*
 * Looks up one product by retailer, corporation and product id (nrpid) and returns it as a single
 * map of id, code and name.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.sdk.recommend.dao.IProductInfomation;
import com.google.common.collect.Maps;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductService implements IMaintainRetry{
	private IProductInfomation productInfomationDao;
	@Override
	public List<Map<String, Object>> searchTags(long orgId,long nbfmt,String startDate,long orgIds,long type) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, IntrospectionException {
		List<Map<String, Object>>  res  = new ArrayList<Map<String,Object>>();
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object>  where= Maps.newHashMap();
		where.put("nrid",orgId );
		where.put("ncorp", nbfmt);
		where.put("nrpid", orgIds);
		// The three columns go as one comma-joined string in a one-element array.
		String fields = "nrpid,ccode,cname";
		List<Map<String, Object>> val = productInfomationDao.search(where, new String[]{fields});
		if(null!=val&&val.size()>0){
			 value.put("id",val.get(0).get("nrpid"));
			 value.put("code",val.get(0).get("ccode"));
			 value.put("name",val.get(0).get("cname"));
			 res.add(value);
		}
		return res;
	}
	public void setProductInfomationDao(IProductInfomation productInfomationDao) {
		this.productInfomationDao = productInfomationDao;
	}

}
