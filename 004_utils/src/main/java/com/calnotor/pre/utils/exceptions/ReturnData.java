package com.calnotor.pre.utils.exceptions;

/**
 * 返回的数据
 */
public class ReturnData {
}
