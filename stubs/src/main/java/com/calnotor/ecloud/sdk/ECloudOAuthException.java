/*
 * Stand-in for the cloud API and its sign-in (not rebuilt here): requests are printed and
 * answered with success.
 */
package com.calnotor.ecloud.sdk;

public class ECloudOAuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public ECloudOAuthException(String message) {
        super(message);
    }
}
