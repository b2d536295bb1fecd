/*
 * Evaluates a Fel formula for one row of a customer's sales list and returns it as a double. Each
 * KPI wraps its own Fel engine, and getInstance builds a new KPI on every call.
 * calculateTheFormula puts the row's NVALUE1, NVALUE2 and DVALUE into the engine context. It then
 * registers functions from the kpifunction package, built over the same list and row, and
 * evaluates the formula.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.greenpineyu.fel.FelEngine;
import com.greenpineyu.fel.FelEngineImpl;
import com.greenpineyu.fel.context.FelContext;
import com.greenpineyu.fel.function.Function;

import java.util.Date;
import java.util.List;

public class KPI {
	private static Logger log = LoggerFactory.getLogger(KPI.class);
	private static final String TAG = "Offline-KPI";

	private FelEngine fel ;

	public static KPI getInstance(){
		return new KPI();
	}
	private KPI(){
		fel = new FelEngineImpl();
	}
	/**
	 *
	 * @param nrid
	 * @param nbfmt
	 * @param formula-执行的公式
	 * @param list-客户的销售数据
	 * @param currentRow-当前下标
	 * @return currentRow处，执行公式formula后得到的值
	 */
	public double calculateTheFormula(long nrid, long nbfmt, String formula, List<CustomerSaleModel> list, int currentRow){
		long stime = System.currentTimeMillis();

		Function funSum = new com.calnotor.pre.offline.core.kpifunction.Sum(list,currentRow);//TODO 1.汇总
		Function funCount = new com.calnotor.pre.offline.core.kpifunction.Count(list,currentRow);
		Function funMax = new com.calnotor.pre.offline.core.kpifunction.Max(list,currentRow);
		Function funVar = new com.calnotor.pre.offline.core.kpifunction.Var(nrid, nbfmt);//TODO 公式表达式中有引入公式的需要
		Function funTimeDiff = new com.calnotor.pre.offline.core.kpifunction.TimeDiff();
		/**
		 * 向上下文添加参数
		 */
		FelContext ctx = fel.getContext();
		// currentRow is 1-based: row 1 reads list index 0, and 0 or a value above the list size
		// throws IndexOutOfBoundsException.
		ctx.set("NVALUE1", list.get(currentRow - 1).getNVALUE1());
		ctx.set("NVALUE2", list.get(currentRow - 1).getNVALUE2());
		// DVALUE is passed as an int to DateUtil.parseDate and exposed to formulas as epoch
		// milliseconds from Date.getTime.
		Date date = DateUtil.parseDate(list.get(currentRow - 1).getDVALUE().intValue());
		Object dvalue = date.getTime();
		ctx.set("DVALUE", dvalue);
		//注册函数
		fel.addFun(funSum);
		fel.addFun(funCount);
		fel.addFun(funMax);
		fel.addFun(funVar);
		fel.addFun(funTimeDiff);
		Object result = this.fel.eval(formula);

		long etime = System.currentTimeMillis();
		(log).info(TAG, "顾客NUSR[{}], NITEM1[{}], NVALUE1[{}], DVALUE[{}], 执行公式[{}], Result:{}耗时：{}",
				list.get(currentRow - 1).getNUSR(),
				list.get(currentRow - 1).getNITEM1(),
				list.get(currentRow - 1).getNVALUE1(),
				list.get(currentRow - 1).getDVALUE(), formula ,result, (etime - stime));
		// The result goes through its string form, so a null or non-numeric result throws
		// NumberFormatException. Double.compareTo treats NaN as equal to NaN, so NaN and both
		// infinities all map to 0.
		Double val = Double.valueOf((String.valueOf(result)));
		return (0 != val.compareTo(Double.NEGATIVE_INFINITY)
                && 0 != val.compareTo(Double.POSITIVE_INFINITY)
                && 0 != val.compareTo(Double.NaN)) ? val : 0D;
	}
}
