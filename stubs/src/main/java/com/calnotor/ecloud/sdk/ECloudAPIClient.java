/*
 * Stand-in for the cloud API and its sign-in (not rebuilt here): requests are printed and
 * answered with success.
 */
package com.calnotor.ecloud.sdk;

import java.util.Map;

public class ECloudAPIClient {

    private final String token;

    public ECloudAPIClient(String token) {
        this.token = token;
    }

    public Response<Object> request(String url, Map<String, String> parameter, String method) {
        System.out.println("ECloud " + method + " " + url + " " + parameter);
        return new Response<Object>(0, "success");
    }
}
