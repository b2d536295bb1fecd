/*
 * Fans out the daily full classification run. begin replaces the parameters with the nrid from the
 * classification.daytask.nrid setting, and run loads every classification definition for that nrid
 * and sends one PRECONSGRP4F command per definition through TaskUtil.call. sumbit wraps a fresh
 * instance in begin, start and end, and returns a JSON string in every case, turning exceptions
 * into a Response.
 */
package com.calnotor.pre.offline.classification;

import com.alibaba.fastjson.JSON;
import com.calnotor.ecloud.sdk.Response;
import com.calnotor.pre.offline.classification.model.ConsGrpDef;
import com.calnotor.pre.offline.classification.repository.ConsGrpDefDataModel;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.task.TaskUtil;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 
 *    calls PRECONSGRP4F for each customer classification
 *
 */
public class CustomerClassificationDayTask extends AbstractRunner implements ParameterKey {
	
    private final static Logger logger = LoggerFactory.getLogger(CustomerClassificationDayTask.class);
	
	private final static String commandId = "PRECONSGRP4F";
	
	public CustomerClassificationDayTask() {
	}

	public CustomerClassificationDayTask(String json, String transactionId) {
		super(json,transactionId);
	}

	public String sumbit(String json, String transactionId) {
		
		// A fresh instance holds the json and parameters for this call; begin overwrites the json
		// passed here with one built from configuration.
		CustomerClassificationDayTask task = new CustomerClassificationDayTask(json,transactionId);
		String result = "";
		try {
			task.begin();
			result = task.start();
		} catch (OffLineException offLineException) {
			offLineException.printStackTrace();
			result = JSON.toJSONString(new Response(offLineException.getErrorCode(), offLineException.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions that carry no error code are reported with code 1.
			result = JSON.toJSONString(new Response(1, e.getMessage()));
		} finally {
			// end runs even when begin threw, which is harmless because it only logs.
			task.end();
		}
		return result;
	}
	
	
	@Override
	protected void run() throws OffLineException {
		
		long nrid = parameters.getLong("NRID");
        // The second key is the fixed Constants.NSTA value, so the definition lookup is filtered
        // by nrid and that value together.
        Object[] params = new Object[] {
        		parameters.getLong("NRID"), Constants.NSTA
        };
        ConsGrpDefDataModel consGrpDefDataModel = new ConsGrpDefDataModel(params);
        List<ConsGrpDef> consGrpDefs = consGrpDefDataModel.getAllCustomerClassInfo();
        logger.info("本次找到{}条分类信息 ==> [NRID:{}]", consGrpDefs.size(),nrid);
        for (ConsGrpDef conGrpDef : consGrpDefs) {
            Map<String, Object> param = Maps.newHashMap();
            Map<String, Object> parameter = Maps.newHashMap();
            parameter.put("nrid", nrid);
            parameter.put("nbfmt", conGrpDef.getNbfmt());
            parameter.put("nconsgrp", conGrpDef.getNconsgrp());
            
            param.put("step0", parameter);
            // For nrid 12 the payload nests 12 and the current definition's nbfmt and nconsgrp
            // under the step0 key, one payload per definition.
            String json = JSON.toJSONString(param);
            logger.info("[commandId:{},json:{}]", commandId,json);
            TaskUtil.call(commandId, json);
		}
	}

	@Override
	public void begin() throws OffLineException {
		logger.info("顾客分类全量任务发送开始...");
		
		try {
			String format = "{\"nrid\":%s}";
			long nrid = ConfigurationHandler.getInteger("classification.daytask.nrid");
			// Any failure here, such as a missing setting, becomes InvlidParameterException; a
			// configured nrid of 12 gives the json {"nrid":12}.
			json = String.format(format,nrid);
			parameters = new Parameters(json);
		} catch (Exception e) {
			throw new InvlidParameterException("无效的参数json");
		}
	}

	@Override
	public void end() {
		logger.info("顾客分类全量任务发送完成...");
	}

}
