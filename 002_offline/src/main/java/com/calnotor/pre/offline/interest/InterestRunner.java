/*
 * Computes customer interest scores for one dimension, saves them, then records the run. begin
 * parses the JSON parameters and rejects a missing or non-positive NRID. run then loads the
 * dimension definition and the tag weight model, and branches on ISFULL: the incremental path
 * walks changed customers per organization, while the full, model and try paths walk selection
 * items per organization. In each path customers are split into pages of the configured size,
 * getCustomer, searchScore and groupConsTag sum each customer's tag weights, and one interest row
 * per customer is saved, as a tag interest when NDIM1 is 0 and as a product interest otherwise.
 * The run ends by saving a Crmlog row, updating the tentative-model status for try and model runs,
 * and storing a five-bucket score histogram in a Redis hash.
 */
package com.calnotor.pre.offline.interest;

import ch.lambdaj.Lambda;
import ch.lambdaj.function.matcher.LambdaJMatcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.CrmlogDataModel;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.kpifunction.Sort;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.interest.model.Crmlog;
import com.calnotor.pre.offline.interest.model.CtfCons;
import com.calnotor.pre.offline.interest.model.CtfItem;
import com.calnotor.pre.offline.interest.repository.ConsRPTagIntstDataModel;
import com.calnotor.pre.offline.interest.repository.CtConsSelDataModel;
import com.calnotor.pre.offline.interest.repository.CtfItemDataModel;
import com.calnotor.pre.offline.interest.repository.IntstIncremRunner;
import com.calnotor.pre.offline.interest.repository.RConsTagDataModel;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.ConsIntstTagDef;
import com.calnotor.pre.offline.model.ConsRPTagIntst;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.model.RConsTag;
import com.calnotor.pre.offline.model.StSumRPSel;
import com.calnotor.pre.offline.model.StSumSel;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.ConsIntstTagDefDataModel;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.repository.StSumRPSelDataModel;
import com.calnotor.pre.offline.repository.StSumSelDataModel;
import com.calnotor.pre.offline.similarity.model.ConsRPIntst;
import com.calnotor.pre.offline.similarity.repository.ConsRPIntstDataModel;
import com.calnotor.pre.offline.tag.MaintainRetryTag;
import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.offline.tag.repository.StConsSelDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.tools.redis.RedisTools;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.collection.Groups;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.utils.exceptions.PreDBException;
import com.calnotor.sdk.recommend.dao.IModelTentative;
import com.calnotor.sdk.recommend.dao.IModelTentativeLog;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeDao;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeLogDao;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hamcrest.Matchers;

/**
 * 客户兴趣度计算
 */
public class InterestRunner extends AbstractRunner implements ParameterKey {

	/**
	 * Class-level logger used with TAG; several methods log instead through the logger and tag
	 * fields, which this class does not declare.
	 */
	private static final Logger log = LoggerFactory.getLogger(InterestRunner.class);

	private static final String TAG = "Offline-InterestTask";

	/**
	 * Set at the start of every run call from NDIM1 and read again by generateReport, so
	 * generateReport depends on run having set it first.
	 */
	private boolean isProduct;

	public InterestRunner() {
		super();
	}

