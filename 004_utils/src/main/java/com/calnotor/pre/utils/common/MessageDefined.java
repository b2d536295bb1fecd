package com.calnotor.pre.utils.common;

/**
 * 消息内容定义
 * 
 */
public class MessageDefined {
	/** 执行成功 */
	public static final String succ = "succ";
	/** 参数错误 */
	public static final String arg_error = "arg error";
	/** 执行失败 */
	public static final String fail = "fail";
	/** 抛出异常 */
	public static final String exception = "exception";

}
