/*
 * Looks up tag details for one or two tag ids and returns each match as a map with id, code and
 * name. The DAO must be injected through setTagDao before searchTags is called. The second id,
 * when positive, is queried first, and the search stops at the first id with no match.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.sdk.recommend.dao.ITag;
import com.google.common.collect.Maps;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签维护 服务
 * 
 */
public class TagsService implements IMaintainRetry {

	
	private ITag tagDao;
	@Override
	public List<Map<String, Object>> searchTags(long nrid, long nbfmt, String ckey, long nitem1, long nitem2)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
			IntrospectionException {
		List<Long> list = new ArrayList<Long>();
		List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
		// Order matters: with nitem2 = 9 and nitem1 = 4 the queries run for 9 and then 4; a
		// non-positive nitem2 is skipped.
		if(nitem2 > 0) {
			list.add(nitem2);
		}
		list.add(nitem1);
		int lenth = list.size();
		for(int i=0;i<lenth;i++){
			Map<String,Object> where = Maps.newHashMap();
			where.put("ncorp",nbfmt);
			where.put("ntag",list.get(i));
			// All three column names go in as one comma-separated string, a single-element array.
			String fields = "ntag,ccode,cname";
			List<Map<String, Object>> val = tagDao.search(nrid, where, new String[] {fields});
			if (null == val || val.isEmpty()) {
				// Stopping, not skipping: if 9 has no row, 4 is never queried and the result is
				// empty.
				break;
			}
			Map<String, Object> value = new HashMap<String,Object>();
			// Only the first row is used when the query returns several.
			value.put("id",val.get(0).get("ntag"));
			value.put("code",val.get(0).get("ccode"));
			value.put("name",val.get(0).get("cname"));
			res.add(value);
		}
		return res;
	}

	public void setTagDao(ITag tagDao) {
		this.tagDao = tagDao;
	}
	
	

}
