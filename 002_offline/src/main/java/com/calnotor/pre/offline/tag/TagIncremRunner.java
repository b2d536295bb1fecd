/*
 * Recomputes customer tags incrementally for each changed item and store, then records the
 * results. run() loads the dimension definition, the tag models and the algorithm definition from
 * the task parameters, and stops with a business exception if any of them is missing. For every
 * changed item and store, it builds the customer list and loads their sales. It then computes
 * KPIs, matches the tag models and writes the matched tags in pages. Unless CDKEY is "TR", it also
 * writes CTF consumer and item rows. Each item's change record is then deleted and a per-tag
 * summary is written to a redis hash.
 */
package com.calnotor.pre.offline.tag;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.CctLog;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.CctLogDataModel;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleDataModel;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsDimTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.task.TaskUtil;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.collection.Groups;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.ICTFCons;
import com.calnotor.sdk.recommend.dao.ICTFItem;
import com.calnotor.sdk.recommend.dao.impl.CTFConsDao;
import com.calnotor.sdk.recommend.dao.impl.CTFItemDao;
import com.calnotor.sdk.recommend.service.ISTFItem;
import com.calnotor.sdk.recommend.service.impl.STFItemService;
import com.calnotor.pre.tools.redis.RedisTools;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * Task runner whose parameters map (NRID, NBFMT, CDKEY, CKEY, NDIM1, NITEM1, NITEM2) drives every
 * lookup; the begin/run/end lifecycle and the shared fields come from AbstractTagRunner.
 */
public class TagIncremRunner extends AbstractTagRunner {
	
	private static final Logger log = LoggerFactory.getLogger(TagIncremRunner.class);
	
	private static final String TAG = "Offline-TagIncrem";
	private static final String RESSQL = "select ccode from %s.keys where ckey=?";
	
	public TagIncremRunner() {
		super();
	}
	
