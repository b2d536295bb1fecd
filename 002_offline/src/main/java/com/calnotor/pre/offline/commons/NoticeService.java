/*
 * Posts a notice to the ECloud API: each call gets a fresh access token through the shared
 * OAuthCommon store, then sends the params serialised as JSON under the key notice.add to the path
 * configured as add_notice.
 */
package com.calnotor.pre.offline.commons;

import com.alibaba.fastjson.JSON;
import com.calnotor.ecloud.sdk.ECloud;
import com.calnotor.ecloud.sdk.ECloudAPIClient;
import com.calnotor.ecloud.sdk.ECloudOAuthException;
import com.calnotor.ecloud.sdk.Response;
import com.google.common.collect.Maps;

import java.util.Map;

public class NoticeService {

  public Response<Object> addNotice(Map<String, Object> params)
      throws ECloudOAuthException {
    ECloud ecloud = new ECloud(OAuthCommon.store);
    String token = ecloud.getAccessToken();
    ECloudAPIClient api = ecloud.getECloudAPIClientService(token);
    Map<String, String> parameter = Maps.newHashMap();
    String arg = JSON.toJSONString(params);
    parameter.put("key", "notice.add");
    parameter.put("arg", arg);
    Response<Object> result = api
        .request(ECloudUtil.getConf("add_notice"), parameter, "POST");
    return result;
  }
}
