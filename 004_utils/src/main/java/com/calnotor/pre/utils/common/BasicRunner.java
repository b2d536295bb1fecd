/*
 * Keeps a return code and message for a caller, treats negative codes as errors, and turns results
 * into JSON text. retvalue builds a JSON object, then serializes that text again with Jackson, so
 * callers receive a quoted JSON string literal rather than an object. The no-argument form uses
 * the stored code and message.
 */
package com.calnotor.pre.utils.common;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.io.JsonStringEncoder;
import org.codehaus.jackson.map.ObjectMapper;

public class BasicRunner {
	private Integer _retcode; // 返回值
	private String _retmsg; // 错误输出

	public BasicRunner() {
		_retcode = 0;
		_retmsg = "";
		System.gc();
		initRetCodeMsg();
	}

	public void initRetCodeMsg() {
		setRetCode(0);
		setRetMsg("");
	}

	/**
	 * Example: BasicUtil.ERR_CANCEL (-20100) gives true, while 0 and positive codes such as 11000
	 * give false.
	 */
	public boolean CheckError() {
		if (getRetCode() < 0)
			return true;
		return false;
	}

	public void setRetCodeMsg(Integer retcode, String retMsg) {
		setRetCode(retcode);
		setRetMsg(retMsg);
	}

	public void setRetCode(Integer retcode) {
		_retcode = retcode;
	}

	public Integer getRetCode() {
		return _retcode;
	}

	private void setRetMsg(String retmsg) {
		_retmsg = retmsg;
	}

	private String getRetMsg() {
		return _retmsg;
	}

	public JsonNode getParaVal(String inParaKey, String inPara) {
		JsonNode nameNode = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(inPara);
			// Returns null when the text fails to parse or the top-level key is absent.
			nameNode = root.get(inParaKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nameNode;

	}

	// 特殊格式化
	public String retvalue(Integer ret_code, String ret_msg, String ret_data) {
		// 数据输出为:json格式
		String outData = null;
		
		// ret_code is written inside quotes, so it arrives as a JSON string; ret_msg is escaped,
		// and a null message becomes "null".
		if (ret_data == null) {
			// 无返回结果集，输出ret_code与ret_msg
			outData = "{\"return\":{\"ret_code\":\"" 
				+ ret_code + "\","
				+ "\"ret_msg\":\"" 
				+ new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(ret_msg))) + "\"}" + "}";
		} else {
			// ret_data is inserted unescaped, so it must already be valid JSON.
			outData = "{\"data\":" + ret_data + "}";
		}

		// 将结果再序列化为json字符串
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Example: {"data":[1]} becomes the string literal "{\"data\":[1]}"; if serialization
			// fails, the unquoted text is returned.
			outData = mapper.writeValueAsString(outData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(ret_msg);
		return outData;

	}

	//特殊格式化，无返回数据
	public String retvalue(Integer ret_code, String ret_msg) {
		return this.retvalue(ret_code, ret_msg, null);
	}

	//接口返回
	public String retvalue(String ret_data) {
		return ret_data;

	}

	//内部返回
	public String retvalue() {
		return this.retvalue(_retcode, _retmsg, null);
	}

}
