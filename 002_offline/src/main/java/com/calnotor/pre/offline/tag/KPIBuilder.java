/*
 * Runs the KPI formulas of one tag definition over a customer sales list and collects the rows
 * with their results. calc orders the list by the definition's sort column and evaluates formula
 * and formula2 per row with one shared KPI. It writes RESULT and RESULT2 onto the row objects and
 * appends them to saleData, which getCalcResult exposes. The isFull flag chooses between full and
 * incremental handling.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.kpifunction.Sort;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.google.common.collect.Lists;

import java.util.List;

public class KPIBuilder implements ParameterKey {

	/**
	 * Grows across calc calls and is never cleared, so the final sort in calc orders every row
	 * collected so far.
	 */
	private List<CustomerSaleModel> saleData;
	private KPI kpi;
	/**
	 * true - 全量
	 * false - 增量
	 */
	private boolean isFull = false;
	
	public KPIBuilder(boolean isFull){
		this.saleData = Lists.newArrayList();
		this.kpi = KPI.getInstance();
		this.isFull = isFull;
	}
	
	public List<CustomerSaleModel> getCalcResult(){
		return this.saleData;
	}

	/**
	 * @param item-标签
	 * @param customerSales-原始售卖数据
	 * @param dimTagDef-需要计算的指标
	 * @param ckey-售卖数据时间
	 * @param nrid-零售商id
	 */
	public <T> List<T> calc(StfItem item, List<CustomerSaleModel> customerSales, ConsDimTagDef dimTagDef, String ckey, long nrid){

		String tagDef = dimTagDef.getCsortcol(); //排序字段

		String formula = dimTagDef.getCformula(); //指标计算公式
		String formula2 = dimTagDef.getCformula2();

		String lCvkey = dimTagDef.getCvkey();
		String lCvcls = dimTagDef.getCvcls();

		long nbfmt = item.getNbfmt();

		/**
		 * 根据字段tagDef，对数据进行排序
		 */
		Sort.by(customerSales, tagDef);
		/**
		 * 客户的售卖数据(根据字段排过序的)
		 */
		int size = customerSales.size();
		CustomerSaleModel model ;
		long lastncid = 0L ,currentncid ;

		// i is 1-based because calculateTheFormula reads row i-1.
		for(int i=1;i<=size;i++){
			currentncid = customerSales.get(i-1).getNUSR();
			// CATEFEAT、BRDRAK 时同一顾客只计算一次
			if(!(( "CATEFEAT".equals(lCvkey) || "BRDRAK".equals(lCvkey)) && currentncid==lastncid)){
				if(!isFull && "GROUPS".equals(lCvcls)){ //增量计算 - 客流量
					double result = kpi.calculateTheFormula(nrid, nbfmt, formula2, customerSales, i);
					model = customerSales.get(i-1);
					model.setRESULT(result);
					model.setRESULT2(0D);
				} else { //全量计算logic
					double result = kpi.calculateTheFormula(nrid, nbfmt, formula, customerSales, i);
					model = customerSales.get(i-1);
					model.setRESULT(result);
					//如果表达式2不为空， 则计算
					if(StringUtil.areNotEmpty(formula2)){
						double result2 = kpi.calculateTheFormula(nrid, nbfmt, formula2, customerSales, i);
						model.setRESULT2(result2);
					}else{
						if("LASTDAYS".equals(lCvkey)){
							model.setRESULT2((double) model.getDVALUE().intValue()) ;
						}else{
							model.setRESULT2(0D);//清空RESULT2
						}

					}

				}
				// The row object itself was updated, so saleData and customerSales share it.
				saleData.add(model);

		    lastncid = currentncid;
		}
	}

		if(!("STIME".equals(lCvkey))){
			Sort.by(saleData,"RESULT:ASC");
		}
		//STIME 按顾客、商品升序
		if("STIME".equals(lCvkey)){
			Sort.by(saleData,"NUSR:ASC,NITEM1:ASC");
		}
		// Results are read through getCalcResult; this method returns null.
		return null;
	}
}
