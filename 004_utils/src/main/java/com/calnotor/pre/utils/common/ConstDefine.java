/*
 * Groups shared literals in a nested class: 1 and 0 as true and false flags, and the empty, comma,
 * equals and "0" strings.
 */
package com.calnotor.pre.utils.common;

public class ConstDefine {
	public class Value {
		/** True */
		public static final int True = 1;
		/** False */
		public static final int False = 0;

		/** Empty */
		public static final String Empty = "";
		/** Split */
		public static final String Split = ",";
		/** Equal */
		public static final String Equal = "=";

		/** String 0 */
		public static final String Zero = "0";
	}
}
