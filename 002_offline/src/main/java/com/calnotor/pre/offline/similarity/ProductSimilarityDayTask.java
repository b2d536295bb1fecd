/*
 * Schedules product-similarity work for one company and business format taken from configuration,
 * sending one realtime command for each loaded store that has interest data. begin builds the
 * parameter JSON from configuration. run filters the stores and sends their commands through a
 * single AdapterRealtime. flush is called once, after every store has been handled.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.IConsRpIntst;
import com.calnotor.sdk.recommend.dao.impl.ConsRpIntstDao;
import com.calnotor.task.realtime.worker.AdapterRealtime;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：计算商品相似度的定时服务
 */
public class ProductSimilarityDayTask extends AbstractRunner implements ParameterKey {
	private static final Logger log = LoggerFactory.getLogger(ProductSimilarityDayTask.class);
	private static final String TAG = "DayTask-CustomerSimilarity";
	private static final String commandId = "PRERPSIMIGRP";
	
	/**
	 * One adapter per task instance; run passes every store's command to it and flushes it once
	 * after the loop.
	 */
	private AdapterRealtime adapterRl = new AdapterRealtime();
	
	public ProductSimilarityDayTask() {}
	
	public ProductSimilarityDayTask(String json, String transactionId) {
		super(json, transactionId);
	}
	
	/**
	 * Runs the work on a fresh instance built from the arguments, so this instance's fields are
	 * not touched. Any exception becomes a failure response JSON instead of propagating.
	 */
	public String submit(final String json, final String transactionId) {
		String result = "";
		try {
			final ProductSimilarityDayTask task = new ProductSimilarityDayTask(json, transactionId);
			
			result = task.start();
		}catch (final Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		return result;
	}
	
	/**
	 * 发送 相似度任务
	 */
	@Override
	protected void run() throws OffLineException {
		long nrid = parameters.getLong("NRID");
		long nbfmt = parameters.getLong("NBFMT");
		// 获取所有门店的信息
		final OrganizationsDataModel orgDataModel = new OrganizationsDataModel(new Object[] { nrid, nbfmt }, "nbfmt, noid,nprov,ncity");
		final List<Organizations> orgs = orgDataModel.search();
		
		IConsRpIntst dao = new ConsRpIntstDao();
		
		for (Organizations org : orgs) {
			//判断 CONSRPINTST 表,当前门店是否有数据，避免发送无用处理
			Map<String, Object> where = Maps.newHashMap();
			where.put("nrid", nrid);
			where.put("nbfmt", org.getNbfmt());
			where.put("nconsmark", org.getNoid());
			try {
				List<Map<String, Object>> res = dao.searchLimit(where, 1);
	
				if (null != res && !res.isEmpty()) {
				} else {
					logger.info(tag, "nrid:{},nconsmark:{} ,dont deliver task order", nrid, org.getNoid());
					continue;
				}
			}catch (Exception e) {
				// If the lookup itself throws, the error is logged and the command is still sent
				// for this store.
				logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
			}
			
			// The command carries only nrid and the store id as nconsmark; nbfmt is not passed on.
			final JSONObject parameter = new JSONObject();
			parameter.put("nrid", nrid);
			parameter.put("nconsmark", org.getNoid());
			
			logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}", commandId, parameter.toJSONString());
			adapterRl.adapter(commandId, parameter.toJSONString());
		}
		
		adapterRl.flush();
	}

	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始准备进行顾客相似度定时服务...");
		
		try {
			// Any json given to the constructor is replaced by values from configuration, e.g.
			// nrid 12 and nbfmt 3 give {"nrid":12,"nbfmt":3}.
			String format = "{\"nrid\":%s,\"nbfmt\":%s}";
			long nrid = ConfigurationHandler.getInteger("customersimi.daytask.nrid");
			long nbfmt = ConfigurationHandler.getInteger("customersimi.daytask.nbfmt");
			json = String.format(format,nrid,nbfmt);
			parameters = new Parameters(json);
		}catch (IOException e) {
			throw new InvlidParameterException("Json parameter parsing error!");
		}
	}
	
	@Override
	public void end() {
		log.info(TAG, "结束顾客相似度定时服务...");
	}
}
