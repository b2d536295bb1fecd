/*
 * Catch-all for unexpected failures; with no message constructor its stored message stays null, so
 * toString always prints code 110 and the text below.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 系统未知异常类
 *
 */
public class UnknownPreException extends PreException {

    /**
     * 序列化id
     */
	private static final long serialVersionUID = 1220106184695753734L;

	/**
	 * 错误编码
	 */
    @Override
    public int getErrorCode(){
        return 110;
    }

    /**
     * 获取错误描述
     */
    @Override
    public String getErrorMessage() {
        return "unknown exception";
    }
}
