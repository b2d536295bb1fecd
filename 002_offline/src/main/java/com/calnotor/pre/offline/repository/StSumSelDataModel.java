/*
 * Looks up stsumsel rows, returning ntag and npcat, for one retailer, format, key, tag and
 * category where ncflg is 1. It queries unit SOCRMHB with the parameter array given to the
 * constructor. Both query methods run that same array, and any failure is logged and turned into
 * null.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.StSumSel;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StSumSelDataModel extends AbstractJDBCDataModel {
	
	private static final Logger log = LoggerFactory.getLogger(ConsDimDefDataModel.class);
	
	private static final String TABLE_PREFIX = String.format("%s.", "OCMSDM");
	
	private static final String SQL = String.format("SELECT ntag, npcat FROM %sstsumsel WHERE nrid=? AND nbfmt=? AND ncflg=1 AND ckey=? and ntag=? and npcat=? ", TABLE_PREFIX);
	
	private static final String SINGLE_SQL = String.format("SELECT ntag, npcat FROM %sstsumsel WHERE nrid=? AND nbfmt=? AND ncflg=1 AND ckey=? and ntag=? and npcat=?", TABLE_PREFIX);

	/**
	 * @指定数据库的构造函数
	 * @要指定具体的查询条件
	 */
	public StSumSelDataModel(Object[] params) {
		// Unit key SOCRMHB and the parameter array go to the base class; params must hold five
		// values in the placeholder order nrid, nbfmt, ckey, ntag, npcat.
		super("SOCRMHB", SQL, params);
		
	}

    public List<StSumSel> getStSumSelItem(){
		try {
			// Returns every matching row, or null when the query throws; callers must tell null
			// apart from an empty list.
			return SqlRunner.query(unitKey, StSumSel.class, SQL, params);
		} catch (Exception e) {
			log.error("Query the [stsumsel] error [sql:{}, parameters:{}]==> {}"
					, SQL, params, e);
			return null;
		}
	}
    
    /**
	 * 
	 * @单个Sel,获取唯一一条SEl记录
	 */
    public StSumSel getSingleStSumSelItem(){
		try {
			// With no row, get(0) throws and the catch returns null, so "not found" and "query
			// failed" look the same; any rows after the first are dropped.
			return SqlRunner.query(unitKey, StSumSel.class, SINGLE_SQL, params).get(0);
		} catch (Exception e) {
			log.error("Query the [stsumsel] error [sql:{}, parameters:{}]==> {}"
					, SQL, params, e);
			return null;
		}
	}
}
