package com.calnotor.pre.offline.core;

/**
 * 数据模型
 *
 */
public interface DataModel {

}
