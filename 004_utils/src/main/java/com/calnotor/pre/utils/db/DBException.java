/*
 * Unchecked exception for database failures, built from either a message or a cause.
 */
package com.calnotor.pre.utils.db;

/**
 * 数据库操作异常（运行时异常）
 */
public class DBException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DBException(String message) {
        super(message);
    }

    public DBException(Throwable cause) {
        super(cause);
    }
}
