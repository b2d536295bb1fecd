/*
 * Sends one realtime command, PREBRDSIMI, whose JSON payload carries nrid and region, then flushes
 * the adapter. When the parameters lack these keys, nrid defaults to 4000 and region to 0. submit
 * builds a fresh task from the JSON and turns any exception into a JSON error response.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.task.realtime.worker.AdapterRealtime;

/**
 * 
 * @Description: 
 *				 发送品牌相似度汇总的实时任务指令
 *
 */
public class BrandSimilarityDay2Task extends AbstractRunner implements ParameterKey {
	
	private static final Logger log = LoggerFactory.getLogger(BrandSimilarityCollectRunner.class);
	
	private static final String TAG  = "Offline-Similarity.Brand2DayTask";
	
	private static final String commandId = "PREBRDSIMI";
	
	/**
	 * Each task instance owns its adapter, so commands from separate submit calls do not share
	 * one.
	 */
	private AdapterRealtime adapterRl = new AdapterRealtime();
	
	public BrandSimilarityDay2Task() {
	}
	
	public BrandSimilarityDay2Task(String json, String transactionId) {
		super(json, transactionId);
	}
	
	public String submit(String json, String transactionId){
		String result = "";
		
		try {
			BrandSimilarityDay2Task task = new BrandSimilarityDay2Task(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		return result;
	}
	
	@Override
	protected void run() throws OffLineException {
		// Missing keys fall back to nrid 4000 and region 0 instead of failing.
		long nrid = parameters.getLong(NRID, 4000L);
		long region = parameters.getLong(REGION, 0L);
		JSONObject parameter = new JSONObject();
		parameter.put("nrid", nrid);
		parameter.put("region", region);
		logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}",commandId, parameter.toJSONString());
		adapterRl.adapter(commandId, parameter.toJSONString());
		// flush comes after adapter, the same order BrandSimilarityDayTask uses when several
		// adapter calls share one flush.
		adapterRl.flush();
	}
	
	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始进行品牌相似度汇总任务指令 ==> [json:{}, transactionId:{}]"
				, json, transactionId);
	}

	@Override
	public void end() {
		log.info(TAG, "结束品牌相似度汇总任务指令 ==> [json:{}, transactionId:{}]"
				, json, transactionId);
	}
	
}
