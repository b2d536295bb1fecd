/*
 * Runs the customer tagging computation for one dimension and store set, driven by a JSON payload.
 * Each submit method builds a fresh runner, parses the payload in begin, validates it in
 * checkParams, then calls run. run loads the dimension definition, its tag models and the
 * algorithm definition, then picks a branch from the ISFULL mode and the algorithm class (CONS,
 * TIME or GROUPS). Each branch loops over every item and store, builds the customer list, fetches
 * their sales, computes KPIs, matches tags and writes them in pages of a configured size.
 * parameters and isProduct are instance state set in begin and read by every later step, so begin
 * must come before checkParams and run.
 */
package com.calnotor.pre.offline.tag;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.Organizations;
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
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.task.TaskUtil;
import com.calnotor.pre.utils.db.SqlRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 描述：贴标计算
 * 
 */
public class TagRunner extends AbstractRunner implements ParameterKey {

	private static final Logger log = LoggerFactory.getLogger(TagRunner.class);

	/**
	 * Stays null until begin parses this.json, so checkParams and run fail if called before begin.
	 */
	private Parameters parameters = null;

	private boolean isProduct; // ndim1==0 非商品信息计算模型 ndim!=0商品信息计算模型
	/**
	 * The schema name is filled in with String.format before the query runs, while the key stays a
	 * bind parameter.
	 */
	private static final String RESSQL = "select ccode from %s.keys where ckey=?";
	/**
	 * An instance built this way has no JSON, so its own parameters stay null; the submit methods
	 * each work on a new runner built from their arguments.
	 */
	public TagRunner() {

	}

	/**
	 * Hands json and transactionId to AbstractRunner, and begin later parses this.json from there.
	 */
	public TagRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Returns an empty string on success, or "执行异常" followed by the exception message; with a null
	 * message the text ends in "null". Unlike the other submit methods, end runs in finally here,
	 * so it also runs after a failure.
	 */
	public String trySubmit(String json, String transactionId) {
		TagRunner task = new TagRunner(json, transactionId);
		try {
			// init params
			task.begin();
			// check params
			task.parameters.set("isfull", String.valueOf(PreTag.TryCalc.getCode()));
			// checkParams throws on the first invalid field, and the catch below turns that into
			// the returned error text.
			task.checkParams();
			// run
			task.run();
		} catch (Exception e) {
			e.printStackTrace();
			return "执行异常" + e.getMessage();
		} finally {
			// finish
			task.end();
		}
		return "";
	}
	
	/**
	 * Same sequence as trySubmit but with the IncremCalc code, the mode that run's first branch
	 * compares against; end is reached only when run completes.
	 */
	public String incremSubmit(String json, String transactionId) {
		try {
			TagRunner runner = new TagRunner(json, transactionId);
			// init params
			runner.begin();
			// check params
			runner.parameters.set("isfull", String.valueOf(PreTag.IncremCalc.getCode()));
			runner.checkParams();
			// run
			runner.run();
			// finish
			runner.end();
		} catch (Exception e) {
			e.printStackTrace();
			return "执行异常" + e.getMessage();
		}
		return "";
	}
	
	/**
	 * Sets no mode, so ISFULL comes only from the JSON payload, and checkParams rejects it when it
	 * reads below 0.
	 */
	public String modelSubmit(String json, String transactionId) {
		try {
			TagRunner runner = new TagRunner(json, transactionId);
			// init params
			runner.begin();
			// check params
			runner.checkParams();
			// run
			runner.run();
			// finish
			runner.end();
		} catch (Exception e) {
			e.printStackTrace();
			return "执行异常" + e.getMessage();
		}
		return "";
	}

	/**
	 * Uses the FullCalc code, which selects run's second branch; that branch handles only the
	 * GROUPS and TIME algorithm classes.
	 */
	public String fullSubmit(String json, String transactionId) {

		try {
			TagRunner runner = new TagRunner(json, transactionId);
			// init params
			runner.begin();
			// check params
			runner.parameters.set("isfull", String.valueOf(PreTag.FullCalc.getCode()));
			runner.checkParams();
			// run
			runner.run();
			// finish
			runner.end();

		} catch (Exception e) {
			e.printStackTrace();
			return "执行异常" + e.getMessage();
		}
		return "";

	}

