/*
 * FEL function named VAR that ignores its arguments and returns ToDay's stored date as epoch
 * milliseconds.
 */
package com.calnotor.pre.offline.tag;

import com.greenpineyu.fel.function.CommonFunction;

/**
 * FEL 函数 VAR: 返回统计日期的毫秒时间戳
 *
 */
public class Var extends CommonFunction {
    public String getName() {
        return "VAR";
    }
    public Object call(Object[] arguments) {
       return ToDay.instance().getCPARMVAL().getTime();
    }
}
