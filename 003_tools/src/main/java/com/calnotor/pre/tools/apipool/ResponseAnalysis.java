/*
 * Shared reply parsing for the API pool token calls: the JSON text is read into a map and only its
 * data entry is used.
 */
package com.calnotor.pre.tools.apipool;

import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.json.JacksonUtil;
import com.calnotor.pre.utils.map.MapTools;
import com.calnotor.pre.utils.string.StringUtil;

import java.util.Map;

public class ResponseAnalysis {

	/**
	 * 解析 data 获取access_token
	 * @param responseMessage
	 * @return
	 */
	protected static String responseAnalysis(String responseMessage) {
		// Null or empty replies, including those left by failed posts, return null before any JSON
		// parsing.
		if (StringUtil.isEmpty(responseMessage)) {
			return null;
		}
		Map<String, Object> responseMap = JacksonUtil.readValue(responseMessage, Map.class);
		// A reply that fails the key-and-value check for data yields null rather than reaching the
		// cast below.
		if (!MapTools.isExitKeyAndValue(responseMap, new String[]{"data"})) {
	    	return null;
	    }
		Map<String, Object> dataMap = (Map<String, Object>) responseMap.get("data");
		return ConvertHelper.parseString(dataMap.get("access_token"));
	}
	
	protected static Map<String,Object> getResponseInfo(String responseMessage) {
		if (StringUtil.isEmpty(responseMessage)) {
			return null;
		}
		Map<String, Object> responseMap = JacksonUtil.readValue(responseMessage, Map.class);
		if (!MapTools.isExitKeyAndValue(responseMap, new String[]{"data"})) {
	    	return null;
	    }
		// Returns the data map itself, so callers see every field in it, not just access_token.
		return (Map<String, Object>) responseMap.get("data");
	}
	
}
