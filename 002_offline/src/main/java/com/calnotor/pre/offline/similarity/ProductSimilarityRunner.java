/*
 * Computes item-to-item product similarity for one store and saves the scored pairs. run resolves
 * the store from NRID and NCONSMARK and builds a preference model over that store's rows of
 * OCMRDM.CONSRPINTST (customer NCID, product NRPID, interest NINTSTDEG). It scores products with
 * Euclidean item similarity through an item-based recommender and saves up to recommendNum
 * neighbours per product. Product categories come from a Redis hash through a lazily created,
 * class-wide RedisTools. A run summary is recorded after all products are processed.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.mahout.datamodel.DataModelFactory;
import com.calnotor.pre.mahout.neighborhood.NeighborhoodFactory;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.similarity.model.SMFrp;
import com.calnotor.pre.offline.similarity.repository.SMFrpDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.tools.redis.RedisTools;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.google.common.collect.Maps;

import java.io.IOException;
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
 * 功能描述：计算商品相似度
 */
public class ProductSimilarityRunner extends AbstractRunner implements ParameterKey {
	private static final Logger log = LoggerFactory.getLogger(ProductSimilarityRunner.class);
	private static final String TAG = "Offline-Simiarity.Product";
	
	/**
	 * Shared by all instances and created on first use by getRedisInstance.
	 */
	private static RedisTools redisTool = null;

	public ProductSimilarityRunner() {}
	
