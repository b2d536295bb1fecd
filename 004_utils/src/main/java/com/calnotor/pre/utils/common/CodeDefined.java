package com.calnotor.pre.utils.common;

/**
 * 返回内容定义
 * 
 */
public class CodeDefined {
	/** 执行成功 */
	public static final int succ = 0;
	/** 参数错误：11000 */
	public static final  int arg_error = 1000 * 11;
	/** 抛出异常：13000 */
	public static final  int exception = 1000 * 13;
	/** 执行失败：15000 */
	public static final  int fail = 1000 * 15;

	/** 激活 */
	public static final long normal = 2021;
	/** 删除 */
	public static final long delete = 2022;
}
