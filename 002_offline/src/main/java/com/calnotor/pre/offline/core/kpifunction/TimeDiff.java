/*
 * Returns the number of whole days between two millisecond timestamps as a non-negative int, for
 * formulas that call TIMEDIFF.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.greenpineyu.fel.function.CommonFunction;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * 计算date对象的差异
 * 
 * 
 */
public class TimeDiff extends CommonFunction {

    private final Logger logger = LoggerFactory.getLogger(AbstractRunner.class);

    private final String tag = this.getClass().getSimpleName();

    /**
     * 注意这里的 functionName 即公式里面的 function
     */
    @Override
    public String getName() {
        return "TIMEDIFF";
    }

    @Override
    public Object call(Object[] args) {
        // 参数为两个日期的毫秒值
        DateTime date1 = new DateTime(Long.valueOf(String.valueOf(args[0])));
        DateTime date2 = new DateTime(Long.valueOf(String.valueOf(args[1])));
        // The days-only period counts complete days, and Math.abs makes argument order irrelevant:
        // timestamps 36 hours apart give 1 in either order.
        Period period = new Period(date1, date2, PeriodType.days());
        // 天
        int days = Math.abs(period.getDays());
        logger.debug(tag, "diff date begin:{} end:{} result:{}", args[0], args[1], days);
        return days;
    }
}