	public ProductSimilarityRunner(final String json, final String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Runs on a fresh instance built from the arguments and turns any exception into a failure
	 * response JSON.
	 */
	public String submit(final String json, final String transactionId) {
		String result = "";
		try {
			final ProductSimilarityRunner task = new ProductSimilarityRunner(json, transactionId);
			
			result = task.start();
		}catch(final Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		
		return result;
	}

	/**
	 * 功能描述：执行命令语
	 * @throws OffLineException 
	 */
	@Override
	protected void run() throws OffLineException {
		// 获取执行的门店
		long startTime = System.currentTimeMillis();
		// The store is looked up by company id and consumer mark; its nbfmt feeds both the model
		// filter and the run log.
		Object[] params = { parameters.getLong("NRID"), parameters.getLong("NCONSMARK") };
		OrganizationsDataModel orgDataModel = new OrganizationsDataModel();
		Organizations org = orgDataModel.getOrganizations(params);
		long nbfmt = org.getNbfmt();
		
		// Settings for the preference model, where each table row gives one customer's interest
		// degree in one product.
		Map<String, String> paraMap = Maps.newHashMap();
		paraMap.put("dbUnitKey", "OCMRDM");
		paraMap.put("preferenceTable", String.format("%s.CONSRPINTST", "OCMRDM"));
		paraMap.put("userIDColumn", "NCID");
		paraMap.put("itemIDColumn", "NRPID");
		paraMap.put("preferenceColumn", "NINTSTDEG");
		// Restricts the model to this store's rows, e.g. NRID=5 AND NBFMT=2 AND NCONSMARK=40.
		paraMap.put("whereStr", String.format("NRID=%s AND NBFMT=%s AND NCONSMARK=%s", org.getNrid(), org.getNbfmt(), org.getNoid()));
		
		try {
			// The configured count is the default; a RPNEIGHBOR row in sysparm for this company
			// overrides it, and a non-numeric value there fails the run.
			int recommendNum = ConfigurationHandler.getInteger("recommend.number.product");
			
			List<Map<String, Object>> result = SqlRunner.query("OCMMDM", 
					String.format("SELECT * FROM %s.sysparm where nrid=? and cparm=?", "OCMMDM"), new Object[]{ parameters.getLong("NRID"), "RPNEIGHBOR" });
			if (result != null && result.size() > 0) {
				recommendNum = Integer.parseInt(result.get(0).get("cparmval").toString());
			}
			
			// Similarity is computed only from the filtered rows, so products outside this store
			// never appear as neighbours.
			DataModel dataModel = DataModelFactory.buildDataModel(DataModelFactory.DATAMODEL.HADOOP, paraMap);
			ItemSimilarity similarity = NeighborhoodFactory.itemSimilarity(NeighborhoodFactory.SIMILARITY.EUCLIDEAN, dataModel);
			GenericItemBasedRecommender neighborhood = new GenericItemBasedRecommender(dataModel, similarity);
			
			LongPrimitiveIterator itemIDs = dataModel.getItemIDs();
			SMFrpDataModel productSimiDataModel = new SMFrpDataModel();
			
			// Each product in the model is queried in turn; a product with no scored neighbour is
			// only logged.
			while(itemIDs.hasNext()) {
				Long itemID = itemIDs.next();
				List<RecommendedItem> nris = neighborhood.mostSimilarItems(itemID, recommendNum);
				if(null != nris && !nris.isEmpty()) {
					// One SMFrp is filled with the fields shared by this product and then reused.
					// For each neighbour only nrpidb and nsimideg change before save, so each save
					// sees the values set just before it.
					SMFrp frp = new SMFrp();
					frp.setNrid(org.getNrid());
					frp.setNregion(0l);
					// The category comes from the Redis cache; when the product is not cached, the
					// empty object yields 0.
					frp.setNpcat(getCacheProduct(org.getNrid(), itemID).getLongValue("nrpcat"));
					frp.setNrpida(itemID);
					frp.setNbfmt(org.getNbfmt());
					frp.setNconsmark(org.getNoid());
					
					for(RecommendedItem ritem : nris) {
						long itemIDB = ritem.getItemID();
						float pref = ritem.getValue();
						frp.setNrpidb(itemIDB);
						// The float score is widened to double, so the BigDecimal holds its exact
						// binary value, e.g. 0.1f becomes 0.100000001490116119384765625.
						frp.setNsimideg(new BigDecimal(pref));
						productSimiDataModel.save(frp);
					}
				}else {
					logger.debug(tag, "user:{} no neightborhood", itemID);
				}
			}
			long endTime = System.currentTimeMillis();
			// Today's date as an integer in yyyyMMdd form, passed with the start and end times to
			// the run log under the RPFSIMI code.
			int formatDate = ConvertHelper.parseInt((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
			
			recordCrmLog(parameters.getLong("NRID"), nbfmt, "RPFSIMI", parameters.getLong("NCONSMARK") + "", "0", "0", "0", "0", formatDate, startTime, endTime);
		}catch(TasteException e) {
			logger.info(tag, "data empty");
		}catch(Exception e) {
			log.error(TAG, "计算商品相似度出现错误 ==> ", e);
			throw new OffLineException(e);
		}
	}
	
	/**
	 * 功能描述：从 Redis 缓存中获取商品信息
	 * 
	 * @param nrid 公司编号
	 * @param nrpid 商品编号
	 * @return 商品信息，缓存中没有时为空对象
	 */
	public JSONObject getCacheProduct(long nrid, long nrpid) {
		// Key and field follow the cache layout, e.g. nrid 5 and nrpid 1001 read field pid.1001 of
		// hash pre.load.product.5.
		RedisTools redisTool = getRedisInstance();
		final String key = String.format("pre.load.product.%s", nrid);
		final String field = String.format("pid.%s", nrpid);
		final String info = redisTool.hashGet(key, field);
		
		// Null or blank values skip parsing and return an empty object.
		if(null != info && !"".equals(info.trim())) {
			return JSON.parseObject(info);
		}
		
		return new JSONObject();
	}
	
	private static RedisTools getRedisInstance() {
		// Created on the first call and kept for all later calls.
		if(null == redisTool) {
			redisTool = new RedisTools();
		}
		
		return redisTool;
	}


	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始进行商品相似度计算 ==> [json:{}, transactionId:{}]", json, transactionId);
		
		try {
			// The inputs come only from the json passed in, unlike the day task, which builds its
			// own from configuration.
			parameters = new Parameters(json);
		} catch (IOException e) {
			log.error(TAG, "计算顾客相似度出现错误 ==> ", e);
			throw new InvlidParameterException("Invlid Parameter 'json'");
		}
		
	}
	
	@Override
	public void end() {
		log.info(TAG, "结束商品相似度计算 ==> [json:{}, transactionId:{}]", json, transactionId);
	}
}
