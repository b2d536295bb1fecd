/*
 * Checked resource-error exception with the same shape as ParamException: a message, an optional
 * cause and an Integer code that defaults to 0.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 资源异常处理类
 */
public class ResException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Only the two-argument constructor and setErrCode change it from 0; either can set it to
     * null.
     */
    private Integer errCode = 0;

    public void setErrCode(Integer errCode){
        this.errCode = errCode;
    }

    public Integer getErrCode(){
    	return errCode;
    }
    public ResException(String message) {
    	super(message);
    }

    public ResException(Integer inerrcode,String message) {
    	super(message);
    	setErrCode(inerrcode);
    }

    public ResException(Throwable cause) {
        super(cause);
    }

    public ResException(String message, Throwable cause) {
        super(message, cause);
    }
}
