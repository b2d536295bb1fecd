/*
 * Signals a database initialization failure; having only the implicit constructor, its stored
 * message stays null, so PreException.toString always prints code 110 with the fixed text below.
 */
package com.calnotor.pre.utils.exceptions;

/**
 * 初始化数据库异常类
 *
 */
public class InitalizationDBUnitException extends PreException {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -215237421636952446L;

    /**
     * 获取错误编码
     */
    @Override
    public int getErrorCode(){
        return 110;
    }

    /**
     * 获取错误描述
     */
    @Override
    public String getErrorMessage(){
        return "database initialization exception";
    }
}
