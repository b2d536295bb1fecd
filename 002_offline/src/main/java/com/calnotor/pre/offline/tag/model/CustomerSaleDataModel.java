/*
 * Builds one SELECT from the table and column list that a ConsDimTagDef gives, runs it on that
 * def's datasource and turns each row into a CustomerSaleModel. getCustomerSale and
 * getCustomerSaleFull first write the formatted text into the sql field, and builder then reads
 * that field, so the build step must come before each query. The caller's params fill the ? marks
 * in this order: NRID, NBFMT, the filter values, then NCONSMARK for the full query.
 */
package com.calnotor.pre.offline.tag.model;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class CustomerSaleDataModel extends AbstractJDBCDataModel{
	private static final Logger log = LoggerFactory.getLogger(CustomerSaleDataModel.class);
	
	/**
	 * Fixed for the instance's life. When true, both SQL builders use productSql and ignore
	 * isSpecial.
	 */
	private boolean isProduct;
	
	//SQL占位顺序：索引提示、数据模型字段、表名、过滤条件、顾客
	private String selectsql = "SELECT %s %s from %s WHERE NRID=? AND NBFMT=? %s  AND NCID IN (%s) AND NCID>0";
	/**
	 * Same as selectsql, except that customers are chosen by one bound NCONSMARK value instead of
	 * an inline NCID list, so params needs one more value at the end.
	 */
	private String fullsql = "SELECT %s %s from %s WHERE NRID=? AND NBFMT=? %s  AND NCONSMARK=? AND NCID>0";
	
	/**
	 * Three ? marks, so a non-full query here takes five params: NRID, NBFMT, CKEY, NTAG, NPCAT.
	 * specialSql gives three params and productSql gives four.
	 */
	private String notProductSql = "AND CKEY=? AND NTAG=? AND NPCAT=?";
	private String specialSql = "AND CKEY=?";
	private String productSql = "AND NRPID=? and NRPSID=?";
	
	/**
	 * Filled into the first %s when the lowered table name contains stconssel (see getIndex).
	 */
	private String stconsselIndex = " /* + INDEX(ocmsdm.stconssel IDX_STCONSSEL) + */ ";
	private String stconsrpselIndex = " /* + INDEX(ocmsdm.stconsrpsel IDX_STCONSRPSEL) + */ ";
	
	public CustomerSaleDataModel(boolean isProduct) {
		super(null, null, null);
		this.isProduct = isProduct;
	}

	/**
	 * ncids go into the IN list as literal text, not as bound params. For example, 101 and 102
	 * give IN (101,102).
	 */
	public List<CustomerSaleModel> getCustomerSale(boolean isSpecial, ConsDimTagDef dimTagDef, Object[] params, Object... ncids){
		//create sql 
		builderSQL(isSpecial, dimTagDef, ncids);
		return builder(dimTagDef, params);
	}

	public List<CustomerSaleModel> getCustomerSaleFull(boolean isSpecial, ConsDimTagDef dimTagDef, Object[] params){
		//create sql 
		builderSQLFull(isSpecial, dimTagDef);
		return builder(dimTagDef, params);
	}
	
	/**
	 * Rows are copied into CustomerSaleModel by a JSON round trip, so column names must match the
	 * model's field names. Any exception is printed and thrown on; a query without rows gives an
	 * empty list, never null.
	 */
	private List<CustomerSaleModel> builder(ConsDimTagDef dimTagDef, Object[] params){
		List<CustomerSaleModel> result = Lists.newArrayList();
		try {
			// This datasource key picks the connection that SqlRunner queries.
			String key = dimTagDef.getCdatasource();
			log.info("CustomerSale ==> [key:{},sql:{},params:{}]", key, sql, params);
			List<Map<String, Object>> results = 
					SqlRunner.query(key, sql, params);
			String json = JSON.toJSONString(results);
			result = JSON.parseArray(json, CustomerSaleModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	private List<CustomerSaleModel> builderFull(ConsDimTagDef dimTagDef, Object[] params){
		List<CustomerSaleModel> result = Lists.newArrayList();
		try {
			String key = dimTagDef.getCdatasource();
			log.info("CustomerSale ==> [key:{},sql:{},params:{}]", key, fullsql, params);
			List<Map<String, Object>> results = 
					SqlRunner.query(key, fullsql, params);
			String json = JSON.toJSONString(results);
			result = JSON.parseArray(json, CustomerSaleModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	private void builderSQL(boolean isSpecial, ConsDimTagDef dimTagDef, Object[] ncids){
		String ids = Lambda.join(ncids, ",");
		// Lowered only for the getIndex match; the SQL keeps the table name as given.
		String tableName = dimTagDef.getCtablename().toLowerCase();
		sql = String.format(selectsql, getIndex(tableName), dimTagDef.getCdatamodel(), dimTagDef.getCtablename(), 
				isProduct ? productSql :
							(isSpecial ? specialSql : notProductSql),
				ids);
	}
	
	private void builderSQLFull(boolean isSpecial, ConsDimTagDef dimTagDef){
		String tableName = dimTagDef.getCtablename().toLowerCase();
		sql = String.format(fullsql, getIndex(tableName), dimTagDef.getCdatamodel(), dimTagDef.getCtablename(), 
				isProduct ? productSql :
							(isSpecial ? specialSql : notProductSql)
				);
	}
	
	private String getIndex(String tableName){
		// Neither name contains the other, so swapping these checks gives the same result.
		if(tableName.contains("stconssel")){
			return stconsselIndex;
		}else if(tableName.contains("stconsrpsel")){
			return stconsrpselIndex;
		}
		// Any other table gets no hint text, so the first %s is empty.
		return "";
	}
}