	/**
	 * 计算逻辑
	 */
	@Override
	protected void run() throws OffLineException {

		log.info("顾客贴标计算开始...");
		log.info("当前为商品信息{}", this.isProduct);
		
		// The order NRID, NBFMT, CDKEY, NDIM1 must match the query in ConsDimDefDataModel; absent
		// numbers default to 0 and an absent CDKEY to an empty string.
		Object[] params = { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l), parameters.get("CDKEY", ""),
				parameters.getLong("NDIM1", 0l) };

		// 获取更新后的维度信息
		ConsDimDefDataModel consDimDefDataModel = new ConsDimDefDataModel(params);
		ConsDimDef consDimDef = consDimDefDataModel.getConsDimDef();
		// With no dimension definition, run stops before any query for items or any write.
		if (null == consDimDef)
			throw new OffLineBusinessException("Unknown dimension definition");

		log.info("查询当前维度信息[cdkey={}]", consDimDef.getCdkey());

		ConsTagDefDataModel consTagDefDataModel = new ConsTagDefDataModel();

		// params is reused as a scratch array for each query; tag models are found by NRID, the
		// dimension's nseq and CKEY.
		params = new Object[] { parameters.getLong("NRID", 0l), consDimDef.getNseq(), parameters.get("CKEY") };

		List<ConsTagDef> tagModels = consTagDefDataModel.getConsTagDefByNseq(params);
		// An empty tag model list also aborts, because matching would have no models to apply.
		if (null == tagModels || tagModels.size() == 0)
			throw new OffLineBusinessException("Unknown tagmodel definition");
		
		log.info("共查询到{}条贴标模型信息", tagModels.size());
		// 获取算法计算分类
		params = new Object[] { parameters.get("CDKEY", ""), parameters.get("CKEY") };

		// The algorithm definition, found by CDKEY and CKEY, supplies cvcls, which picks the loop
		// below, and ctkey, which filters sales in non-product mode.
		ConsDimTagDefDataModel consDimTagDefDataModel = new ConsDimTagDefDataModel(params);
		ConsDimTagDef consDimTagDef = consDimTagDefDataModel.getConsDimTagDef();

		if (null == consDimTagDef)
			throw new OffLineBusinessException("Unknown Algorithm definition");

		// The mode branch handles CONS, TIME and GROUPS; the full branch handles GROUPS and TIME.
		// Any other mode or class finishes without writing anything.
		if (parameters.getInt("ISFULL", 2)==(PreTag.IncremCalc.getCode())) {
			log.info("本次为试算模型");
			if (consDimTagDef.getCvcls().equals("CONS") || consDimTagDef.getCvcls().equals("TIME") || consDimTagDef.getCvcls().equals("GROUPS")) {
				params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
						parameters.get("CDKEY"), parameters.getLong("NDIM1", 0l) };

				// 获取需要计算的项目有多少
				StfItemDataModel stfDataModel = new StfItemDataModel(params);
				List<StfItem> items = stfDataModel.getChangedItem(false);

				TagBuilder tagBuilder = new TagBuilder();

				params = new Object[] { parameters.getLong("NRID", 0l) };
				// 获取需要计算的门店信息
				OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);

				List<Organizations> orgs = orgDataModel.getOrganizations();

