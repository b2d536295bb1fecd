/*
 * Checked parameter-error exception that carries a message, an optional cause and an Integer code;
 * unlike PreException it is checked, so callers must declare or catch it.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 参数异常处理类
 */
public class ParamException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 unless the code-taking constructor or setErrCode sets it; setErrCode accepts null,
     * so getErrCode may return null.
     */
    private Integer errCode = 0;

    public void setErrCode(Integer errCode){
        this.errCode = errCode;
    }

    public Integer getErrCode(){
    	return errCode;
    }
    public ParamException(String message) {
    	super(message);
    }

    public ParamException(Integer inerrcode,String message) {
    	super(message);
    	setErrCode(inerrcode);
    }

    public ParamException(Throwable cause) {
        super(cause);
    }

    public ParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
