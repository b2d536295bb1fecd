/*
 * Registers a function named COMPARE with the Fel expression engine; its call returns null for any
 * arguments.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.greenpineyu.fel.function.CommonFunction;

/**
 * 
 * 比较函数
 *
 */
public class Compare extends CommonFunction {

    @Override
    public String getName() {
        return "COMPARE";
    }

    @Override
    public Object call(Object[] args) {
        return null;
    }

}