	public TagIncremRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Runs the job on a fresh instance built from the given json, so this instance's own state is
	 * not used. Any exception thrown by start() is turned into an error response JSON instead of
	 * being propagated.
	 */
	public String submit(String json, String transactionId) {
		String result = "";
		try {
			TagIncremRunner task = new TagIncremRunner(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}

	@Override
	public void begin() throws OffLineException {
		log.debug(TAG, "Start TagIncrem task ==> [transactionId:{}, json:{}]", transactionId, json);
		super.begin();
	}

	@Override
	protected void run() throws OffLineException {
		// Recorded here so that end() can log and persist the start time of the run.
		startTime = DateUtils.getUnixTimeStamp();
		log.debug(TAG, "顾客贴标计算开始...");
		log.debug(TAG, "当前为商品信息{}", isProduct);
		Object[] params = new Object[] {
				parameters.getLong("NRID"),
				parameters.getLong("NBFMT"),
				parameters.get("CDKEY"),
				parameters.getLong("NDIM1")
		};
		ConsDimDefDataModel consDimDefDataModel = new ConsDimDefDataModel(params);
		ConsDimDef consDimDef = consDimDefDataModel.getConsDimDef();
		// A missing dimension aborts the whole run, because its nseq is needed to select the tag
		// models below.
		if(null == consDimDef) {
			logger.error(tag, "Unknown dimension definition parm:{}", JSON.toJSONString(params));
			throw new OffLineBusinessException("Unknown dimension definition");
		}
		log.debug(TAG, "查询当前维度信息[{}]", JSON.toJSONString(consDimDef));
		ConsTagDefDataModel consTagDefDataModel = new ConsTagDefDataModel();
		params = new Object[] {
				parameters.getLong("NRID"),
				consDimDef.getNseq(),
				parameters.get("CKEY")
		};
		// Tag models are chosen by NRID, the dimension's nseq and CKEY; an empty list is treated
		// the same as a missing one.
		List<ConsTagDef> tagModels = consTagDefDataModel.getConsTagDefByNseq(params);
		if(null == tagModels || tagModels.size() == 0) {
			logger.error(tag, "Unknown tagmodel definition parm:{}", JSON.toJSONString(params));
			throw new OffLineBusinessException("Unknown tagmodel definition");
		}
		log.debug(TAG, "共查询到{}条贴标模型信息", tagModels.size());
		params = new Object[] {
				parameters.get("CDKEY"),
				parameters.get("CKEY")
		};
		ConsDimTagDefDataModel consDimTagDefDataModel = new ConsDimTagDefDataModel(params);
		ConsDimTagDef consDimTagDef = consDimTagDefDataModel.getConsDimTagDef();
		if(null == consDimTagDef) {
			throw new OffLineBusinessException("Unknown Algorithm definition");
		}
		log.debug(TAG, "本次为增量模型==>{}", consDimTagDef.getCvcls());
		params = new Object[] {
				parameters.getLong("NRID"),
				parameters.getLong("NBFMT"),
				parameters.get("CDKEY"),
				parameters.getLong("NDIM1"),
				parameters.getLong("NITEM1"),
				parameters.getLong("NITEM2")
		};
		log.debug(TAG, "当前ITEM查找参数信息{}", JSON.toJSONString(params));
		StfItemDataModel stfDataModel = new StfItemDataModel(params);
		// The changed items are the units of work; each one is fully processed, deleted and
		// summarised before the next one starts.
		List<StfItem> items = stfDataModel.getChangedItem(false);
		log.debug(TAG, "本次共查询到{}条ITEM信息", items.size());
		TagBuilder tagBuilder = new TagBuilder();
		params = new Object[] {
				parameters.getLong("NRID"),
				parameters.getLong("NBFMT")
		};
		logger.debug(tag, "params:{}", JSON.toJSONString(params));
		OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);
		List<Organizations> orgs = orgDataModel.getOrganizations();
		log.debug(TAG, "本次需要计算{}个门店数据", null == orgs ? 0 : orgs.size());
		
		// Page size for tag inserts. Guava's Lists.partition rejects a size of zero or less, so
		// this setting must be positive.
		int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");
		long size = 0;
		ICTFCons ctfConsDao = new CTFConsDao();
		ICTFItem ctfItemDao = new CTFItemDao();
		// Computed once; a TR dimension writes tags with different model flags and skips every CTF
		// write.
		boolean isTR = isTRDim();
		for(StfItem item : items) {
			// The item is stamped with the run's parameters because insertCTFItem and
			// deleteChangeItem later read these values back from the item.
			item.setCtflg("C");
			item.setNpflg(parameters.getLong("NDIM1"));
			item.setNrid(parameters.getLong("NRID"));
			item.setNbfmt(parameters.getLong("NBFMT"));
			item.setCkey(parameters.get("CDKEY"));
			for(Organizations org : orgs) {
				// Customers are built per store (org noid), so the same item is tagged separately
				// for each organisation.
				List<StfCons> customerIds = tagBuilder.build(parameters.getLong("NBFMT"), item, org.getNoid());
				if(null == customerIds || customerIds.isEmpty()) {
					log.info(TAG, "本次需要计算顾客数 is empty");
					continue;
				}
				log.debug(TAG, "本次需要计算顾客数={}", customerIds.size());
				// Only the customer ids are passed on, as the filter for the sales query.
				List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());
				CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(isProduct);
				// Special when the algorithm's ctkey differs from this run's CDKEY. For
				// non-product runs that case drops the item's ntag and npcat from the sales query.
				boolean isSpecial = !parameters.get("CDKEY").equals(consDimTagDef.getCtkey());
				if(!isProduct) {
					if(isSpecial) {
						params = new Object[] {
								parameters.getLong("NRID"),
								parameters.getLong("NBFMT"),
								consDimTagDef.getCtkey()
						};
					} else {
						params = new Object[] {
								parameters.getLong("NRID"),
								parameters.getLong("NBFMT"),
								consDimTagDef.getCtkey(),
								item.getNtag(),
								item.getNpcat()
						};
					}
				}else {
					// Product runs key the sales query by the item's nrpid and nrpsid instead of
					// by ctkey.
					params = new Object[] {
							parameters.getLong("NRID"),
							parameters.getLong("NBFMT"),
							item.getNrpid(),
							item.getNrpsid()
					};
				}
				List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(isSpecial, consDimTagDef, params, ncids.toArray());
				// A store with no sales produces no tags and moves on to the next store.
				if (null == sales || sales.size() == 0) {
					log.info(TAG, "本次共获取顾客消费数据为empty");
					continue;
				}
				log.debug(TAG, "本次共获取顾客消费数据为{}条", sales.size());
				KPIBuilder kpi = new KPIBuilder(false);
				kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
				log.debug(TAG, "本次KPI计算完成的销售数据量为{}条", sales.size());
				TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), false);
				List<CustomerTag> customerTags = matchBuilder.match();
				log.debug(TAG, "本次模型匹配数量为{}", customerTags.size());
				// For example, 2500 matched tags with handleNum 1000 give pages of 1000, 1000 and
				// 500, each inserted in a separate call.
				List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);
				// Running total across all items and stores, logged at the end of the run.
				size += customerTags.size();
				ConsumterTagDataModel tagDataModel;
				// The flags must match those used in collect(), which reads back the same tag
				// data.
				if(isTR) {
					tagDataModel = new ConsumterTagDataModel(false, false);
				}else {
					tagDataModel = new ConsumterTagDataModel(false, true);
				}
				
