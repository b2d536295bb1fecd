/*
 * Stores ConsRPTagIntst rows in the consrptagintst table and reads back their nintstdeg values.
 * Every statement goes through SqlRunner with the inherited unitKey. Each save copies eleven
 * getter values into a positional array and runs an upsert: against the OCMRDM table, or against
 * the test-schema table when isTry is true. The params constructor stores a select on five key
 * columns, which getCustomerInterest later runs; the no-argument constructor sets only the unit
 * key and leaves sql and params null.
 */
package com.calnotor.pre.offline.interest.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.ConsRPTagIntst;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class ConsRPTagIntstDataModel extends AbstractJDBCDataModel {

	private static final Logger log = LoggerFactory.getLogger(ConsRPTagIntstDataModel.class);

	/** 日志 TAG */
	private static final String TAG = "DataModel-RConsTag";

	/**
	 * 表结构前缀
	 */
	private static final String TABLE_PREFIX = String.format("%s.", "OCMRDM");

	/**
	 * 测试表结构前缀
	 */
	private static String TABLE_TRYCALC = String.format("%s.", "test");

	/**
	 * 保存SQL
	 */
	private static String SAVE_SQL = String.format(
			"upsert into %sconsrptagintst(nrid,nbfmt,ckey,nconsmark,ncid,ntag,npcat,nintstdeg,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?)",
			TABLE_PREFIX);
	/**
	 * 测试-保存SQL
	 */
	private static String SAVE_TESTSQL = String.format(
			"upsert into %sconsrptagintst(nrid,nbfmt,ckey,nconsmark,ncid,ntag,npcat,nintstdeg,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?)",
			TABLE_TRYCALC);

	/**
	 * Only nintstdeg is selected, and the bound values must come in the order nrid, nbfmt, ckey,
	 * ntag, npcat to match the five placeholders.
	 */
	private static String SQL = String.format(
			"select nintstdeg from %sconsrptagintst where nrid=? AND nbfmt=? AND ckey=? AND ntag=? AND npcat=?",
			TABLE_PREFIX);

	public ConsRPTagIntstDataModel() {
		super();
		super.unitKey = "SOCRMHB";
		super.sql = null;
		super.params = null;
	}

	/**
	 * The array reference is kept as given and bound only when getCustomerInterest runs, so later
	 * changes to its elements reach the query.
	 */
	public ConsRPTagIntstDataModel(Object[] params) {
		super();
		super.unitKey = "SOCRMHB";
		super.sql = SQL;
		super.params = params;
	}

	/**
	 * Values are bound by position, so this array must stay in the same order as the column list
	 * in SAVE_SQL; ctag is not among them and is never written.
	 */
	public int save(ConsRPTagIntst consRPTagIntst) {
		Object[] params = { consRPTagIntst.getNrid(), consRPTagIntst.getNbfmt(), consRPTagIntst.getCkey(),
				consRPTagIntst.getNconsmark(), consRPTagIntst.getNcid(), consRPTagIntst.getNtag(),
				consRPTagIntst.getNpcat(), consRPTagIntst.getNintstdeg(), consRPTagIntst.getNtzn(),
				consRPTagIntst.getTcrd(), consRPTagIntst.getTmdd() };
		return SqlRunner.update(unitKey, SAVE_SQL, params);
	}

	public int save(ConsRPTagIntst consRPTagIntst, boolean isTry) {
		Object[] params = { consRPTagIntst.getNrid(), consRPTagIntst.getNbfmt(), consRPTagIntst.getCkey(),
				consRPTagIntst.getNconsmark(), consRPTagIntst.getNcid(), consRPTagIntst.getNtag(),
				consRPTagIntst.getNpcat(), consRPTagIntst.getNintstdeg(), consRPTagIntst.getNtzn(),
				consRPTagIntst.getTcrd(), consRPTagIntst.getTmdd() };
		// isTry chooses only the target table; both branches log the parameter array as JSON
		// before running the upsert.
		if (isTry) {
			log.info(TAG, "当前TAG-SQL ==> [sql:{},params:{}]", SAVE_SQL + "", JSON.toJSONString(params));
			return SqlRunner.update(unitKey, SAVE_TESTSQL, params);
		} else {
			log.info(TAG, "当前TAG-SQL ==> [sql:{},params:{}]", SAVE_SQL + "", JSON.toJSONString(params));
			return SqlRunner.update(unitKey, SAVE_SQL, params);
		}

	}

	/**
	 * Binds the constructor's params to the stored select, so sql is set only on instances made
	 * with the params constructor; each row carries just the nintstdeg column.
	 */
	public List<ConsRPTagIntst> getCustomerInterest() {
		return SqlRunner.query(unitKey, ConsRPTagIntst.class, SQL, params);
	}

}
