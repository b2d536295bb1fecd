/*
 * Computes item-based brand similarity with Mahout. A Hadoop-type data model is built over
 * CONSRPTAGINTST interest rows, with NCID as user, NTAG as item and NINTSTDEG as preference,
 * filtered by retailer, format, consmark and the TPBRD key. Euclidean item similarity feeds a
 * GenericItemBasedRecommender, and for each brand its most similar brands are saved as SMFrpTag
 * rows. A TasteException is treated as empty data: it is logged and no run log is written. Any
 * other exception is logged and rethrown as OffLineException.
 */
package com.calnotor.pre.offline.similarity;

import com.calnotor.pre.mahout.datamodel.DataModelFactory;
import com.calnotor.pre.mahout.neighborhood.NeighborhoodFactory;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.similarity.model.SMFrpTag;
import com.calnotor.pre.offline.similarity.repository.SMFrpTagDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.mahout.cf.taste.common.TasteException;
import org.apache.mahout.cf.taste.impl.common.LongPrimitiveIterator;
import org.apache.mahout.cf.taste.impl.recommender.GenericItemBasedRecommender;
import org.apache.mahout.cf.taste.model.DataModel;
import org.apache.mahout.cf.taste.recommender.RecommendedItem;
import org.apache.mahout.cf.taste.similarity.ItemSimilarity;

/**
 * 
 * @Description: 品牌相似度计算
 *
 */
public class BrandSimilarityRunner extends AbstractRunner implements ParameterKey{

	private static final Logger log = LoggerFactory.getLogger(BrandSimilarityRunner.class);

	private static final String TAG = "Offline-Similarity.Brand";
	
	public BrandSimilarityRunner() {
		super();
	}
	
	public BrandSimilarityRunner(String json, String transactionId) {
		super(json, transactionId);
	}
	
	public String submit(String json, String transactionId){
		String result = "";
		
		try {
			BrandSimilarityRunner task = new BrandSimilarityRunner(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		// The result string is logged for both successful and failed runs before it is returned.
		log.info(TAG, "本次执行完成 ==> [Result:{}]", result);
		return result;
	}
	
	@Override
	protected void run() throws OffLineException {
		long startTime = System.currentTimeMillis();
		long nrid = parameters.getLong(NRID);
		long nprov = parameters.getLong(NCONSMARK);
		long nbfmt = parameters.getLong(NBFMT);
		Map<String, String> paraMap = Maps.newHashMap();
		paraMap.put("dbUnitKey", "OCMRDM");
		paraMap.put("preferenceTable", String.format("%s.CONSRPTAGINTST", "OCMRDM"));
		paraMap.put("userIDColumn", "NCID");
		paraMap.put("itemIDColumn", "NTAG");
		paraMap.put("preferenceColumn", "NINTSTDEG"); 
		// The values are written straight into the filter text; for example nrid 4000, nbfmt 1 and
		// nprov 11 give NRID=4000 AND NBFMT=1 AND NCONSMARK=11 AND CKEY='TPBRD'.
		paraMap.put("whereStr", String.format("NRID=%s AND NBFMT=%s AND NCONSMARK=%s AND CKEY='%s'", nrid, nbfmt, nprov, "TPBRD"));
		
		try {
			// 从配置文件中获取邻居个数定义, 系统参数中有定义时以其为准
			int recommendNum = ConfigurationHandler.getInteger("recommend.number.brand");
			// A PBRDNEIGHBOR system parameter for the retailer overrides the configured neighbour
			// count; its cparmval must parse as an integer or the whole run fails.
			List<Map<String, Object>> result = SqlRunner.query("OCMMDM", String.format("SELECT * FROM %s.sysparm where nrid=? and cparm=?", "OCMMDM"), new Object[]{parameters.getLong(NRID), "PBRDNEIGHBOR"});
			if (result != null && result.size() > 0) {
				recommendNum = Integer.parseInt(result.get(0).get("cparmval").toString());
			}
			DataModel dataModel = DataModelFactory.buildDataModel(DataModelFactory.DATAMODEL.HADOOP, paraMap);
			//欧氏距离计算品牌相似度
			ItemSimilarity similarity = NeighborhoodFactory.itemSimilarity(NeighborhoodFactory.SIMILARITY.EUCLIDEAN, dataModel);
			// The recommender is used only for mostSimilarItems, not for user recommendations.
			GenericItemBasedRecommender neighborhood = new GenericItemBasedRecommender(dataModel, similarity);
			/* 计算品牌相似度, 最终结果持久化 */
			LongPrimitiveIterator itemIDs = dataModel.getItemIDs();
			SMFrpTagDataModel brandSimiDataModel = new SMFrpTagDataModel();
			while (itemIDs.hasNext()) {
				Long itemID = itemIDs.next();
				// Mahout returns up to recommendNum neighbours ordered by descending similarity; a
				// brand with none is skipped.
				List<RecommendedItem> itemidBs = neighborhood.mostSimilarItems(itemID, recommendNum);
				if ( null == itemidBs || itemidBs.isEmpty()) {
					logger.debug(tag, "user:{} no neightborhood", itemID);
					continue;
				}
				// One SMFrpTag is reused for all neighbours of a brand; only ntagb and nsimideg
				// change between saves, so each save must store the field values as they are at
				// call time.
				SMFrpTag brandSimi = new SMFrpTag();
				brandSimi.setNrid(nrid);
				// Region is fixed at 0 for every row this runner writes.
				brandSimi.setNregion(0L);
				brandSimi.setNtaga(itemID);
				brandSimi.setNbfmt(nbfmt);
				brandSimi.setNconsmark(nprov);
				brandSimi.setCkey("TPBRD");
				for (RecommendedItem ritem : itemidBs) {
					long itemIDB = ritem.getItemID();
					float pref = ritem.getValue();
					brandSimi.setNtagb(itemIDB);
					// new BigDecimal(float) keeps the float's exact binary value, so 0.1f is
					// stored as 0.100000001490116119384765625.
					brandSimi.setNsimideg(new BigDecimal(pref));
					brandSimiDataModel.save(brandSimi);
				}
			}
			long endTime = System.currentTimeMillis();
			int formatDate = ConvertHelper.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			// The log entry uses type BRDFSIMI and passes the consmark as a string in the region
			// slot.
			recordCrmLog(parameters.getLong(NRID), parameters.getLong(NBFMT), "BRDFSIMI"
					, parameters.getLong(NCONSMARK)+"", "0", "0", "0",  "0", formatDate, startTime, endTime);
		} catch (TasteException e) {
			// A TasteException ends the run quietly, without the run log and without rethrowing,
			// so submit still gets a normal result from start.
			logger.info(tag, "data empty");
		} catch (Exception e1) {
			log.error(TAG, "计算品牌相似度出现错误 ==> ", e1);
			throw new OffLineException(e1);
		}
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
