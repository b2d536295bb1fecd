/*
 * Base for tag runners that turns job parameters into a product flag and a CctLog run record.
 * begin() sets isProduct from NDIM1, a subclass sets startTime when work starts, and buildCctLog()
 * then stamps the end time and copies the key parameters into the record, so it must be called
 * after the work it measures.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.CctLog;
import com.calnotor.pre.utils.date.DateUtils;

/**
 * @Description: 建立TagRunner基类,实现基本的AbstractRunner的逻辑
 */
public abstract class AbstractTagRunner extends AbstractRunner implements ParameterKey {

	/**
	 * NDIM1不为0时按商品计算
	 */
	protected boolean isProduct;

	/**
	 * 起始时间
	 */
	protected int startTime = 0;
	/**
	 * 结束时间
	 */
	protected int endTime = 0;

	/**
	 * <p>
	 * 构造函数
	 */
	public AbstractTagRunner() {
		super();
	}

	/**
	 * <p>
	 * 构造函数
	 * 
	 * @param json
	 * @param transactionId
	 */
	public AbstractTagRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * 调用开始
	 */
	@Override
	public void begin() throws OffLineException {
		// Any nonzero NDIM1 selects per-product calculation; zero selects the non-product path.
		this.isProduct = parameters.getLong("NDIM1") != 0;
	}

	/**
	 * 构造返回对象
	 * 
	 * @return
	 */
	protected CctLog buildCctLog() {
		CctLog ctLog = new CctLog();
		ctLog.setNrid(parameters.getLong("NRID"));
		ctLog.setNbfmt(parameters.getLong("NBFMT"));
		ctLog.setCstcls("CONSTAG");
		ctLog.setCkey1(parameters.get("CDKEY"));
		ctLog.setCkey2(parameters.get("NDIM1"));
		ctLog.setCkey3(parameters.get("CKEY"));
		ctLog.setCkey4(parameters.get("NITEM1"));
		ctLog.setCkey5(parameters.get("NITEM2"));
		ctLog.setDcst(DateUtil.getCurrDate());
		ctLog.setDstart(startTime);
		// Sets the endTime field as a side effect, so callers that log endTime must call this
		// first; elapsed is end minus start, e.g. 1060 - 1000 = 60.
		endTime = DateUtils.getUnixTimeStamp();
		ctLog.setDend(endTime);
		ctLog.setNselqty(endTime - startTime);
		return ctLog;
	}
}
