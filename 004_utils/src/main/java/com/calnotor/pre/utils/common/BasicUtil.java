/*
 * Static helpers for sequence numbers, random IDs, the current time in several types, date
 * parsing, emptiness tests and null defaults, plus negative error codes grouped in hundreds. The
 * parsing methods print the stack trace and return null on failure instead of throwing. The IsNull
 * overloads differ in what counts as empty, and Java picks one by the argument's compile-time
 * type.
 */
package com.calnotor.pre.utils.common;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * 基本数据类型封装
 */
public class BasicUtil {
	/**
	 * 错误代码对应的操作类型： 
	 * 错误代码的绝对值可以组合的，最小的是100 
	 * 操作处理（100级）：取消
	 * 操作处理（200级）：忽略错误
	 * 操作处理（300级）：进行再次处理
	 * 
	 */
	public static final Integer ERR_CANCEL = -20100; // 决定取消执行(100级)
	public static final Integer ERR_IGNORE = -20200; // 决定忽略错误(200级)
	public static final Integer ERR_RETRY = -20300; // 决定再次尝试(300级)

	/**
	 * 获取当前时间对应的序列号
	 * 
	 * @return
	 */
	public final static Long getSeqno() {
		Long utcTime = System.currentTimeMillis();
		Random random = new Random();
		// Millisecond time shifted three decimal places plus a random 0 to 998; e.g. a time of
		// 1,700 gives a value from 1,700,000 to 1,700,998.
		return utcTime * 1000 + random.nextInt(999);
	}

	/**
	 * 获得GUID
	 */
	public final static String getGUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * 获取当前时间的UTC系统时间
	 * 
	 * @return
	 */
	public final static Long getCurrentTimeByUTC() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前日期
	 */
	public final static Date getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		java.util.Date currentDate = calendar.getTime();
		// A java.sql.Date returned as java.util.Date; it keeps the time of day in its millis but
		// prints only the date.
		return new java.sql.Date(currentDate.getTime());
	}
	
	/**
	 * 获取当前日期
	 */
	public final static Long getCurrentDateLong() {
		Calendar calendar = Calendar.getInstance();
		java.util.Date currentDate = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Eight digits as a long, so numeric order matches date order.
		return Long.valueOf(sdf.format(currentDate));
	}

	/**
	 * 获取当前时间
	 */
	public final static Timestamp getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		java.util.Date currentDate = calendar.getTime();
		return new Timestamp(currentDate.getTime());
	}

	/**
	 * 获取昨天的时间
	 */
	public final static Date getYesterday() {
		return getDayBefore(new Date());
	}

	/**
	 * 获取指定时间的昨天
	 */
	public final static Date getDayBefore(Date date) {
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		// A null date counts back from now; the calendar rolls over, so the first of a month gives
		// the last day of the previous month at the same time of day.
		cal.add(Calendar.DATE, -1);
		return cal.getTime();
	}

	/**
	 * 获得系统初始化日期
	 */
	public static Date getSysOpenDate() {
		try {
			DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			// Parsed in the default time zone at local midnight.
			return fmt.parse("1900-01-01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化字符串为日期型
	 */
	public static Date StringToDate(String inStr) {
		try {
			String lfmtStr = "";
			// The separator must appear after position 0; null input throws inside the try and
			// returns null, as does text that does not match the chosen pattern.
			if (inStr.indexOf("-") > 0) {
				lfmtStr = "yyyy-MM-dd";
			} else if (inStr.indexOf("/") > 0) {
				lfmtStr = "yyyy/MM/dd";
			} else {
				lfmtStr = "yyyyMMdd";
			}
			DateFormat fmt = new SimpleDateFormat(lfmtStr);
			return fmt.parse(inStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化字符串为日期型
	 */
	public static Date StringToTime(String inStr) {
		try {
			String lfmtStr = "";
			if (inStr.indexOf("-") > 0) {
				// Same choice as StringToDate, with a 24-hour time part; a date without a time
				// fails to parse and returns null.
				lfmtStr = "yyyy-MM-dd HH:mm:ss";
			} else if (inStr.indexOf("/") > 0) {
				lfmtStr = "yyyy/MM/dd HH:mm:ss";
			} else {
				lfmtStr = "yyyyMMddHHmmss";
			}
			DateFormat fmt = new SimpleDateFormat(lfmtStr);
			return fmt.parse(inStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 中文编码转换
	 */
	public static String TranCharset(String in_str) {
		try {
			// Encodes as UTF-8, then decodes with the platform default charset.
			return new String(in_str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 判断字符是否为空
	 * 
	 * @param in_str
	 * @return
	 */
	public static boolean IsNull(String in_str) {
		// Whitespace-only text counts as empty.
		if (in_str == null || in_str.trim().length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断StringBuffer是否为空
	 * 
	 * @param in_str
	 * @return
	 */
	public static boolean IsNull(StringBuffer in_str) {
		// No trim here, so a buffer of spaces is not empty.
		if (in_str == null || in_str.length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断变量是否为空
	 * 
	 * @param inValue
	 * @return
	 */
	public static boolean IsNull(Object inValue) {
		String dataType = "";
		try {
			dataType = inValue.getClass().getSimpleName();
		} catch (java.lang.NullPointerException ex) {
			// A null argument lands in the Long branch, whose null check returns true.
			dataType = "Long";
		}
		if (dataType.equals("String")) {
			// Reached only when the static type is Object; unlike IsNull(String), " " is not empty
			// here.
			if (inValue == null || String.valueOf(inValue).length() < 1) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("Integer")) {
			// For Integer, Double and Long, zero counts as empty; other types such as Float, Short
			// and BigDecimal are empty only when null, so a Float 0 gives false.
			if (inValue == null || ((Integer) inValue).intValue() == 0) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("Double")) {
			if (inValue == null || (Double) inValue == 0) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("Long")) {
			if (inValue == null || (Long) inValue == 0) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("Date")) {
			if (inValue == null) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("Timestamp")) {
			if (inValue == null) {
				return true;
			} else {
				return false;
			}
		} else if (dataType.equals("ArrayList")) {
			if (inValue == null) {
				return true;
			} else {
				return false;
			}
		} else {
			if (inValue == null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 判断数字类型是否为空
	 * 
	 * @param in_str
	 * @return
	 */
	public static boolean IsNull(Long in_str) {
		// A Long-typed argument resolves to this overload, so Long 0 is not empty, while the same
		// value passed as Object is.
		if (in_str == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * NVL，若空的话，则为指定值
	 * 
	 * @param inA
	 * @param inB
	 * @return
	 */
	public static String NVL(String inA, String inB) {
		// Whitespace-only inA also yields inB.
		if (inA == null || inA.trim().length() < 1) {
			return inB;
		} else {
			return inA;
		}
	}

	/**
	 * NVL，若空的话，则为指定值
	 * 
	 * @param inA
	 * @param inB
	 * @return
	 */
	public static Long NVL(Long inA, Long inB) {
		if (inA == null) {
			return inB;
		} else {
			return inA;
		}
	}
}
