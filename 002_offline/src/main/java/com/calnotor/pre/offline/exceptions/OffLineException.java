/*
 * Base checked exception of the offline tasks, with error code 1. Each subclass declares its own
 * CODE and overrides getErrorCode, since this private field is not visible to them.
 */
package com.calnotor.pre.offline.exceptions;

/**
 * Offline 异常
 * 
 * 
 */
public class OffLineException extends Exception {

    private static final long serialVersionUID = 1L;

    private int CODE = 1;

    public OffLineException() {
        super("Unknown offline exceptions");
    }

    public OffLineException(String message) {
        super(message);
    }

    public OffLineException(Throwable cause) {
        super(cause);
    }

    public OffLineException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return CODE;
    }
}
