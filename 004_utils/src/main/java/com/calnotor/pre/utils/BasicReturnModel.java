/*
 * Result-object contract: output key names and a method that attaches payload data.
 */
package com.calnotor.pre.utils;

public interface BasicReturnModel {
	
	public static final String RETURNCODE = "return_code";
	public static final String RETURNMESSAGE = "return_message";
	public static final String RETURNDATA = "data";
	
	public int addReturnData(Object data);
	
}
