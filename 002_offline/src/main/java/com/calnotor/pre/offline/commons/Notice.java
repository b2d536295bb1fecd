/*
 * Reads nine notice settings from ecloud.properties through ECloudUtil when the class is first
 * used; a key absent from the file leaves its field null. The fields are public and not final.
 */
package com.calnotor.pre.offline.commons;

public class Notice {
  public static String SEND_FROM = ECloudUtil.getConf("send_from");
  public static String SEND_TYPE = ECloudUtil.getConf("send_type");
  public static String SEND_CLASS = ECloudUtil.getConf("send_class");
  public static String SEND_RANK = ECloudUtil.getConf("send_rank");
  public static String SEND_TITLE = ECloudUtil.getConf("send_title");
  public static String SEND_CONTENT = ECloudUtil.getConf("send_content");
  public static String SEND_REMARK = ECloudUtil.getConf("send_remark");
  public static String SEND_TAG = ECloudUtil.getConf("send_tag");
  public static String SEND_EXT = ECloudUtil.getConf("send_ext");

}