				for (List<CustomerTag> list : pages) {
					tagDataModel.insertLists(list);
					// TR dimensions stop after the tag insert, with no CTF consumer rows.
					if(isTR) {
						continue;
					}
					// CTF consumer rows follow each page's tag insert. A failure here stops the
					// run before the change item is deleted.
					insertCTFCons(ctfConsDao, list);
				}
				log.debug(TAG, "贴标数据记录完成");
			}
			log.debug(TAG, "计算完成。。。");
			// The CTF item row is written once per item, after all stores, and only for non-TR
			// dimensions; a failure here propagates and stops the run before deletion.
			if(!isTR) {
				log.info(TAG, "计算完成,准备发送兴趣度任务");
				logger.debug(tag, "insert ctfitem data:{}", JSON.toJSONString(item));
				insertCTFItem(ctfItemDao, item);
			}
			// Deletion comes after all writes for the item, so an earlier exception leaves the
			// change record for a later run.
			deleteChangeItem(consDimTagDef, item);
			// The summary uses NITEM1 and NITEM2 from the parameters, not the current item's
			// values, so every item in the run writes to the same redis field.
			collect();
		}
		log.debug(TAG, "本次共计算{}条数据", size);
	}
	
	private boolean isTRDim() {
		// equalsIgnoreCase returns false for null, so a missing CDKEY is treated as non-TR.
		return "TR".equalsIgnoreCase(parameters.get("CDKEY"));
	}
	
	// Counts the tagged customers per tag and stores the summary in a redis hash
	private long collect() {
		boolean isTR = isTRDim();
		long nrid = parameters.getLong("NRID");
		long nbfmt = parameters.getLong("NBFMT"); 
		String ckey = parameters.get("CKEY"); 
		String cdkey = parameters.get("CDKEY"); 
		long item1 = parameters.getLong("NITEM1"); 
		long item2 = parameters.getLong("NITEM2");
		ConsumterTagDataModel tagDataModel = null;
		if(isTR) {
			// For TR, the tag search uses CKEY in place of CDKEY.
			cdkey = ckey;
			tagDataModel = new ConsumterTagDataModel(false, false);
		} else {
			tagDataModel = new ConsumterTagDataModel(false, true);
		}
		Object[] params = new Object[] {
			nrid, 
			nbfmt, 
			cdkey, 
			ckey, 
			item1, 
			item2
		};
		// A null result counts as zero customers in consCount.
		List<Map<String, Object>> result = tagDataModel.search(params);
		int consCount = null == result ? 0 : result.size();
		// Rows are grouped by NTAG, so each group's size is the number of tagged rows for that
		// tag, and consCount is the sum of these sizes.
		List<List<Map<String, Object>>> groups = Groups.groupMap(result, new String[] {"NTAG"});
		JSONArray arr = new JSONArray();
		for(List<Map<String, Object>> g : groups) {
			JSONObject obj = new JSONObject();
			obj.put("tag", g.get(0).get("NTAG"));
			obj.put("count", g.size());
			arr.add(obj);
		}
		// For example, nrid 5 and nbfmt 2 give the key "tag.retry.5.2"; with item1 7, item2 9 and
		// ckey "K", the field below is "item.7.9.K".
		String key = String.format("%s.%s.%d.%d", "tag", "retry", nrid, nbfmt);
		String itemValue = String.format("%d.%d", item1, item2);
		String field = String.format("%s.%s.%s", "item", itemValue, ckey);
		JSONObject fieldsObj = new JSONObject();
		fieldsObj.put("count", consCount);
		fieldsObj.put("data", arr);
		long res = 0;
		try {
			// A redis failure is only logged; the method then returns 0 and the run continues.
			res = new RedisTools().hashSet(key, field, fieldsObj.toString());
			logger.debug(tag, "redis key:{} field:{} value:{}", key, field, fieldsObj.toString());
		}catch(Exception ex) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(ex) , ex);
			logger.debug(tag, "redis error key:{} field:{} value:{}", key, field, fieldsObj.toString());
		}
		return res;
	}
	
	/**
	 * This returns the sum of the add results; a failing add is logged and thrown on, so the change
	 * item is kept for the next run. Rows added before the failure stay in place.
	 */
	private int insertCTFCons(ICTFCons ctfConsDao, List<CustomerTag> list) {
		try {
			int i = 0;
			for (CustomerTag data : list) {
				// Each add result is summed, so the total counts what the DAO reports and not the
				// list size.
				i+=ctfConsDao.add(data.getNrid(), data.getNbfmt(), data.getCdkey(), data.getNdtag(), data.getNpcat(), data.getNconsmark(), data.getNcid());
			}
			return i;
		}catch(Exception e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		}
	}
	
	/**
	 * This returns the DAO's result; any exception is logged and thrown on.
	 */
	private int insertCTFItem(ICTFItem ctfItemDao, StfItem item) {
		try {
			// The values come from the item as stamped in run(), so the row carries this run's
			// NRID, NBFMT, CDKEY and NDIM1.
			return ctfItemDao.add(item.getNrid(), item.getNbfmt(), item.getCkey(), item.getNpflg(), item.getNtag(), item.getNpcat());
		}catch(Exception e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		}
	}

	@Override
	public void end() {
		// buildCctLog comes from the base class; one log row is written for each task that reaches
		// end().
		CctLog ctLog = buildCctLog();
		CctLogDataModel logDataModel = new CctLogDataModel();
		logDataModel.insert(ctLog);
		log.info(TAG, "End TagIncrem task [startTime:{}, endTime:{}]==> [transactionId:{}, json:{}]",
				startTime, endTime, transactionId, json);
	}
	
	private void sendIntstDriver(ConsDimTagDef consDimDef, StfItem item) {
		long resId = 0;
		List<Map<String, Object>> resResult = SqlRunner.query("OCMMDM", String.format(RESSQL, "OCMMDM"), new Object[] {item.getCkey()});
		log.info("共查询到{}条资源信息", resResult.size());
		if (null != resResult) {
			if (resResult.size() > 0) {
				for (Map.Entry<String, Object> entry : resResult.get(0).entrySet()) {
					resId = Long.valueOf(entry.getValue().toString());
					break;
				}
			}
		}
		String commandId = "PRECONSINTST4I";
		Map<String, Object> param = Maps.newHashMap();
		Map<String, Object> parameter = Maps.newHashMap();
		parameter.put("nrid", parameters.getLong("NRID", 0));
		parameter.put("nbfmt", parameters.getLong("NBFMT", 0));
		parameter.put("cdkey", item.getCkey());
		parameter.put("ndim1", parameters.getLong("NDIM1", 0));
		parameter.put("nitem1", item.getNtag());
		parameter.put("nitem2", item.getNpcat());
		param.put("step0", parameter);
		param.put("jobResId", resId);
		String json = JSON.toJSONString(param);
		log.info("[commandId:{},json:{}]", commandId, json);
		TaskUtil.call(commandId, json);
	}
	
	private void deleteChangeItem(ConsDimTagDef consDimDef, StfItem item) {
		ISTFItem service = new STFItemService();
		try {
			// NRID, NBFMT and NDIM1 default to 0 when absent, while ntag, npcat and tmdd come from
			// the changed item being removed.
			service.logAndDelete(parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), false, parameters.get("CDKEY"), 
					item.getNpflg(), item.getNtag(), item.getNpcat(), item.getTmdd(), parameters.get("CKEY"), parameters.getLong("NDIM1", 0));
		}catch(Exception e) {
			// Delete failures are only logged, so the run goes on to collect() and the next item
			// while the change record stays in place.
			log.error("Offline-TagIncrem", ExceptionHelper.FormatStackTrace(e), e);
		}
	}
}
