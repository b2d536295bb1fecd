/*
 * Trades an app key and refresh token for a new access token by posting both to the configured
 * /oauth/refreshtoken address, then reading access_token from the reply's data map through the
 * inherited parser.
 */
package com.calnotor.pre.tools.apipool;

import com.calnotor.pre.utils.ConfigHelper;
import com.calnotor.pre.utils.http.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RefreshToken extends ResponseAnalysis {

	private static final String API_URL = ConfigHelper.getConfigProperties("conf/apipool.properties").getProperty("apipool.url") + "/oauth/refreshtoken";
	
	private static Logger log = Logger.getLogger(AccessToken.class);
	
	public static String refresh(String appkey, String refreshToken) {
		return responseAnalysis(interfaceCalling(appkey, refreshToken));
	}
	
	private static String interfaceCalling(String appkey, String refreshToken) {
		String responseMessage = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appkey);
		params.put("refresh_token", refreshToken);

		// A failed post leaves responseMessage null, which responseAnalysis turns into a null
		// result instead of an exception.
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
