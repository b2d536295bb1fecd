/*
 * Shared key names and codes: standard column keys, owner-type codes, business-object type codes
 * paired with key columns, relation types and resource-class names.
 */
package com.calnotor.pre.utils.common;

public class KeyUtil {
	// 系统标准列、键定义
	public static final String NRID = "NRID";
	public static final String NUSR = "NUSR";
	public static final String NGROUP = "NGROUP";
	public static final String NOID = "NOID";
	public static final String NCID = "NCID";
	public static final String NPID = "NPID";

	/**
	 * The l suffix marks long literals; owner-type codes rise in steps of 10.
	 */
	public static final long NOWNTYP_SYSTEM = 15410l; // 主体-系统
	public static final long NOWNTYP_RETAILER = 15420l; // 主体-零售商
	public static final long NOWNTYP_STORE = 15430l; // 主体-门店
	public static final long NOWNTYP_GROUP = 15440l; // 主体-业务组
	public static final long NOWNTYP_EMPLOYE = 15450l; // 主体-员工
	public static final long NOWNTYP_CONSUMER = 15460l; // 主体-消费者

	/**
	 * Type codes rise by 2, and each lines up with the NRESBIZKEY constant of the same suffix,
	 * e.g. NRESBIZTYP_STORE with "NOID".
	 */
	public static final long NRESBIZTYP_RETAILER = 22710;// 对象-零售商
	public static final long NRESBIZTYP_CORP = 22712;// 对象-总部
	public static final long NRESBIZTYP_ORGMU1 = 22714;// 对象-组织单元1
	public static final long NRESBIZTYP_ORGMU2 = 22716;// 对象-组织单元2
	public static final long NRESBIZTYP_ORGMU3 = 22718;// 对象-组织单元3
	public static final long NRESBIZTYP_ORGMU4 = 22720;// 对象-组织单元4
	public static final long NRESBIZTYP_STORE = 22722;// 对象-门店
	public static final long NRESBIZTYP_BRAND = 22724;// 对象-品牌
	public static final long NRESBIZTYP_CATEGORY = 22726;// 对象-大类
	public static final long NRESBIZTYP_SHOP = 22728;// 对象-专柜

	/**
	 * Retailer and store keys reuse the strings of NRID and NOID above; the headquarters takes
	 * NMUID1, so each organization unit's digit is one above its own number.
	 */
	public static final String NRESBIZKEY_RETAILER = "NRID";// 对象-零售商
	public static final String NRESBIZKEY_CORP = "NMUID1";// 对象-总部
	public static final String NRESBIZKEY_ORGMU1 = "NMUID2";// 对象-组织单元1
	public static final String NRESBIZKEY_ORGMU2 = "NMUID3";// 对象-组织单元2
	public static final String NRESBIZKEY_ORGMU3 = "NMUID4";// 对象-组织单元3
	public static final String NRESBIZKEY_ORGMU4 = "NMUID5";// 对象-组织单元4
	public static final String NRESBIZKEY_STORE = "NOID";// 对象-门店
	public static final String NRESBIZKEY_BRAND = "NPBRD";// 对象-品牌
	public static final String NRESBIZKEY_CATEGORY = "NPCAT1";// 对象-大类
	public static final String NRESBIZKEY_SHOP = "NSLID";// 对象-专柜

	// 关系类型
	public static final long NRELYTYP_AUTHORIZE = 15710; // 资源授权
	public static final long NRELYTYP_SUBSCRIBE = 15720; // 订阅资源

	// 对应类别
	public static final String RESCLS_APP = "NRESAPPTYP"; // 应用对象
	/**
	 * Each value is the prefix of a code group, e.g. "NRESBIZTYP" is the prefix of the
	 * business-object type constants above.
	 */
	public static final String RESCLS_BIZ = "NRESBIZTYP"; // 业务对象,参考NRESBIZKEY
	public static final String RESCLS_TAG = "NRESTAGTYP"; // 标签类对象
	public static final String RESCLS_ENTRY = "NRESETYTYP"; // 入口资源

}
