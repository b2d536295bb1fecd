/*
 * Supplies the CPARMVAL of the STATLASTDATE system parameter, or 0 when the query returns no row.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;
import java.util.Map;

/**
 * 获取今日值
 *
 */
public class TodayVar extends VarFunction {

	/**
	 * The query runs once, at class initialization, so every instance returns that same value
	 * afterwards.
	 */
	private static Object result = queryToday();

	@Override
	public Object value() {
		return result;
	}
	
	private static Object queryToday() {
		Object result = 0;
		String sql = "SELECT * FROM socrmmdm.SYSPARM WHERE CPARM='STATLASTDATE'";
		List<Map<String, Object>> resultMap = SqlRunner.query("SOCRMHB", sql);
		if (resultMap != null && resultMap.size() > 0) {
			result = resultMap.get(0).get("CPARMVAL");
		}
		return result;
	}

}
