/*
 * Stand-in for the cloud API and its sign-in (not rebuilt here): requests are printed and
 * answered with success.
 */
package com.calnotor.ecloud.sdk.store;

public interface ECloudStore {
}