				// Page size for inserts, read once per run here; Lists.partition needs it positive
				// and throws IllegalArgumentException for 0 or less.
				int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");
				for (StfItem item : items) {

					// The item's NRID, NBFMT and ckey are overwritten with the request values;
					// ckey receives CDKEY, not CKEY, and the resource lookup and the interest task
					// later read it.
					item.setNrid(parameters.getLong("NRID", 0l));
					item.setNbfmt(parameters.getLong("NBFMT", 0l));
					item.setCkey(parameters.get("CDKEY"));
					for (Organizations org : orgs) {
						// Customers of this item in this store; a null or empty result skips the
						// store, with no sales query, no write and no interest task.
						List<StfCons> customerIds = tagBuilder.build(parameters.getLong("NBFMT", 0l), item,
								org.getNoid());

						if (null == customerIds || customerIds.size() == 0)
							continue;

						// Collects each customer's ncid in list order; the array is passed to the
						// sales query after the filter params.
						List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

						CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(this.isProduct);

						// The sales query (isSpecial) filters a product item by NRPID and NRPSID and any
						// other item by CKEY, after NRID and NBFMT.
						params = this.isProduct ? new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
								item.getNrpid(), item.getNrpsid() } : new Object[] { parameters.getLong("NRID", 0l),
								parameters.getLong("NBFMT", 0l), consDimTagDef.getCtkey() };

						List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(true, consDimTagDef, params,
								ncids.toArray());

						// A fresh KPIBuilder for each item and store holds only the KPIs computed
						// from this store's sales, and TagMatchBuilder reads them from it.
						KPIBuilder kpi = new KPIBuilder(false);
						// 进行KPI计算
						kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));

						TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters,
								org.getNoid(), false);

						// 执行模式匹配
						List<CustomerTag> customerTags = matchBuilder.match();

						// For example, 2500 matched tags with a page size of 1000 give pages of
						// 1000, 1000 and 500; an empty match list gives no pages and so no insert.
						List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);

						ConsumterTagDataModel tagDataModel;
						
						// The first constructor flag is true in this branch and false in the full
						// branch; the second is false only for CDKEY "TR". The constant-first
						// equals returns false when CDKEY is null.
						if("TR".equals(parameters.get("CDKEY"))){
							tagDataModel = new ConsumterTagDataModel(true, false);
						}else {
							tagDataModel = new ConsumterTagDataModel(true, true);
						}
						
						for (List<CustomerTag> list : pages) {
							// 数据写入
							tagDataModel.insertLists(list);
						}

						log.info("贴标数据记录完成");
						
						long resId = 0;
						//获取当前维度关联的资源
						List<Map<String, Object>> resResult = SqlRunner.query("SOCRMHB", String.format(RESSQL, "OCMMDM"), new Object[]{item.getCkey()});
						log.info("共查询到{}条资源信息", resResult.size());
						// resId takes the value of the first entry of the first row; it stays 0
						// when no row comes back, and Long.valueOf throws NumberFormatException on
						// a non-numeric value.
						if(null != resResult && resResult.size() > 0){
							for(Iterator iterator = resResult.get(0).entrySet().iterator();iterator.hasNext();){
								Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
								//获取第一个参数结果
								resId = Long.valueOf(entry.getValue().toString());
								break;
							}
						}
						// The interest task is sent once per item and store, after that store's
						// tags are written; a failure there ends run with earlier stores already
						// written.
						log.info("计算完成,准备发送兴趣度任务");
						//发送兴趣度任务
						sendIntstDriver(resId, consDimTagDef, item);
					}

				}
			}

		} else if (parameters.getInt("ISFULL", 1)==(PreTag.FullCalc.getCode())) {

			// Full mode: the GROUPS loop mirrors the one above but passes false to the tag model
			// and sends no interest task.
			log.info("本次为全量模型==>{}", consDimTagDef.getCvcls());
			if ("GROUPS".equals(consDimTagDef.getCvcls())) {
				params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
						parameters.get("CDKEY"), parameters.getLong("NDIM1", 0l) };
				log.info("当前ITEM查找参数信息{}", JSON.toJSONString(params));
				// 获取需要计算的项目有多少
				StfItemDataModel stfDataModel = new StfItemDataModel(params);
				// The changed-item query gets true here where the mode branch above passed false.
				List<StfItem> items = stfDataModel.getChangedItem(true);
				log.info("本次共查询到{}条ITEM信息", items.size());
				TagBuilder tagBuilder = new TagBuilder();

				params = new Object[] { parameters.getLong("NRID", 0l) };
				// 获取需要计算的门店信息
				OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);

				List<Organizations> orgs = orgDataModel.getOrganizations();
				log.info("本次需要计算{}个门店数据", orgs.size());
				int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");
				log.info("本次处理单位量={}", handleNum);
				for (StfItem item : items) {

					item.setNrid(parameters.getLong("NRID", 0l));
					item.setNbfmt(parameters.getLong("NBFMT", 0l));
					item.setCkey(parameters.get("CDKEY"));
					for (Organizations org : orgs) {
						List<StfCons> customerIds = tagBuilder.build(parameters.getLong("NBFMT", 0l), item,
								org.getNoid());
						log.info("本次需要计算顾客数={}", customerIds.size());

						if (null == customerIds || customerIds.size() == 0)
							continue;

						List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

						CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(this.isProduct);

						// Product mode passes 4 query arguments (NRID, NBFMT, NRPID, NRPSID), and
						// non-product mode 3 (NRID, NBFMT, CKEY). They must match the placeholders of
						// the SQL that CustomerSaleDataModel selects for that mode.
						if (!isProduct) {
							params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
									consDimTagDef.getCtkey() };
						} else {
							params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
									item.getNrpid(), item.getNrpsid() };
						}

						List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(true, consDimTagDef, params,
								ncids.toArray());

						log.info("本次共获取顾客消费数据为{}条", sales.size());

						KPIBuilder kpi = new KPIBuilder(false);
						// 进行KPI计算
						kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
						log.info("本次KPI计算完成的销售数据量为{}条", sales.size());
						TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters,
								org.getNoid(), false);

						// 执行模式匹配
						List<CustomerTag> customerTags = matchBuilder.match();

						log.info("本次模型匹配数量为{}", customerTags.size());
						List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);

						ConsumterTagDataModel tagDataModel;
						
						if("TR".equals(parameters.get("CDKEY"))){
							tagDataModel = new ConsumterTagDataModel(false, false);
						}else {
							tagDataModel = new ConsumterTagDataModel(false, true);
						}
						
						for (List<CustomerTag> list : pages) {

							// 数据写入
							tagDataModel.insertLists(list);
						}

						log.info("贴标数据记录完成");
					}

				}
			} else if (consDimTagDef.getCvcls().equals("TIME")) {

				// For the TIME class, the item source depends on isProduct: product items come by
				// NRID, NBFMT and NDIM1, other items by NRID, NBFMT and CDKEY.
				StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();

				List<StfItem> items = null;

				if (this.isProduct) {

					params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
							parameters.getLong("NDIM1", 0l) };
					log.info("当前ITEM查找参数信息{}", JSON.toJSONString(params));
					items = stSumSelDataModel.productItem(params);

				} else {

					params = new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
							parameters.get("CDKEY") };
					log.info("当前ITEM查找参数信息{}", JSON.toJSONString(params));
					items = stSumSelDataModel.notProductItem(params);
				}

				log.info("本次共查询到{}条ITEM信息", items.size());
				params = new Object[] { parameters.getLong("NRID", 0l) };
				// 获取需要计算的门店信息
				OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);

				List<Organizations> orgs = orgDataModel.getOrganizations();
				log.info("本次需要计算{}个门店数据", orgs.size());
				TagBuilder tagBuilder = new TagBuilder();
				for (StfItem item : items) {

					item.setNrid(parameters.getLong("NRID", 0l));
					item.setNbfmt(parameters.getLong("NBFMT", 0l));
					item.setCkey(parameters.get("CDKEY"));

					for (Organizations org : orgs) {
						// buildByTime, unlike build, also receives isProduct to pick customers for
						// this item and store.
						List<StfCons> customerIds = tagBuilder.buildByTime(parameters.getLong("NBFMT", 0l), item,
								org.getNoid(), this.isProduct);
						log.info("本次需要计算顾客数={}", customerIds.size());

						if (null == customerIds || customerIds.size() == 0)
							continue;

						List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

						CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(this.isProduct);

						// The sales query (isSpecial) filters a product item by NRPID and NRPSID and any
						// other item by CKEY, after NRID and NBFMT.
						params = this.isProduct ? new Object[] { parameters.getLong("NRID", 0l), parameters.getLong("NBFMT", 0l),
								item.getNrpid(), item.getNrpsid() } : new Object[] { parameters.getLong("NRID", 0l),
								parameters.getLong("NBFMT", 0l), consDimTagDef.getCtkey() };

						List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(true, consDimTagDef, params,
								ncids.toArray());

						log.info("本次共获取顾客消费数据为{}条", sales.size());

						KPIBuilder kpi = new KPIBuilder(false);
						// 进行KPI计算
						kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
						log.info("本次KPI计算完成的销售数据量为{}条", sales.size());
						TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters,
								org.getNoid(), false);

						// 执行模式匹配
						List<CustomerTag> customerTags = matchBuilder.match();

						log.info("本次模型匹配数量为{}", customerTags.size());
						log.info("当前结果 ==> {}",JSON.toJSONString(customerTags));
						// Same choice as the if/else blocks above in one expression, with false as
						// the first flag; the page size is read again for each store.
						ConsumterTagDataModel tagDataModel = new ConsumterTagDataModel(false, !"TR".equals(parameters.get("CDKEY")));
						for (List<CustomerTag> list : Lists.partition(customerTags, ConfigurationHandler.getInteger("tag.customer.handle.number"))) {
							// 数据写入
							tagDataModel.insertLists(list);
						}
						log.info("贴标数据记录完成");

					}

				}

			}

		}

	}

	/**
	 * Parses the payload; an IOException becomes an InvlidParameterException without its message.
	 * isProduct is true for any non-zero NDIM1, for example 15, and false when NDIM1 is 0 or
	 * absent.
	 */
	@Override
	public void begin() throws OffLineException {

		log.debug("开始顾客贴标计算,参数{}", this.json);
		try {
			this.parameters = new Parameters(this.json);
		} catch (IOException e) {
			throw new InvlidParameterException();
		}
		// 判断商品信息ID
		this.isProduct = parameters.getLong("NDIM1", 0l) != 0l;

	}

	/**
	 * Rules: NRID above 0, NBFMT 0 or more, CDKEY, NDIM1 and CKEY non-empty, ISFULL 0 or more.
	 * NDIM1 is checked as text, so "0" passes and selects non-product mode.
	 */
	private void checkParams() throws InvlidParameterException {
		long nrid = parameters.getLong("NRID", 0l);
		if (nrid <= 0l)
			throw new InvlidParameterException("Invlid Parameter nrid.");

		long nbfmt = parameters.getLong("NBFMT", 0l);
		if (nbfmt < 0l)
			throw new InvlidParameterException("Invlid Parameter nbfmt.");

		String cdkey = parameters.get("CDKEY", "");
		if (StringUtil.isEmpty(cdkey))
			throw new InvlidParameterException("Invlid Parameter cdkey.");

		String ndim1 = parameters.get("NDIM1", "");
		if (StringUtil.isEmpty(ndim1))
			throw new InvlidParameterException("Invlid Parameter ndim1.");

		String ckey = parameters.get("CKEY", "");
		if (StringUtil.isEmpty(ckey))
			throw new InvlidParameterException("Invlid Parameter ckey.");

		int isfull = parameters.getInt("ISFULL", -1);
		if (isfull <= -1)
			throw new InvlidParameterException("Invlid Parameter isfull.");

	}

	/**
	 * Does nothing; trySubmit calls it in finally, and the other submit methods call it only after
	 * run succeeds.
	 */
	@Override
	public void end() {

	}

	/**
	 * <p>发送 兴趣度计算</p>
	 * @param resId
	 * @param consDimDef
	 * @param item
	 */
	private void sendIntstDriver(long resId, ConsDimTagDef consDimDef, StfItem item) {
		
		// Queries the resource again by the algorithm definition's cdkey; when a row comes back
		// its first value replaces the resId passed in, otherwise the caller's value (0 when its
		// own lookup found nothing) is sent.
		List<Map<String, Object>> resResult = SqlRunner.query("SOCRMHB", String.format(RESSQL, "OCMMDM"), new Object[]{consDimDef.getCdkey()});
		log.info("共查询到{}条资源信息", resResult.size());
		if(null != resResult && resResult.size() > 0){
			for(Iterator iterator = resResult.get(0).entrySet().iterator();iterator.hasNext();){
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
				//获取第一个参数结果
				resId = Long.valueOf(entry.getValue().toString());
				break;
			}
		}
		// The payload shape is {"step0": {nrid, nbfmt, cdkey, ndim1, nitem1, nitem2}, "jobResId":
		// resId}, sent under a fixed command id.
		String commandId = "PRECONSINTST4I";
		Map<String, Object> param = Maps.newHashMap();
		Map<String, Object> parameter = Maps.newHashMap();
		parameter.put("nrid", parameters.getLong("NRID", 0l));
		parameter.put("nbfmt", parameters.getLong("NBFMT", 0l));
		// cdkey comes from the item, which run set to CDKEY; nitem1 and nitem2 carry the item's
		// ntag and npcat.
		parameter.put("cdkey", item.getCkey());
		parameter.put("ndim1", parameters.getLong("NDIM1", 0l));
		parameter.put("nitem1", item.getNtag());
		parameter.put("nitem2", item.getNpcat());
		param.put("step0", parameter);
		param.put("jobResId", resId);
		String json = JSON.toJSONString(param);
		log.info("[commandId:{},json:{}]", commandId, json);
		// Any exception from this call propagates through run to the submit method's catch, and
		// the tags already written for this store remain.
		TaskUtil.call(commandId, json);
	}

}
