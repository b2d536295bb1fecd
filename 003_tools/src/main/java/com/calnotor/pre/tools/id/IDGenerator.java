package com.calnotor.pre.tools.id;

import com.calnotor.pre.tools.redis.RedisTools;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.string.StringUtil;

/**
 * Maps external identities to atom and consumer ids stored in Redis hashes.
 */
public class IDGenerator {

	public static final String CONS_ID = "pre.atom.cons.id";
	public static final String ATOM_ID = "pre.atom.id";
	public static final String BiggestKeyValue_ATOM = "pre.id.atom";
	public static final String BiggestKeyValue_BILL = "pre.id.bill";

	/**
	 * 获取底边物理id
	 * 
	 * @param in_nrid
	 * @param in_flag
	 * @param in_vkey
	 * @param in_code
	 * @return
	 */
	public static Long generateAtomID(Long in_nrid, String in_flag, String in_vkey, String in_code) {
		// Returns null if any input is missing instead of creating an id.
		if (in_nrid == null || StringUtil.isEmpty(in_flag) || StringUtil.isEmpty(in_vkey)
				|| StringUtil.isEmpty(in_code)) {
			return null;
		}

		// nbfmt is always 0 here, so every atom key ends in ".0".
		long nbfmt = 0;
		long batomid = getAtomId(in_nrid, nbfmt, in_flag, in_vkey, in_code);// 返回值
		// 有id返回
		if (batomid > 0) {
			return batomid;
		}

		// The counter holds the next id; one atomic increment hands each caller its own id.
		long max_atomid = KeyNextCode.increase(BiggestKeyValue_ATOM, 1);
		if (max_atomid > 1) {
			batomid = max_atomid - 1;
		}
		// 缓存不存在底边值 默认1000000000000000
		else {
			// Starts with the first id at 1000000000000000 and stores the next one,
			// 1000000000000001, because the counter was empty (1 + 1000000000000000).
			batomid = 1000000000000000L;
			// 更新缓存
			KeyNextCode.increase(BiggestKeyValue_ATOM, batomid);
		}

		// 创建底边id
		createAtomId(in_nrid, nbfmt, in_flag, in_vkey, in_code, batomid);

		// 返回新创建id
		return batomid;

	}

	/**
	 * 获取消费者id
	 * 
	 * @param in_nrid
	 * @param in_code
	 * @param in_idtyp
	 * @param in_idno
	 * @param in_telno
	 * @return
	 */
	public static long generateCustomerID(Long in_nrid, String in_code, String in_idtyp, String in_idno,
			String in_telno) {
		long max_atomid = 0;
		// 默认主标识
		String consflag = String.valueOf(in_nrid) + "." + in_code;
		String consflag1 = null;
		String VREFKEY = "CONS";

		// 验证主标识的id
		long batomid = getConsId(CONS_ID, VREFKEY, consflag);

		// Lookup order: primary key, then ID card (type 70310), then phone number. The first match
		// wins.
		if (batomid > 0) {// 存在id
			return batomid;
		}

		// 身份证信息id
		if (in_idtyp.equals("70310")) {
			// 验证非主标识(身份证)的id
			batomid = getConsId(CONS_ID, VREFKEY, in_idno);
		}
		// 身份证存在id
		if (batomid > 0) {
			// 将主标识保存到身份证的id上
			createConsId(CONS_ID, VREFKEY, consflag, batomid);
			return batomid;
		}

		// 身份证没有 判断 手机
		if (StringUtil.areNotEmpty(in_telno)) {
			// A phone number of "0" is treated as absent.
			if (!in_telno.equals("0")) {// 不为0
				batomid = getConsId(CONS_ID, VREFKEY, in_telno);
			}
		}

		// 设置非主标识 有身份证用身份证 否则用手机
		if (in_idtyp.equals("70310") && StringUtil.areNotEmpty(in_idno) && !in_idno.equals("0")) {
			consflag1 = in_idno;
		} else {
			consflag1 = in_telno;
		}

		// 手机存在id
		if (batomid > 0) {
			// 将主标识保存到现有id上
			createConsId(CONS_ID, VREFKEY, consflag, batomid);
		}
		// 不存在id 默认1000000000000000
		else {
			// 底边id 取最大值
			max_atomid = KeyNextCode.increase(BiggestKeyValue_ATOM, 1);
			if (max_atomid > 1) {
				batomid = max_atomid - 1;
			} else {
				batomid = 1000000000000000L;
				// 更新缓存
				KeyNextCode.increase(BiggestKeyValue_ATOM, batomid);
			}

			// 保存 主标识 + id
			createConsId(CONS_ID, VREFKEY, consflag, batomid);

			// 身份证，手机保存，身份证优先级大于手机
			if (StringUtil.areNotEmpty(consflag1) && !consflag1.equals("0")) {
				// 保存 身份证或手机 + id
				createConsId(CONS_ID, VREFKEY, consflag1, batomid);
			}
		}

		return batomid;
	}

