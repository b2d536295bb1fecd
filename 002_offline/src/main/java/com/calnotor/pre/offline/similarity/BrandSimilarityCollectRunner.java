/*
 * Reads brand-pair similarity rows for one retailer and region and keeps the highest similarity
 * for each (ntaga, ntagb) pair. For each ntaga it then keeps at most the configured number of most
 * similar neighbours. Each kept row is converted to an RPTagSimi and saved one at a time, and a
 * run log entry with type BRDSIMI is written at the end. submit builds a fresh runner from the
 * JSON, returns what start gives back, and turns any exception into a JSON error response.
 */
package com.calnotor.pre.offline.similarity;

import ch.lambdaj.Lambda;

import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.core.kpifunction.Sort;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.similarity.model.RPTagSimi;
import com.calnotor.pre.offline.similarity.model.SMFrpTag;
import com.calnotor.pre.offline.similarity.repository.RPTagSimiDataModel;
import com.calnotor.pre.offline.similarity.repository.SMFrpTagDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.collection.Groups;
import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BrandSimilarityCollectRunner extends AbstractRunner implements ParameterKey {

	private static final Logger log = LoggerFactory.getLogger(BrandSimilarityCollectRunner.class);

	private static final String TAG = "Offline-Similarity.Brand2";
	
	public BrandSimilarityCollectRunner() {
		super();
	}
	
	public BrandSimilarityCollectRunner(String json, String transactionId) {
		super(json, transactionId);
	}
	
	public String submit(String json, String transactionId){
		String result = "";
		
		try {
			BrandSimilarityCollectRunner task = new BrandSimilarityCollectRunner(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		return result;
	}
	
	@Override
	protected void run() throws OffLineException {
		long startTime = System.currentTimeMillis();
		// The parameter order is nrid first, then region, as querySMFrpTagByRegion expects.
		Object[] params = {parameters.getLong(NRID), parameters.getLong(REGION)};
		SMFrpTagDataModel frpTagDataModel = new SMFrpTagDataModel();
		List<SMFrpTag> sms = frpTagDataModel.querySMFrpTagByRegion(params);
		//按ntaga-ntagb分组,取每组中相似度最大的一条
		long nbfmt = 0;
		// Rows sharing both ntaga and ntagb form one group, so duplicate pairs are collapsed to a
		// single row below.
		List<List<SMFrpTag>> groups = Groups.group(sms, "ntaga","ntagb" );
		// sms is reused to hold one row per pair, replacing the raw query result.
		sms = Lists.newArrayList();//用于存储分组后的每组中最大的商品
		for(List<SMFrpTag> group:groups){
			// lambdaj sorts ascending by nsimideg, so the last element is the largest; with
			// similarities 0.2, 0.7 and 0.5 the row holding 0.7 is kept.
			List<SMFrpTag> sorted=Lambda.sort(group, Lambda.on(SMFrpTag.class).getNsimideg());
			sms.add(sorted.get(sorted.size()-1));//存入最大的一个值
		}
		List<SMFrpTag> resSms=Lists.newArrayList();
		// The deduplicated pairs are regrouped by the source brand alone, so each group is one
		// brand's full neighbour list.
		List<List<SMFrpTag>> seGroups = Groups.group(sms, "ntaga" );
		//如果相似商品个数不超过需要推荐的个数,则直接推荐
		int recommendNum = ConfigurationHandler.getInteger("recommend.number.brand");
		for(List<SMFrpTag> list:seGroups){
			// When a brand has at most recommendNum neighbours, all are kept unsorted; otherwise
			// they are sorted descending and the top recommendNum kept, e.g. 5 neighbours with a
			// limit of 3 keeps the 3 most similar.
			if(recommendNum>=list.size() ){
				resSms.addAll(list);
			}else{
				Sort.by(list, "nsimideg:desc");
				resSms.addAll(list.subList(0, recommendNum));
			}
		}
		RPTagSimiDataModel rpTagSimiDataModel = new RPTagSimiDataModel();
		// Each result is saved as its own RPTagSimi through a single shared data model.
		for(int i=0;i<resSms.size();i++){
			SMFrpTag frp=resSms.get(i);
			RPTagSimi rpTag=transformSMFrpTag(frp);
			rpTagSimiDataModel.save(rpTag);
		}
		long endTime = System.currentTimeMillis();
		// The run date is formatted as yyyyMMdd digits and parsed into an int for the log.
		int formatDate = ConvertHelper.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// nbfmt is still 0 here, so the log entry always carries format 0 and the region as text.
		recordCrmLog(parameters.getLong(NRID), nbfmt, "BRDSIMI"
				, parameters.getLong(REGION)+"", "0", "0", "0", "0", formatDate, startTime, endTime);
	}

		   
	/**
	 * Copies the identifying and similarity fields from the SMFrpTag, and sets nneighbor to 1 and
	 * nmodtyp to 81310 on every record.
	 */
	public RPTagSimi transformSMFrpTag(SMFrpTag frpTag){
		RPTagSimi rp=new RPTagSimi();
		rp.setNrid(frpTag.getNrid());
		rp.setCkey(frpTag.getCkey());
		rp.setNregion(frpTag.getNregion());
		rp.setNtaga(frpTag.getNtaga());
		rp.setNtagb(frpTag.getNtagb());
		rp.setNsimideg(frpTag.getNsimideg());
		rp.setNneighbor(1);
		rp.setNmodtyp(81310l);
		return rp;
	}

	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始进行品牌相似度计算 ==> [json:{}, transactionId:{}]"
				, json, transactionId);
	}

	@Override
	public void end() {
		log.info(TAG, "结束品牌相似度计算 ==> [json:{}, transactionId:{}]"
				, json, transactionId);
	}

}
