/*
 * Fans the second-stage product similarity out by category. run reads the npcat values for one
 * nrid and region and queues one PRERPSIMI order per row through this instance's AdapterRealtime,
 * then flushes once. Each order is a JSON object holding nrid, region and category.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.similarity.repository.SMFrpDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.task.realtime.worker.AdapterRealtime;

import java.util.List;
import java.util.Map;

/**
 * 
 * 商品相似度二次汇总定时任务调用接口
 * 
 */
public class ProductSimilarityDay2Task extends AbstractRunner implements ParameterKey {
	
	private static final Logger log = LoggerFactory.getLogger(BrandSimilarityCollectRunner.class);

	private static final String TAG = "Offline-Similarity.Product2DayTask";
	private static final String commandId = "PRERPSIMI";
	private AdapterRealtime adapterRl = new AdapterRealtime();
	
	public ProductSimilarityDay2Task() {
    }

    public ProductSimilarityDay2Task(String json, String transactionId) {
        super(json, transactionId);
    }

    /**
     * Each request runs on a new instance, and errors are returned as TaskResponse JSON rather
     * than thrown.
     */
    public String submit(String json, String transactionId) {
        String result = "";
        try {
        	ProductSimilarityDay2Task task = new ProductSimilarityDay2Task(json, transactionId);
            result = task.start();
        } catch (Exception e) {
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }

        return result;
    }
	
	@Override
	protected void run() throws OffLineException {
		// A missing NRID falls back to 4000 and a missing REGION to 0.
		long nrid = this.parameters.getLong("NRID", 4000);
		long region = this.parameters.getLong("REGION", 0);
		
		Object[] pars = new Object[]{nrid,region};
		SMFrpDataModel frpDataModel = new SMFrpDataModel();
		List<Map<String,Object>> npcats = frpDataModel.queryNpcat(pars);
		
		for (Map<String,Object> npcat : npcats) {
            JSONObject parameter = new JSONObject();

            parameter.put("nrid",nrid);
            parameter.put("region",region);
            // category is copied from the row's npcat value as returned, without conversion.
            parameter.put("category", npcat.get("npcat"));
            logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}", commandId, parameter.toJSONString());
            adapterRl.adapter(commandId, parameter.toJSONString());
        }
		// When no categories are found nothing is queued, but flush still runs.
		adapterRl.flush();

	}
	
	@Override
	public void begin() throws OffLineException {
		// begin only logs; it does no parsing or parameter checks.
		log.info(TAG, "开始进行品牌相似度汇总任务指令 ==> [json:{}, transactionId:{}]",json, transactionId);
	}
	
	@Override
	public void end() {
		 log.info(TAG, "结束品牌相似度汇总任务指令 ==> [json:{}, transactionId:{}]", json, transactionId);
	}
	

}
