/*
 * Sends a PREBRDSIMIGRP realtime command for each distinct province and format of a retailer's
 * organizations that has brand interest data. begin replaces json and parameters with nrid and
 * nbfmt read from configuration, so the values in the caller's JSON are overwritten. run lists the
 * distinct (nprov, nbfmt) pairs and checks ConsRpTagIntstDao for at least one TPBRD row per pair.
 * It queues a command for each pair that passes and flushes once after the loop. Both submit
 * overloads build a fresh task and turn exceptions into a JSON error response.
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
import com.calnotor.pre.tools.CallContext;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.IConsRpTagIntst;
import com.calnotor.sdk.recommend.dao.impl.ConsRpTagIntstDao;
import com.calnotor.task.realtime.worker.AdapterRealtime;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BrandSimilarityDayTask extends AbstractRunner implements ParameterKey {

	private static final Logger log = LoggerFactory.getLogger(BrandSimilarityDayTask.class);
	
	private static final String TAG = "DayTask-CustomerSimilarity";

	private static final String commandId = "PREBRDSIMIGRP";
	
	private AdapterRealtime adapterRl = new AdapterRealtime();

	public BrandSimilarityDayTask() {
	}

	public BrandSimilarityDayTask(String json, String transactionId) {
		super(json, transactionId);
	}

	public String submit(String json, String transactionId) {
		String result = "";

		try {
			BrandSimilarityDayTask task = new BrandSimilarityDayTask(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}

		return result;
	}
	

	public String submit(CallContext context, String json, String transactionId) {
		String result = "";
		try {
			BrandSimilarityDayTask task = new BrandSimilarityDayTask(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		return result;
	}

	@Override
	protected void run() throws OffLineException {
		// NRID and NBFMT are read from the parameters that begin rebuilds from configuration.
		long nrid = parameters.getLong(NRID);
		long nbfmt = parameters.getLong(NBFMT);
		// The column list "DISTINCT nprov,nbfmt" yields one Organizations per province and format
		// pair, so each pair is checked and sent only once.
		OrganizationsDataModel orgDataModel = new OrganizationsDataModel(new Object[]{nrid,nbfmt},"DISTINCT nprov,nbfmt");
		List<Organizations> orgs = orgDataModel.search();
		
		IConsRpTagIntst dao = new ConsRpTagIntstDao();
		for( Organizations org : orgs) {
			Map<String,Object> where = Maps.newHashMap();
			where.put("nrid", nrid);
			where.put("nbfmt", org.getNbfmt());
			where.put("ckey", "TPBRD");
			where.put("nconsmark", org.getNprov());
			try {
				// A limit of 1 is enough because only the existence of a row matters; a null or
				// empty result skips the pair.
				List<Map<String,Object>> res = dao.searchLimit(where, 1);
				if(null == res || res.isEmpty()) {
					logger.info(tag, "nrid:{},nconsmark:{} ,dont deliver task order",nrid,org.getNprov());
					continue;
				}
			} catch (Exception e1) {
				logger.error(tag,ExceptionHelper.FormatStackTrace(e1),e1);
			}
			JSONObject parameter = new JSONObject();
			parameter.put("nrid", nrid);
			parameter.put("nconsmark", org.getNprov());
			parameter.put("nbfmt", org.getNbfmt());
			logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}",commandId, parameter.toJSONString());
			// The command carries nrid, nconsmark set to the province, and the organization's own
			// nbfmt rather than the configured one.
			adapterRl.adapter(commandId, parameter.toJSONString());
		}
		// A single flush after the loop sends out every command queued above; with no
		// organizations nothing is queued.
		adapterRl.flush();
	}

	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始准备进行顾客相似度定时服务...");
		try {
			String format = "{\"nrid\":%s,\"nbfmt\":%s}";
			// The configured integers widen to long; for example nrid 4000 and nbfmt 1 make the
			// json {"nrid":4000,"nbfmt":1}.
			long nrid = ConfigurationHandler.getInteger("customersimi.daytask.nrid");
			long nbfmt = ConfigurationHandler.getInteger("customersimi.daytask.nbfmt");
			json = String.format(format, nrid,nbfmt);
			parameters = new Parameters(json);
		} catch (IOException e) {
			// A parse failure in Parameters becomes an InvlidParameterException, which stops the
			// task.
			throw new InvlidParameterException("Json parameter parsing error!");
		}
	}

	@Override
	public void end() {
		log.info(TAG, "结束顾客相似度定时服务...");
	}

}
