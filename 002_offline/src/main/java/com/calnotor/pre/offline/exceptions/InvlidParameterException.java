/*
 * Checked OffLineException for bad task input; getErrorCode reports 10 in place of the base code
 * 1.
 */
package com.calnotor.pre.offline.exceptions;

/**
 * 
 * <p>
 * <b>InvlidParameterException</b>
 * </p>
 *
 */
public class InvlidParameterException extends OffLineException {

    private static final long serialVersionUID = 1L;

    private int CODE = 10;

    public InvlidParameterException() {
        super( "Invlid Parameter Exception");
    }

    public InvlidParameterException(String msg) {
        super(msg);
    }

    @Override
    public int getErrorCode() {
        return CODE;
    }
}
