/*
 * Requests a token from the API pool by posting the app key as app_key to the configured base URL
 * plus /oauth/token, then hands the raw reply to the inherited parsers. getAccessToken keeps only
 * the access_token string, while getAccessTokenResponse returns the whole data map.
 */
package com.calnotor.pre.tools.apipool;

import com.calnotor.pre.utils.ConfigHelper;
import com.calnotor.pre.utils.http.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class AccessToken extends ResponseAnalysis {

	private static final String API_URL = ConfigHelper.getConfigProperties("conf/apipool.properties").getProperty("apipool.url") + "/oauth/token";
	
	private static Logger log = Logger.getLogger(AccessToken.class);
	
	public static String getAccessToken(String appkey) {
		return responseAnalysis(interfaceCalling(appkey));
	}
	
	/**
	 * 返回响应中的 data 部分
	 * @param appkey
	 * @return
	 */
	public static Map<String, Object> getAccessTokenResponse(String appkey) {
		return getResponseInfo(interfaceCalling(appkey));
	}
	
	private static String interfaceCalling(String appkey) {
		String responseMessage = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appkey);

		// Encoding and I/O failures are only logged, so the reply stays null and both public
		// methods then return null.
		try {
			responseMessage = HttpUtil.doPost(API_URL, params);
		} catch (UnsupportedEncodingException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		
		return responseMessage;
	}

}
