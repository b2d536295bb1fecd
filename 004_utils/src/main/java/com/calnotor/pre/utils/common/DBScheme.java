/*
 * Database schema names held as public string constants, each value spelled exactly like its field
 * name.
 */
package com.calnotor.pre.utils.common;

/**
 * 数据库常量定义，如表示schemeName定义等
 */

public class DBScheme
{
	// 收集客户资料库
	public static final String SOCRMMDM="SOCRMMDM";
	public static final String OMPEVENT="OMPEVENT";
	// 系统资料库
	public static final String OCMMDM="OCMMDM";
	// 会籍库
	public static final String SOCRMHB="SOCRMHB";

	// 客户关系库
	public static final String SOCRMEVT="SOCRMEVT";
	// 会籍库
	public static final String OMPWORK="OMPWORK";

}
