/*
 * Builds a success reply whose toString writes return_code 0, return_message "success" and, once
 * data has been added, a "data" object. That object is returnMap serialized by JacksonUtil. It
 * holds the payload under its own "data" key, plus a "count" for maps and lists, so the payload
 * sits at data.data.
 */
package com.calnotor.pre.utils;

import com.calnotor.pre.utils.json.JacksonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreSuccess implements BasicReturnModel {
	
	public PreSuccess(Object data) {
		this.addReturnData(data);
	}
	
	public PreSuccess(Object data,int size) {
		this.addReturnData(data,size);
	}
	
	public PreSuccess() {
	}

	public int getSuccessCode() {
		return 0;
	}

	public String getErrorMessage() {
		return "success";
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// getSuccessCode and getErrorMessage can be overridden, so subclasses change the code and
		// message written here.
		builder.append("\"").append(RETURNCODE).append("\":").append(getSuccessCode());
		builder.append(",");
		builder.append("\"").append(RETURNMESSAGE).append("\":").append("\"").append(getErrorMessage()).append("\"");
		if (null != returnMap) {
			builder.append(",");
			builder.append("\"").append(RETURNDATA).append("\":").append(detailToJSON());
		}
		builder.append("}");
		return builder.toString();
	}

	private String detailToJSON() {
		if(null == returnMap)
			returnMap = new HashMap<String, Object>();
		return JacksonUtil.toJSon(returnMap);
	}
	
	@Override
	public int addReturnData(Object data) {
		if(null == returnMap)
			returnMap = new HashMap<String, Object>();
		if(data instanceof Map){
			Map<?,?> map = (Map<?, ?>) data;
			returnMap.put("count",map.size());
		}else if(data instanceof List){
			List<?> list = (List<?>) data;
			returnMap.put("count",list.size());
		}
		returnMap.put(RETURNDATA, data);
		// Returns 2 when a count was stored, otherwise 1 on a first call; a later non-collection
		// call keeps any earlier count.
		return returnMap.size();
	}
	
	public int addReturnData(Object data,int size) {
		if(null == returnMap)
			returnMap = new HashMap<String, Object>();
		if(data instanceof Map){
			// The caller's size replaces the collection's own size, e.g. a 10-element list passed
			// with size 250 stores count 250.
			returnMap.put("count",size);
		}else if(data instanceof List){
			returnMap.put("count",size);
		}
		returnMap.put(RETURNDATA, data);
		return returnMap.size();
	}

	protected Map<String, Object> returnMap = null;

}