	/**
	 * The JSON and transaction id are only stored here; begin parses them into parameters later.
	 */
	public InterestRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Main calculation. paramsList is reassigned before each query, so whichever array was
	 * assigned last is what reaches the data models built later and, finally, generateReport.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void run() throws OffLineException, SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		long dstart = DateUtils.getUnixTimeStamp();
		log.info(TAG, "活动开始，当前时间 ==> [startTime:{}]", DateUtils.getUnixTimeStamp());
		Object[] paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
				parameters.getLong("NDIM1") };
		ConsDimDefDataModel consDimDataModel = new ConsDimDefDataModel(paramsList);
		ConsDimDef conDim = consDimDataModel.getConsDimDef();

		// Without a dimension definition there is no nseq for the tag model query, so the run
		// stops here before any data is written.
		if (null == conDim) {
			throw new OffLineBusinessException("Unknown dimension definition");
		}
		boolean isTry = false;
		List<RConsTag> scores = Lists.newArrayList();
		// NDIM1 defaults to 0 when absent, so a missing NDIM1 selects the tag-interest path and
		// any nonzero value selects the product path.
		isProduct = parameters.getLong("NDIM1", 0L) != 0L;
		log.info(TAG, "当前计算维度 ==> [cdkey:{}, params:{}]", conDim.getCdkey(), JSON.toJSONString(paramsList));

		// 查询主题-指标模型
		paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), conDim.getNseq() };
		ConsIntstTagDefDataModel consIntstTagDataModel = new ConsIntstTagDefDataModel(paramsList);
		List<ConsIntstTagDef> consIntstTag = consIntstTagDataModel.getInterestTagDef();
		// Tag id (as a string) to weight. This one map is shared by every page in every branch,
		// and getCustomer uses it to weight each customer's tags.
		Map<String, BigDecimal> map = convertStSumSelItem2Map(consIntstTag);
		log.info(TAG, "当前维度兴趣度模型 ==> [TagModel:{}]", JSON.toJSONString(consIntstTag));

		// 配置表设置单次处理量
		int handleNum = ConfigurationHandler.getInteger("intst.customer.handle.number");
		log.info(TAG, "当前处理量配置 ==> [handleNum:{}]", handleNum);

		// 如果为增量计算
		if (parameters.getInt("ISFULL") == PreTag.IncremCalc.getCode()) {
			log.info(TAG, "当前为增量计算模型");

			List<Organizations> orgs = null;
			List<CtfCons> customers = null;
			List<CtfItem> ctfItems = null;

			// 增量获取变更商品ITEM
			paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
					parameters.getLong("NDIM1"), parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
			CtfItemDataModel ctfItemDataModel = new CtfItemDataModel(paramsList);
			ctfItems = ctfItemDataModel.getChangedItem();
			log.info(TAG, "当前ITEM信息 ==> [items:{}, params:{}]", JSON.toJSONString(ctfItems), JSON.toJSONString(paramsList));

			// 变更顾客查询
			paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
					parameters.getLong("NDIM1") };
			// Built once with dimension parameters; each organization's query below passes its own
			// parameter array to getChangedCustomer.
			CtConsSelDataModel ctConsSelDataModel = new CtConsSelDataModel(paramsList);

			// 查询网点信息
			paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT") };
			OrganizationsDataModel orgDataModel = new OrganizationsDataModel(paramsList);
			orgs = orgDataModel.getOrganizations();
			log.info(TAG, "当前需要计算的ORG信息 ==> [orgs:{}, params:{}]", JSON.toJSONString(orgs), JSON.toJSONString(paramsList));
			for (Organizations org : orgs) {
				paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
						parameters.get("CDKEY"), parameters.getLong("NITEM1"), parameters.getLong("NITEM2"), org.getNoid() };
				// This per-organization array also becomes the constructor argument of the
				// interest data model below, because paramsList is not reassigned between here and
				// there.
				customers = ctConsSelDataModel.getChangedCustomer(paramsList);
				if (null != customers && customers.size() > 0) {
					log.info(TAG, "当前需要计算的顾客信息 ==> [customerSize:{}, params:{}]", customers.size(), JSON.toJSONString(paramsList));
					List<List<CtfCons>> pages = Lists.partition(customers, handleNum);
					// The incremental path never adds to scores; generateReport reads the stored
					// interest rows back from the database for this mode.
					List<RConsTag> sumConsTag = Lists.newArrayList();
					for (List<CtfCons> page : pages) {
						// The customer ids of the page become the filter for the tag query, so
						// each query covers at most handleNum customers.
						Object[] cids = Lambda.extract(page, Lambda.on(CtfCons.class).getNcid()).toArray();
						List<RConsTag> consTagList = this.getCustomer(page, paramsList, map, cids);

						sumConsTag.addAll(consTagList);
					}

					// Tag interest rows take NITEM1 as the tag and NITEM2 as the category; product
					// rows take NITEM1 as the product id.
					if (!isProduct) {
						ConsRPTagIntstDataModel intstDataModel = new ConsRPTagIntstDataModel(paramsList);
						for (RConsTag tag : sumConsTag) {
							ConsRPTagIntst intsts = this.getTagInterestModel(tag, org);
							log.info(TAG, "当前计算信息 ==> [NCID:{},NTAG:{},NPCAT:{},SCORE:{}]", intsts.getNcid(), intsts.getNtag(), intsts.getNpcat(),
									intsts.getNintstdeg());
							intstDataModel.save(intsts);

							log.info(TAG, "Find {} ConsRPIntst", JSON.toJSON(intsts));
						}
					} else {
						ConsRPIntstDataModel intstDataModel = new ConsRPIntstDataModel(paramsList);
						for (RConsTag tag : sumConsTag) {
							ConsRPIntst intsts = this.getInterestModel(tag, org);
							log.info(TAG, "当前计算信息 ==> [NCID:{},NRPID:{},SCORE:{}]", intsts.getNcid(), intsts.getNrpid(), intsts.getNintstdeg());
							intstDataModel.save(intsts);

							log.info(TAG, "Find {} ConsRPIntst", JSON.toJSON(intsts));
						}
					}

				}
			}

			// Runs once after every organization has been processed, adding one incremental log
			// entry per changed item found at the start.
			IntstIncremRunner intstIncremRunner = new IntstIncremRunner();
			for (CtfItem item : ctfItems) {
				intstIncremRunner.addLog(item, parameters);
			}

		} else if (parameters.getInt("ISFULL") == PreTag.FullCalc.getCode()
				|| parameters.getInt("ISFULL") == PreTag.ModelCalc.getCode() 
				|| parameters.getInt("ISFULL") == PreTag.TryCalc.getCode()) {

			// isTry is true only for a try run; it is passed to every save and later chooses the
			// Redis key and the tentative-record update.
			isTry = parameters.getInt("ISFULL") == PreTag.TryCalc.getCode();

			if (!isProduct) {
				long fullBegin = DateUtils.getCurrentTimeMillis();
				log.info(TAG, "全量模型开始，当前时间 ==> [startTime:{}]", fullBegin);

				// 查询非商品的主题标签
				paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
						parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
				StSumSelDataModel stSumSelDataModel = new StSumSelDataModel(paramsList);
				List<StSumSel> changedItem = stSumSelDataModel.getStSumSelItem();
				log.info(TAG, "当前非商品ITEM信息 ==> [items:{}, params:{}]", JSON.toJSONString(changedItem), JSON.toJSONString(paramsList));

				// 查询网点信息
				paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT") };
				OrganizationsDataModel orgDataModel = new OrganizationsDataModel(paramsList);
				List<Organizations> orgs = orgDataModel.getOrganizations();
				log.debug(TAG, "当前需要计算的ORG信息 ==> [orgs:{}, params:{}]", JSON.toJSONString(orgs), JSON.toJSONString(paramsList));

				// nrid, nbfmt and ckey are copied onto each item because fullGetCustomerByStSumSel
				// builds its query from the item's fields, not from parameters.
				for (StSumSel item : changedItem) {
					item.setNrid(parameters.getLong("NRID"));
					item.setNbfmt(parameters.getLong("NBFMT"));
					item.setCkey(parameters.get("CDKEY"));

					for (Organizations org : orgs) {
						List<StfCons> customerList = this.fullGetCustomerByStSumSel(item, org);
						if (null == customerList || customerList.size() <= 0) {
							log.info(TAG, "consuemr is empty");
							continue;
						}
						
						log.debug(TAG, "params:{} customer:{}", customerList.size(),JSON.toJSONString(customerList));
						List<RConsTag> sumConsTag = Lists.newArrayList();
						// Sorting by ncid ascending before partitioning makes each page hold a
						// contiguous ascending range of customer ids.
						Sort.by(customerList, "ncid:asc");
						List<List<StfCons>> pages = Lists.partition(customerList, handleNum);
						for (List<StfCons> page : pages) {
							Object[] cids = Lambda.extract(page, Lambda.on(StfCons.class).getNcid()).toArray();
							List<RConsTag> consTagList = this.getCustomer(page, paramsList, map, cids);
							sumConsTag.addAll(consTagList);
						}
						// Collected across every item and organization so the report histogram
						// covers the whole full, model or try run.
						scores.addAll(sumConsTag);

						// 计算兴趣度并保存
						ConsRPTagIntstDataModel intstDataModel = new ConsRPTagIntstDataModel(paramsList);
						for (RConsTag tag : sumConsTag) {
							ConsRPTagIntst intsts = this.getTagInterestModel(tag, org);
							log.info(TAG, "当前计算信息 ==> [NCID:{},NRPID:{},SCORE:{}]", intsts.getNcid(), intsts.getNconsmark());
							intstDataModel.save(intsts, isTry);

							log.info(TAG, "Find {} ConsRPIntst", JSON.toJSON(intsts));
						}
					}
				}
			} else {
				paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.getLong("NDIM1"),
						parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
				// Unlike the tag path, the product selection is keyed by NDIM1 rather than CDKEY.
				StSumRPSelDataModel stSumRPSelDataModel = new StSumRPSelDataModel(paramsList);
				List<StSumRPSel> changedItem = stSumRPSelDataModel.getStSumRPSel();

				// 查询网点信息
				paramsList = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT") };
				OrganizationsDataModel orgDataModel = new OrganizationsDataModel(paramsList);
				List<Organizations> orgs = orgDataModel.getOrganizations();
				log.info(TAG, "当前需要计算的ORG信息 ==> [orgs:{}, params:{}]", JSON.toJSONString(orgs), JSON.toJSONString(paramsList));

				for (StSumRPSel item : changedItem) {
					// fullGetCustomer reads nrid and nbfmt from the item, so they are filled in
					// here before the organization loop.
					item.setNrid(parameters.getLong("NRID"));
					item.setNbfmt(parameters.getLong("NBFMT"));
					for (Organizations org : orgs) {
						List<RConsTag> sumConsTag = Lists.newArrayList();
						List<StfCons> customerList = this.fullGetCustomer(item, org);
						if (null != customerList && customerList.size() > 0) {
							log.info(TAG, "当前需要计算的顾客信息 ==> [customerSize:{}, params:{}]", customerList.size(), JSON.toJSONString(paramsList));
							List<List<StfCons>> pages = Lists.partition(customerList, handleNum);
							for (List<StfCons> page : pages) {
								Object[] cids = Lambda.extract(page, Lambda.on(StfCons.class).getNcid()).toArray();
								List<RConsTag> consTagList = this.getCustomer(page, paramsList, map, cids);

								sumConsTag.addAll(consTagList);
							}
							scores.addAll(sumConsTag);

							// As in the tag path, paramsList here is the NRID and NBFMT array from
							// the organization query.
							ConsRPIntstDataModel intstDataModel = new ConsRPIntstDataModel(paramsList);
							for (RConsTag tag : sumConsTag) {
								ConsRPIntst intsts = this.getInterestModel(tag, org);
								log.info(TAG, "当前计算信息 ==> [NCID:{},NRPID:{},SCORE:{}]", intsts.getNcid(), intsts.getNrpid(), intsts.getNconsmark());
								intstDataModel.save(intsts, isTry);

								log.info(TAG, "Find {} ConsRPIntst", JSON.toJSON(intsts));
							}
						}
					}
				}
			}
		}

		// The elapsed value is in whatever unit getUnixTimeStamp returns and is also stored as
		// nselqty in the Crmlog row.
		long dend = DateUtils.getUnixTimeStamp();
		log.info(TAG, "全量非商品模型结束，当前时间 ，时间间隔==> [endTime:{},time interval:{}]", dend, dend - dstart);

		// Order after calculation: Crmlog row first, then the tentative status, then the Redis
		// report.
		this.end(dstart, dend);
		this.updateStatus(isTry);
		this.generateReport(isTry, scores, paramsList);
	}

	/**
	 * For a try run, marks the tentative record identified by NSEQ with status CALC_END and inserts a
	 * log for it. For a model run, it updates through MaintainRetryTag instead.
	 */
	private void updateStatus(boolean isTry) throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		if (isTry) {
			IModelTentative modelTentativeDao = new ModelTentativeDao();
			long nseq = parameters.getLong("NSEQ");
			Map<String, Object> insertData = Maps.newHashMap();
			insertData.put("nmtensta", Constants.STATUS.CALC_END);
			modelTentativeDao.update(insertData, nseq);

			IModelTentativeLog modelTentativeLogDao = new ModelTentativeLogDao();
			modelTentativeLogDao.insert(nseq);
			
			log.info(TAG, "结束顾客贴标计算,更新执行指令");
		}
		
		// Checked separately from isTry, so the result depends only on whether ISFULL equals the
		// ModelCalc code.
		if (parameters.getInt("ISFULL") == PreTag.ModelCalc.getCode()) {
			ModelTentative model = getModelTentative();
			MaintainRetryTag maintainRetryTag = new MaintainRetryTag();
			maintainRetryTag.update(model, parameters.getLong("NSEQ"));
			log.info(TAG, "结束顾客贴标计算,更新执行指令");
		}
	}

	/**
	 * Builds the histogram from stored rows for incremental runs and from the in-memory scores
	 * otherwise. PreDBException is rethrown, while any other failure, Redis included, is only
	 * logged, so a report failure does not fail the run.
	 */
	private void generateReport(boolean isTry, List<RConsTag> scores, Object[] params) {
		String key = "", field = "";
		try {

			List<BigDecimal> score = null;
			// Incremental runs never fill scores, so their distribution is read back from the
			// saved interest rows: by NRID, NBFMT and NITEM1 for products, and by NRID, NBFMT,
			// CDKEY, NITEM1 and NITEM2 for tags.
			if (parameters.getInt("ISFULL") == PreTag.IncremCalc.getCode()) {
				if (isProduct) {
					params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
							parameters.getLong("NITEM1") };
					ConsRPIntstDataModel intstDataModel = new ConsRPIntstDataModel(params);
					List<ConsRPIntst> consRPIntstList = intstDataModel.getCustomerInterestForProduct();
					score = Lambda.extract(consRPIntstList, Lambda.on(ConsRPIntst.class).getNintstdeg());
				} else {
					params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
							parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
					ConsRPTagIntstDataModel intstDataModel = new ConsRPTagIntstDataModel(params);
					List<ConsRPTagIntst> consRPTagIntstList = intstDataModel.getCustomerInterest();
					score = Lambda.extract(consRPTagIntstList, Lambda.on(ConsRPTagIntst.class).getNintstdeg());
				}
			} else {
				// When scores is empty, score stays null and toJSONObject reports zero in every
				// bucket.
				if (null != scores && scores.size() > 0) {
					score = Lambda.extract(scores, Lambda.on(RConsTag.class).getNcalcscore());
				}
			}

			String json = this.toJSONObject(score);
			// Try reports get a field per NSEQ, so earlier try results are kept; other runs share
			// one field per item pair and overwrite it. For example, NITEM1 12, NITEM2 3 and NSEQ
			// 9 give item.12.3.9 for a try run and item.12.3 otherwise.
			if (isTry) {
				key = "interest.try.4000.10300220";
				field = "item." + parameters.getLong("NITEM1") + "." + parameters.getLong("NITEM2") + "."
						+ parameters.getLong("NSEQ"); 
			} else {
				key = "interest.retry.4000.10300220";
				field = "item." + parameters.getLong("NITEM1") + "." + parameters.getLong("NITEM2");
			}
			RedisTools redisTools = new RedisTools(); 
			redisTools.hashSet(key, field, json);
			logger.debug(tag, "redis key:{} field:{} value:{}", key, field, json);
		} catch (PreDBException e) {
			logger.error(TAG, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		} catch (Exception e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
			logger.error(tag, "redis key:{} field:{} value:{}", key, field, this.json);
		}

	}

	/**
	 * Keys are String.valueOf of the tag id, which is why searchScore looks tags up the same way.
	 * When two definitions share a tag, the later one's score replaces the earlier.
	 */
	private Map<String, BigDecimal> convertStSumSelItem2Map(List<ConsIntstTagDef> consIntstTags) {
		Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();
		for (ConsIntstTagDef consIntstTag : consIntstTags) {
			map.put(String.valueOf(consIntstTag.getNtag()), consIntstTag.getNcalcscore());
		}

		return map;
	}

	/* 区间为左开右闭 */
	@SuppressWarnings("unused")
	private String toJSONObject(List<BigDecimal> scores) {
		// Buckets are (-1,1], (1,2], (2,3], (3,4] and (4,5], labelled 1 to 5. The first one starts
		// at -1 so that scores of 0 and fractions up to 1 count as score 1. For example, scores
		// 0.5, 2.0 and 5.5 give counts 1, 1, 0, 0, 0 and a total of 2, because 5.5 falls outside
		// every bucket.
		int sum = 0;
		JSONArray arr = new JSONArray();
		int len = 5;
		for (int i = 0; i < len; i++) {
			JSONObject temp = new JSONObject();
			int num = count((i == 0 ? i - 1 : i), i + 1, scores);
			temp.put("count", num);
			temp.put("score", i + 1);

			arr.add(temp);
			sum += num;
		}
		// The result has the shape {"count": total, "data": [{"count": n, "score": 1}, ... up to
		// score 5]}, and only values inside the five buckets add to the total.
		JSONObject obj = new JSONObject();
		obj.put("count", sum);
		obj.put("data", arr);
		logger.info(tag, "json : {}", obj.toJSONString());
		return obj.toJSONString();
	}

	/**
	 * Loads the tag rows for one page of customer ids and returns one RConsTag per customer
	 * carrying the summed score. It returns an empty list when the query finds no rows for the
	 * page. The params argument is always replaced here, so the caller's array is ignored for
	 * the query.
	 */
	private <T> List<RConsTag> getCustomer(List<T> page, Object[] params, Map<String, BigDecimal> map, Object[] cids) {
		RConsTagDataModel consTagDataModel = new RConsTagDataModel();
		params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
				parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
		// The query is limited to the page's customer ids and filtered by CDKEY, NITEM1 and NITEM2
		// from parameters.
		List<RConsTag> consTagList = consTagDataModel.queryCustomer(cids, params);

		if (null != consTagList) {

			// searchScore计算出来的map，key=ncid，value=累计分数
			Map<String, BigDecimal> maps = this.searchScore(consTagList, map);
			// 将CONS的兴趣度赋值给对象方便下次使用
			List<RConsTag> sumConsTag = groupConsTag(maps, consTagList);
			log.info(TAG, "当前需要计算的顾客贴标信息 ==> [tagListSize:{}, params:{}]", consTagList.size(), JSON.toJSONString(params));
			return sumConsTag;
		}

		return Lists.newArrayList();
	}

	/**
	 * Sorts by ncid, groups rows by ncid, and keeps the first row of each group as that customer's
	 * representative, with ncalcscore replaced by the summed weight. One row per customer comes
	 * back, so its ntag and other fields are those of that first row only.
	 */
	private List<RConsTag> groupConsTag(Map<String, BigDecimal> maps, List<RConsTag> consTagList) {
		List<RConsTag> sumConsTag = Lists.newArrayList();
		Sort.by(consTagList, "ncid:asc");
		List<List<RConsTag>> groups = Groups.group(consTagList, "ncid");
		log.info(TAG, "当前分组数量:{}", groups.size());
		for (List<RConsTag> group : groups) {
			RConsTag rConsTag = group.get(0);
			rConsTag.setNcalcscore(maps.get(String.valueOf(rConsTag.getNcid())));
			sumConsTag.add(rConsTag);
		}
		return sumConsTag;
	}

	/**
	 * Adds up the tag weights of each customer's rows. For example, customer 7 with rows for tags
	 * 1 and 2 weighted 0.5 and 1.2 gets 1.7. A customer listed twice under the same tag has that
	 * weight counted twice.
	 */
	private Map<String, BigDecimal> searchScore(List<RConsTag> consTagList, Map<String, BigDecimal> map) {
		BigDecimal score;
		Map<String, BigDecimal> maps = Maps.newHashMap();
		for (RConsTag rConsTag : consTagList) {
			score = map.get(String.valueOf(rConsTag.getNtag()));
			BigDecimal sumscore = maps.get(String.valueOf(rConsTag.getNcid()));
			sumscore = (sumscore == null ? new BigDecimal(0).add(score) : sumscore.add(score));
			maps.put(String.valueOf(rConsTag.getNcid()), sumscore);
		}
		return maps;
	}

	/* 区间为左开右闭 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int count(double min, double max, List<BigDecimal> data) {
		// Returns 0 for null or empty data, or when max is not above min. Otherwise it counts the
		// values greater than min and at most max, using the Hamcrest greaterThan and
		// lessThanOrEqualTo matchers combined with and.
		if (null != data && 0 < data.size() && !(max <= min)) {
			BigDecimal stand = new BigDecimal(min);
			LambdaJMatcher<Double> where = (LambdaJMatcher) Lambda.having(Lambda.on(List.class), Matchers.greaterThan(stand));
			stand = new BigDecimal(max);
			LambdaJMatcher<Double> where_max = (LambdaJMatcher) Lambda.having(Lambda.on(List.class), Matchers.lessThanOrEqualTo(stand));
			where = where.and(where_max);
			List<BigDecimal> list = Lambda.select(data, where);
			int len = null == list ? 0 : list.size();
			logger.debug(tag, "val >= {} val < {} result:{} data:{}", min, max, len, JSON.toJSONString(data));
			return len;
		}
		return 0;
	}

	/**
	 * Orders rows by ncid, then ndtag, then npcat, all ascending, reducing each long difference to
	 * -1, 0 or 1.
	 */
	private void sortByInterest(List<RConsTag> list) {
		Collections.sort(list, new Comparator<RConsTag>() {
			@Override
			public int compare(RConsTag o1, RConsTag o2) {
				long i = o1.getNcid() - o2.getNcid();
				if (i == 0) {
					i = o1.getNdtag() - o2.getNdtag();
					if (i == 0) {
						i = o1.getNpcat() - o2.getNpcat();
					}
				}
				return (i > 0 ? 1 : (i == 0 ? 0 : -1));
			}
		});
	}

	private Crmlog getCrmlogModel(long dstart, long dend) {
		// This local named log hides the class logger inside this method.
		Crmlog log = new Crmlog();
		log.setNrid(parameters.getLong("NRID"));
		log.setNbfmt(parameters.getLong("NBFMT"));
		log.setCstcls("CONSINTST");
		log.setCkey1(parameters.get("CDKEY"));
		log.setCkey2(parameters.get("NDIM1"));
		// Fixed values: class CONSINTST and key3 "0". Key1, key2, key4 and key5 come from CDKEY,
		// NDIM1, NITEM1 and NITEM2.
		log.setCkey3(String.valueOf(0));
		log.setCkey4(parameters.get("NITEM1"));
		log.setCkey5(parameters.get("NITEM2"));

		log.setTcrd(DateUtils.getUnixTimeStamp());
		log.setNsta(Constants.NSTA);
		long currentDate = ConvertHelper.parseLong(DateUtils.getCurrentDate());
		log.setDcst(currentDate);

		log.setDstart(dstart);
		log.setDend(dend);
		// The quantity field holds the run's elapsed time, dend minus dstart.
		log.setNselqty(dend - dstart);

		return log;
	}

	/**
	 * Product interest row: consmark is the organization's noid and rpid is NITEM1. Creation and
	 * modification times share one timestamp.
	 */
	private ConsRPIntst getInterestModel(RConsTag tag, Organizations org) {
		ConsRPIntst intst = new ConsRPIntst();
		intst.setNrid(parameters.getLong("NRID"));
		intst.setNbfmt(parameters.getLong("NBFMT"));
		intst.setNconsmark(org.getNoid());

		intst.setNcid(tag.getNcid());
		intst.setNtag(tag.getNtag());
		intst.setNrpid(parameters.getLong("NITEM1"));
		intst.setNintstdeg(tag.getNcalcscore());
		intst.setNtzn(Constants.NTZN.ZONE_8);

		int time = DateUtils.getUnixTimeStamp();
		intst.setTcrd(time);
		intst.setTmdd(time);
		return intst;
	}

	/**
	 * Tag interest row: consmark is the organization's nprov, not its noid, and tag and category
	 * come from NITEM1 and NITEM2 instead of from the RConsTag row.
	 */
	private ConsRPTagIntst getTagInterestModel(RConsTag tag, Organizations org) {
		ConsRPTagIntst tagIntst = new ConsRPTagIntst();
		tagIntst.setNrid(parameters.getLong("NRID"));
		tagIntst.setNbfmt(parameters.getLong("NBFMT"));
		tagIntst.setCkey(parameters.get("CDKEY"));
		tagIntst.setNconsmark(org.getNprov());

		tagIntst.setNcid(tag.getNcid());
		tagIntst.setNtag(parameters.getLong("NITEM1"));
		tagIntst.setNpcat(parameters.getLong("NITEM2"));
		tagIntst.setNintstdeg(tag.getNcalcscore());

		tagIntst.setNtzn(Constants.NTZN.ZONE_8);
		int time = DateUtils.getUnixTimeStamp();
		tagIntst.setTcrd(time);
		tagIntst.setTmdd(time);
		return tagIntst;
	}

	// 获取RPID下所有满足条件的CUST
	@SuppressWarnings("unchecked")
	private List<StfCons> fullGetCustomer(StSumRPSel item, Organizations org) {
		// Parameter order is rid, bfmt, rpid, rpsid, org noid, and the query is called with true.
		// The tag-path lookup below passes a different six-value layout with false.
		Object[] params = { item.getNrid(), item.getNbfmt(), item.getNrpid(), item.getNrpsid(), org.getNoid() };
		StConsSelDataModel stConsSelDataModel = new StConsSelDataModel(params);
		List<StfCons> stfCons = stConsSelDataModel.getConsByItemAndNoid(true);
		return stfCons;
	}

	// 获取ITEM下所有满足条件的CUST
	@SuppressWarnings("unchecked")
	private List<StfCons> fullGetCustomerByStSumSel(StSumSel item, Organizations org) {
		Object[] params = { item.getNrid(), item.getNbfmt(), item.getCkey(), item.getNtag(), item.getNpcat(),
				org.getNoid() };
		StConsSelDataModel stConsSelDataModel = new StConsSelDataModel(params);
		List<StfCons> stfCons = stConsSelDataModel.getConsByItemAndNoid(false);
		return stfCons;
	}

	@Override
	public void begin() throws OffLineException {
		log.info(TAG, "开始顾客贴标计算,参数[json:{}, transactionId:{}]", json, transactionId);
		try {
			// An unreadable parameter JSON is reported as InvlidParameterException instead of the
			// IOException.
			parameters = new Parameters(json);
		} catch (IOException e) {
			throw new InvlidParameterException();
		}

		this.checkParams();
	}

	private void checkParams() throws OffLineException {
		// A missing NRID defaults to 0, so it is rejected together with negative values.
		long rid = parameters.getLong("NRID", 0L);
		if (rid <= 0) {
			throw new InvlidParameterException("Invlid Parameter nrid.");
		}
	}

	/**
	 * Required by AbstractRunner and left empty; the run's closing log is written by the private
	 * end(dstart, dend), which run calls.
	 */
	@Override
	public void end() {

	}

	private void end(long dstart, long dend) {
		Crmlog crmlog = this.getCrmlogModel(dstart, dend);
		log.info(TAG, "日志表参数,参数crmlog:{}", JSON.toJSONString(crmlog));
		CrmlogDataModel crmlogDataModel = new CrmlogDataModel();
		crmlogDataModel.save(crmlog);

		log.info(TAG, "结束顾客贴标计算,参数[json:{}, transactionId:{}]", json, transactionId);
	}

	/**
	 * Built for MaintainRetryTag on model runs. The flag is fixed at 2, status at CALC_END and
	 * type at INTST, and CKEY is read as a separate parameter from CDKEY.
	 */
	private ModelTentative getModelTentative() {
		ModelTentative model = new ModelTentative();
		model.setNrid(parameters.getLong("NRID"));
		model.setNbfmt(parameters.getLong("NBFMT"));
		model.setCdkey(parameters.get("CDKEY"));
		model.setNdim1(parameters.getLong("NDIM1"));
		model.setNitem1(parameters.getLong("NITEM1"));
		model.setCkey(parameters.get("CKEY"));
		model.setNitem2(parameters.getLong("NITEM2"));
		model.setNmtenflg(2L);
		model.setNmtensta(Constants.STATUS.CALC_END);
		model.setNmodeltyp(Constants.MODELTYP.INTST);
		return model;
	}
}
