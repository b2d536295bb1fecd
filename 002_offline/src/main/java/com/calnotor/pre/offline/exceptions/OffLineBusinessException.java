/*
 * Checked OffLineException for business failures; getErrorCode reports 20 in place of the base
 * code 1.
 */
package com.calnotor.pre.offline.exceptions;

/**
 * 
 * <p>
 * <b>OffLineBusinessException</b>
 * </p>
 *
 */
public class OffLineBusinessException extends OffLineException {

    private static final long serialVersionUID = 1L;

    private int CODE = 20;

    public OffLineBusinessException() {
        super("Unknown business exceptions");
    }

    public OffLineBusinessException(String msg) {
        super(msg);
    }

    @Override
    public int getErrorCode() {
        return CODE;
    }
}
