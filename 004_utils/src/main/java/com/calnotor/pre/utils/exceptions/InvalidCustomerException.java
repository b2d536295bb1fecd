/*
 * Rejects an invalid customer code; with no message constructor, PreException.toString always
 * prints code 411 and the fixed text below.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 无效的客户编码异常
 * 
 */
public class InvalidCustomerException extends PreException {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 4424863316528846590L;

	/**
	 * 获取错误编码
	 * @return
	 */
	@Override
	public int getErrorCode() {
		return 411;
	}

	/**
	 * 获取错误描述
	 * @return
	 */
	@Override
	public String getErrorMessage() {
		return "invalid customer code";
	}
}
