package com.calnotor.pre.tools.id;

import com.calnotor.pre.tools.redis.RedisTools;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.string.StringUtil;

/**
 * Counter stored in the "id" field of a Redis hash under the given key.
 */
public class KeyNextCode {

	/**
	 * 获取 key id
	 * 
	 * @param key
	 * @return
	 */
	public static long get(String key) {
		// A missing counter returns 0, which callers treat as not yet initialised.
		String field = "id";
		String id = new RedisTools().hashGet(key, field);
		if (StringUtil.isEmpty(id)) {
			return 0;
		}
		return ConvertHelper.parseLong(id);
	}

	/**
	 * 自增 key id
	 * 
	 * @param key
	 * @param num
	 * @return
	 */
	public static long increase(String key, long num) {
		String field = "id";
		return new RedisTools().hincrBy(key, field, num);
	}

}
