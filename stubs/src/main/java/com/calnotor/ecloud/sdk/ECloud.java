/*
 * Stand-in for the cloud API and its sign-in (not rebuilt here): requests are printed and
 * answered with success.
 */
package com.calnotor.ecloud.sdk;

import com.calnotor.ecloud.sdk.store.ECloudStore;

public class ECloud {

    private final ECloudStore store;

    public ECloud(ECloudStore store) {
        this.store = store;
    }

    public String getAccessToken() throws ECloudOAuthException {
        return "stand-in";
    }

    public ECloudAPIClient getECloudAPIClientService(String token) {
        return new ECloudAPIClient(token);
    }
}
