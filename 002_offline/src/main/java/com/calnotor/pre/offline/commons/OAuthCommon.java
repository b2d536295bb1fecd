/*
 * Holds shared ECloud OAuth state: one session repository wrapped in one session store, plus app
 * keys read from ecloud.properties.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.ecloud.sdk.store.ECloudSessionStore;
import com.calnotor.ecloud.sdk.store.ECloudStore;
import com.calnotor.ecloud.sdk.store.SessionRepository;
import com.calnotor.ecloud.sdk.store.SimpleSessionRepository;

public class OAuthCommon {

  /**
   * Declared before store because static fields initialise in text order; placed below it, null
   * would reach the store constructor.
   */
  public static SessionRepository sessionRepository = new SimpleSessionRepository();
  public static String CLIENT_ID = ECloudUtil.getConf("app_key");
  public static ECloudStore store = new ECloudSessionStore(sessionRepository);
  public static String CUSTOMER_TAG_AK = ECloudUtil.getConf("customertag_appkey");
  public static String CUSTOMER_CLASS_AK = ECloudUtil.getConf("customerclass_appkey");
  public static String CUSTOMER_INTEREST_AK = ECloudUtil.getConf("interest_appkey");

}
