/*
 * Converts loosely typed values to strings, numbers and booleans without throwing. Null, empty or
 * unparsable input yields a default, and failures are logged at info level. Each single-argument
 * overload delegates with a default of "" or zero. The Object overloads first pass through
 * parseString, so a null object becomes "" and then the numeric default. parseDecimal is the one
 * method that can return null.
 */
package com.calnotor.pre.utils;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class ConvertHelper {
	private static Logger logger = Logger.getLogger(ConvertHelper.class);

	public static String parseString(Object val) {
		return parseString(val, "");
	}

	public static String parseString(Object val, String defVal) {
		try {
			if (null == val)
				return defVal;
			// String.valueOf uses the object's toString, so a Double 3.0 becomes "3.0" here.
			return String.valueOf(val);
		} catch (Exception e) {
			logger.info("parseString Exception", e);
		} catch (Throwable e) {
			logger.info("parseString Exception", e);
		}
		return defVal;
	}

	public static long parseLong(String val) {
		return parseLong(val, 0);
	}

	public static long parseLong(String val, long defaultVal) {
		try {
			if (null == val || val.isEmpty())
				return defaultVal;
			// No trimming is done, so " 12" fails to parse and falls back to defaultVal.
			return Long.parseLong(val);
		} catch (NumberFormatException e) {
			logger.info("parseLong NumberFormatException", e);
		} catch (Exception e) {
			logger.info("parseLong Exception", e);
		}
		return defaultVal;
	}

	public static int parseInt(String val) {
		return parseInt(val, 0);
	}

	public static int parseInt(String val, int defaultVal) {
		try {
			if (null == val || val.isEmpty())
				return defaultVal;
			return Integer.parseInt(val);
		} catch (NumberFormatException e) {
			logger.info("parseInt NumberFormatException", e);
		} catch (Exception e) {
			logger.info("parseInt Exception", e);
		}
		return defaultVal;
	}
	
	public static boolean parseBoolean(String val) {
		try {
			if(null == val || val.isEmpty())
				return false;
			val = val.toLowerCase();
			// Only the first character decides: "True", "t", "1" and "10" give true, while "yes",
			// "0" or "on" give false.
			if(val.startsWith("1") || val.startsWith("t"))
				return true;
		} catch (Exception e) {
			logger.info("parseBoolean Exception", e);
		}
		return false;
	}
	
	public static int parseInt(Object val) {
		// The text form is parsed as an integer, so a Double 3.0 becomes "3.0", fails to parse and
		// yields 0.
		return parseInt(parseString(val));
	}
	
	public static long parseLong(Object val) {
		return parseLong(parseString(val));
	}
	
	public static double parseDouble(String val,long defaultVal) {
		try {
			if (null == val || val.isEmpty())
				return defaultVal;
			return Double.parseDouble(val);
		} catch (NumberFormatException e) {
			logger.info("parseDouble NumberFormatException", e);
		} catch (Exception e) {
			logger.info("parseDouble Exception", e);
		}
		return defaultVal;
	}
	
	public static double parseDouble(String val) {
		return parseDouble(val, 0L);
	}
	
	public static double parseDouble(Object val) {
		return parseDouble(parseString(val));
	}

	/**
	 * Rounds half up to the given scale; null stays null.
	 */
	public static BigDecimal parseDecimal(BigDecimal val, int scale) {
		if (null == val)
			return null;
		// Example: 2.345 at scale 2 gives 2.35 and -2.345 gives -2.35, since half-up rounds ties
		// away from zero.
		return val.setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

}
