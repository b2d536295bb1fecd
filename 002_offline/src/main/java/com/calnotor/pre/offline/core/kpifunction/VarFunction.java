/*
 * Base for values that VarValues creates by key through a no-argument constructor.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.offline.exceptions.OffLineException;

/**
 * 计算y=f(x)
 * 
 */
public abstract class VarFunction {

    abstract Object value() throws OffLineException;
}
