/*
 * Resolves VAR keys to values. getValue(key) looks up the class in valueMap, creates a fresh
 * VarFunction on each call and returns its value. The nrid/nbfmt overload asks SysParamDao for
 * getLastStatDate.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.sdk.recommend.dao.ISysParam;
import com.calnotor.sdk.recommend.dao.impl.SysParamDao;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 计算函数注册
 * 
 * 
 */
public class VarValues {

    private static Map<String, Class<? extends VarFunction>> valueMap = Maps.newHashMap();

    static {
        valueMap.put(Var.ValueKey.TODAY, TodayVar.class);
    }

    public static Object getValue(String key) throws OffLineException {
        Object result = null;
        VarFunction varFunction = null;
        Class<? extends VarFunction> implFunction = valueMap.get(key);
        try {
            // An unknown key gives a null class. The resulting exception is reported as an
            // undefined Var value, as is a class that cannot be instantiated.
            varFunction = implFunction.newInstance();
        }
        catch (Exception e) {
            throw new OffLineException(String.format("未定义的Var值%s", key));
        }
        try {
            result = varFunction.value();
        }
        catch (Exception e) {
            throw new OffLineException(String.format("Var值%s计算出错[%s]", key, e.getMessage()));
        }
        return result;
    }
    
    /**
     * key is used only in the error message.
     */
    public static Object getValue(long nrid,long nbfmt,String key) throws OffLineException {
    	
        Object result = null;
        try {
        	ISysParam iSysParam = new SysParamDao();
        	result = iSysParam.getLastStatDate(nrid, nbfmt);
        }
        catch (Exception e) {
            throw new OffLineException(String.format("未定义的Var值retailer:%d corp:%d key:%s", nrid, nbfmt, key));
        }
        return result;
    }
}
