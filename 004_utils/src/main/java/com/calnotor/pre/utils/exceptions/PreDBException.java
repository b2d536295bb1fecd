/*
 * PreException subtype for database errors that keeps the original cause attached.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 数据库严格错误异常，不转换为自定义异常
 */
public class PreDBException extends PreException {

    private static final long serialVersionUID = 1L;

    public PreDBException(String message, Throwable cause) {
        super(message, cause);
    }
}
