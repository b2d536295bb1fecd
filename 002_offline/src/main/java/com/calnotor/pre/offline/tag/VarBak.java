/*
 * FEL function that ignores its arguments and returns ToDayBak's date as epoch milliseconds, under
 * the same name VAR that Var uses.
 */
package com.calnotor.pre.offline.tag;

import com.greenpineyu.fel.function.CommonFunction;

/**
 * FEL 函数 VAR: 返回统计日期的毫秒时间戳
 *
 */
public class VarBak extends CommonFunction {
    public String getName() {
        return "VAR";
    }
    public Object call(Object[] arguments) {
       return ToDayBak.instance().getCPARMVAL().getTime();
    }
}