	/**
	 * 获取底边物理id
	 * 
	 * @param nrid
	 * @param nbfmt
	 * @param flag
	 * @param vkey
	 * @param code
	 * @return
	 */
	private static long getAtomId(long nrid, long nbfmt, String flag, String vkey, String code) {
		// Key is "pre.atom.id.<nrid>.<nbfmt>" and field is "flag.vkey.code"; this must stay in
		// step with createAtomId.
		StringBuilder key = new StringBuilder();
		key.append(ATOM_ID);
		key.append(".");
		key.append(nrid);
		key.append(".");
		key.append(nbfmt);

		StringBuilder field = new StringBuilder();
		field.append(flag);
		field.append(".");
		field.append(vkey);
		field.append(".");
		field.append(code);

		// A missing or empty field is returned as 0, which means no id.
		String id = new RedisTools().hashGet(key.toString(), field.toString());
		if (StringUtil.isEmpty(id)) {
			return 0;
		}
		return ConvertHelper.parseLong(id);
	}

	/**
	 * 获取消费者id
	 * 
	 * @param table
	 * @param flag
	 * @param code
	 * @return
	 */
	private static Long getConsId(String table, String flag, String code) {
		// Field format "id.<flag>.<code>" must match createConsId exactly.
		StringBuilder key = new StringBuilder();
		key.append(table);

		StringBuilder field = new StringBuilder();
		field.append("id");
		field.append(".");
		field.append(flag);
		field.append(".");
		field.append(code);

		String id = new RedisTools().hashGet(key.toString(), field.toString());
		if (StringUtil.isEmpty(id)) {
			return 0L;
		}

		return ConvertHelper.parseLong(id);
	}

	/**
	 * 创建底边物理id
	 * 
	 * @param nrid
	 * @param nbfmt
	 * @param flag
	 * @param vkey
	 * @param code
	 * @param batomid
	 */
	private static void createAtomId(long nrid, long nbfmt, String flag, String vkey, String code, long batomid) {
		StringBuilder key = new StringBuilder();
		key.append(ATOM_ID);
		key.append(".");
		key.append(nrid);
		key.append(".");
		key.append(nbfmt);

		StringBuilder field = new StringBuilder();
		field.append(flag);
		field.append(".");
		field.append(vkey);
		field.append(".");
		field.append(code);

		new RedisTools().hashSet(key.toString(), field.toString(), ConvertHelper.parseString(batomid));
	}

	/**
	 * 创建消费者id
	 * 
	 * @param table
	 * @param flag
	 * @param code
	 * @param batomid
	 */
	private static void createConsId(String table, String flag, String code, long batomid) {
		StringBuilder key = new StringBuilder();
		key.append(table);

		StringBuilder field = new StringBuilder();
		field.append("id");
		field.append(".");
		field.append(flag);
		field.append(".");
		field.append(code);

		new RedisTools().hashSet(key.toString(), field.toString(), ConvertHelper.parseString(batomid));
	}
}
