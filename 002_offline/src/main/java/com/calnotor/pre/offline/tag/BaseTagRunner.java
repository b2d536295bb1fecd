/*
 * Computes customer tags for one job. run() loads the dimension definition, tag models and
 * algorithm definition, then for every item and every organization fetches customer sales, scores
 * them with KPIBuilder, matches tags with TagMatchBuilder and inserts the matches page by page.
 * Per-item tag counts go to Redis through collect(), and end() writes the CctLog run record.
 * consDimDef, tagModels, consDimTagDef, items and orgs are shared fields filled in that order by
 * run(), and later helpers read them. runStart, insertCtgrpval, addLog, maintainTryTable and
 * tagDataModel are hooks whose base versions only log, with tagDataModel returning null.
 */
package com.calnotor.pre.offline.tag;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.CctLog;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.CtGrpVal;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.CctLogDataModel;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.CtGrpValDataModel;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleDataModel;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsDimTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.utils.collection.Groups;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.tools.redis.RedisTools;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 顾客贴标计算基类
 */
public abstract class BaseTagRunner extends AbstractTagRunner {

	/* 贴标维度定义 */
	protected ConsDimDef consDimDef;
	/* 标签模型定义信息 */
	protected List<ConsTagDef> tagModels;
	/* 算法定义 */
	protected ConsDimTagDef consDimTagDef;
	/* 要计算的店铺 */
	protected List<Organizations> orgs;
	/* 要计算的商品 */
	protected List<StfItem> items;
	/* 执行批次开始时间 */
	protected int runStartTime;

	/**
	 * <p>
	 * 构造函数
	 */
	public BaseTagRunner() {
		super();
	}

	/**
	 * <p>
	 * 构造函数
	 * 
	 * @param json
	 * @param transactionId
	 */
	public BaseTagRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Looks up the dimension by NRID, NBFMT, CDKEY and NDIM1; a missing definition stops the run
	 * with a business exception instead of returning null.
	 */
	protected ConsDimDef getConsDimDef() throws OffLineBusinessException {
		Object[] params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
				parameters.get("CDKEY"), parameters.getLong("NDIM1") };
		ConsDimDefDataModel consDimDefDataModel = new ConsDimDefDataModel(params);
		ConsDimDef consDimDef = consDimDefDataModel.getConsDimDef();

		if (null == consDimDef) {
			throw new OffLineBusinessException("Unknown dimension definition");
		} else {
			logger.info(tag, "\u67e5\u8be2\u5f53\u524d\u7ef4\u5ea6\u4fe1\u606f[{}]", JSON.toJSONString(consDimDef));
		}
		return consDimDef;
	}

	/**
	 * Reads consDimDef.getNseq(), so consDimDef must already be set; a null or empty result
	 * throws, which guarantees at least one tag model for the matching and ctgrpval steps.
	 */
	protected List<ConsTagDef> tagModels() throws OffLineBusinessException {
		ConsTagDefDataModel consTagDefDataModel = new ConsTagDefDataModel();
		Object[] params = new Object[] { parameters.getLong("NRID"), consDimDef.getNseq(), parameters.get("CKEY") };
		List<ConsTagDef> tagModels = consTagDefDataModel.getConsTagDefByNseq(params);
		if (null == tagModels || tagModels.size() == 0) {
			throw new OffLineBusinessException("Unknown tagmodel definition");
		} else {
			logger.info(tag, "\u5171\u67e5\u8be2\u5230{}\u6761\u8d34\u6807\u6a21\u578b\u4fe1\u606f", tagModels.size());
		}
		return tagModels;
	}

	/**
	 * 参数校验
	 * 
	 * @throws InvlidParameterException
	 *             参数异常
	 */
	@Override
	protected void checkParameters() throws InvlidParameterException {
		// The parent checks run first. NRID must be positive, while NBFMT only has to be
		// non-negative, so 0 passes and -1 fails; the remaining keys are only checked for being
		// present and non-empty.
		super.checkParameters();

		long nrid = parameters.getLong("NRID", 0);
		if (nrid <= 0) {
			throw new InvlidParameterException("Invlid Parameter nrid.");
		}
		long nbfmt = parameters.getLong("NBFMT", 0);
		if (nbfmt < 0) {
			throw new InvlidParameterException("Invlid Parameter nbfmt.");
		}
		String cdkey = parameters.get("CDKEY", "");
		if (StringUtil.isEmpty(cdkey)) {
			throw new InvlidParameterException("Invlid Parameter cdkey.");
		}
		String ndim1 = parameters.get("NDIM1", "");
		if (StringUtil.isEmpty(ndim1)) {
			throw new InvlidParameterException("Invlid Parameter ndim1.");
		}
		String ckey = parameters.get("CKEY", "");
		if (StringUtil.isEmpty(ckey)) {
			throw new InvlidParameterException("Invlid Parameter ckey.");
		}
		String nitem1 = parameters.get("NITEM1", "");
		if (StringUtil.isEmpty(nitem1)) {
			throw new InvlidParameterException("Invlid Parameter nitem1.");
		}
		String nitem2 = parameters.get("NITEM2", "");
		if (StringUtil.isEmpty(nitem2)) {
			throw new InvlidParameterException("Invlid Parameter nitem2.");
		}
	}

	/**
	 * 执行过程
	 * 
	 * @throws OffLineException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 */
	@Override
	protected void run() throws OffLineException, SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		// Recorded before any lookup so the elapsed time that buildCctLog computes covers the
		// whole run, including failed lookups.
		startTime = DateUtils.getUnixTimeStamp();
		runStart();
		// 1、取贴标维度信息
		consDimDef = getConsDimDef();
		// Must follow the dimension lookup because tagModels() reads consDimDef's sequence number.
		tagModels = tagModels();
		// 2、取算法定义信息
		Object[] params = new Object[] { parameters.get("CDKEY"), parameters.get("CKEY") };
		// The algorithm definition is keyed by CDKEY and CKEY; if none exists the run stops before
		// any item or organization is processed.
		ConsDimTagDefDataModel consDimTagDefDataModel = new ConsDimTagDefDataModel(params);
		consDimTagDef = consDimTagDefDataModel.getConsDimTagDef();
		if (null == consDimTagDef) {
			logger.error(tag, "Unknown Algorithm definition parm:{}", JSON.toJSONString(params));
			throw new OffLineBusinessException("Unknown Algorithm definition");
		}
		logger.info(tag, "\u8d34\u6807\u6a21\u578b ==>{}", consDimTagDef.getCvcls());
		// 3、获取商品组数据
		items = getItems();
		// 4、取店铺信息
		params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT") };
		OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);
		orgs = orgDataModel.getOrganizations();
		logger.info(tag, "\u672c\u6b21\u9700\u8981\u8ba1\u7b97{}\u4e2a\u95e8\u5e97\u6570\u636e", orgs.size());
		// Page size for inserts; Guava's Lists.partition rejects a size of zero or less, so this
		// setting must be positive.
		int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");

		long size = 0;
		// Each item is stamped with the job's NRID, NBFMT and CDKEY (stored as its ckey) before it
		// is used in queries and KPI calculation.
		for (StfItem item : items) {
			item.setNrid(parameters.getLong("NRID"));
			item.setNbfmt(parameters.getLong("NBFMT"));
			item.setCkey(parameters.get("CDKEY"));
			// tagCount and consCount accumulate over all organizations of the current item and are
			// reset for the next item.
			JSONObject tagCount = new JSONObject();
			long consCount = 0;
			for (Organizations org : orgs) {
				// 5.1、获取顾客消费数据
				List<CustomerSaleModel> sales = searchCustomerTag(org, item);
				// Organizations with no sales are skipped entirely: no KPI, no inserts, nothing
				// added to the counts.
				if (null == sales || sales.size() == 0) {
					continue;
				}
				// 5.2、计算KPI模型的个性化配置
				KPIBuilder kpi = new KPIBuilder(true);
				kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
				logger.info(tag, "\u672c\u6b21KPI\u8ba1\u7b97\u5b8c\u6210\u7684\u9500\u552e\u6570\u636e\u91cf\u4e3a{}\u6761", sales.size());
				// 5.3、KPI销售数据的贴标信息
				TagMatchBuilder matchBuilder = newMatchBuilder(kpi, org);
				List<CustomerTag> customerTags = matchBuilder.match();

				// Sales existed but nothing matched, which is treated as a missing tag model; the
				// exception ends the whole run even though earlier organizations' tags have
				// already been handed to the data model.
				if (null == customerTags || customerTags.size() == 0) {
					logger.error(tag, "Unknown tagmodel definition item:{} cdkey:{} ckey:{} sale:{}", item,
							consDimTagDef, parameters.get("CKEY"), JSON.toJSONString(sales));
					throw new OffLineBusinessException("Unknown tagmodel definition");
				}
				logger.info(tag, "\u672c\u6b21\u6a21\u578b\u5339\u914d\u6570\u91cf\u4e3a{}", customerTags.size());
				for (CustomerTag customerTag : customerTags) {
					// Counts are keyed by the tag number as a string, e.g. matches with ntag 3, 3
					// and 5 give {"3":2,"5":1}.
					if (tagCount.containsKey(customerTag.getNtag() + "")) {
						tagCount.put(customerTag.getNtag() + "", tagCount.getInteger(customerTag.getNtag() + "") + 1);
					} else {
						tagCount.put(customerTag.getNtag() + "", 1);
					}
				}
				size += customerTags.size();
				consCount += customerTags.size();
				// Splits the matches into insert batches, e.g. 2500 tags with a page size of 1000
				// give batches of 1000, 1000 and 500.
				List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);
				// A new data model is obtained for each organization; the base hook returns null,
				// so inserting here relies on an override that supplies a model.
				ConsumterTagDataModel tagDataModel = tagDataModel();
				for (List<CustomerTag> list1 : pages) {
					tagDataModel.insertLists(list1);
				}
				// 累计数据
				insertCtgrpval(customerTags);
				logger.info(tag, "\u672c\u6b21\u8d34\u6807\u6570\u636e\u8bb0\u5f55\u5b8c\u6210");
			}
			// Runs once per item after all organizations, so an item whose organizations all had
			// no sales still writes a count of 0 with an empty data array.
			collect(consCount, tagCount);
			// 记入履历
			addLog(item);
		}
		//维护retry表状态
		maintainTryTable();
		logger.info(tag, "\u672c\u6b21\u5171\u8ba1\u7b97{}\u6761\u6570\u636e", size);
	}

	/**
	 * Extension point so a subclass can supply its own matcher; the base passes the algorithm
	 * definition, tag models, parameters and the organization's noid.
	 */
	protected TagMatchBuilder newMatchBuilder(KPIBuilder kpi, Organizations org) {
		return new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), true);
	}

	/**
	 * @Description : 搜索顾客消费数据
	 * @param org 店铺
	 * @param item 商圈/店群商品组
	 * @return 顾客消费数据
	 */
	protected List<CustomerSaleModel> searchCustomerTag(Organizations org, StfItem item) {
		// Picks one of three query shapes. Product mode filters by nrpid, nrpsid and organization.
		// Otherwise, when CDKEY differs from the algorithm's ctkey the query is "special" and
		// filters only by ctkey and organization, dropping the item's ntag and npcat filters. The
		// isSpecial flag is passed on in every mode.
		CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(isProduct);
		List<CustomerSaleModel> sales;
		boolean isSpecial = !parameters.get("CDKEY").equals(consDimTagDef.getCtkey());

		Object[] params;
		if (!isProduct) {
			if (isSpecial) {// 特殊处理,去掉项目和商品组过滤
				params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
						consDimTagDef.getCtkey(), org.getNoid() };
			} else {
				params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
						consDimTagDef.getCtkey(), item.getNtag(), item.getNpcat(), org.getNoid() };
			}
		} else {
			params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"), item.getNrpid(),
					item.getNrpsid(), org.getNoid() };
		}
		sales = customersSaleDataModel.getCustomerSaleFull(isSpecial, consDimTagDef, params);

		logger.info(tag, "\u672c\u6b21\u5171\u83b7\u53d6\u987e\u5ba2\u6d88\u8d39\u6570\u636e\u4e3a{}\u6761", sales.size());
		return sales;
	}

	/**
	 * 记入操作履历
	 * 
	 * @param item
	 */
	protected void addLog(StfItem item) {
		// Hook called after each item; the base only writes a debug line.
		logger.debug(tag, " add log ");
	}

	/**
	 * 维护try表数据
	 * 
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 */
	protected void maintainTryTable() throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		// Hook called once after all items; the base only writes a debug line.
		logger.debug(tag, "maintain mysql try table\uff01 when tagTryRunner");
	}

	/**
	 * 记录开始执行的状态
	 */
	protected void runStart() {
		// Hook called right after startTime is set; the base only writes a debug line.
		logger.debug(tag, "run start");
	}

	/**
	 * @Description : 把计算结果插入累计值表 
	 * 
	 * @param customerTags
	 */
	protected void insertCtgrpval(List<CustomerTag> customerTags) {
		// Hook called after each organization's inserts; the base only writes a debug line.
		logger.debug(tag, "insert into ctgrpval when tagRetryRunner");
	}

	/**
	 * Produces cumulative value rows only when the algorithm class is GROUPS. For AVGRATE it
	 * writes one row per tag model; otherwise it groups the tags by ckey, nconsmark and ntag and
	 * writes one row per group holding that group's ntagval2 range.
	 */
	protected void ctgrpval(List<CustomerTag> customerTags) {// TODO 性能优化

		if (!consDimTagDef.getCvcls().equals("GROUPS")) { // 不生成累计信息
			return;
		}

		logger.info(tag, "\u751f\u6210ctgrpval");
		CtGrpValDataModel grpDataModel = new CtGrpValDataModel();

		if (consDimTagDef.getCvkey().equals("AVGRATE")) {
			for (ConsTagDef tagModel : tagModels) {
				CtGrpVal grp = buildCtGrpForAvg(customerTags, tagModel);
				grpDataModel.insert(grp);
			}
		} else {
			List<List<CustomerTag>> groups = Groups.group(customerTags, new String[] { "ckey", "nconsmark", "ntag" });
			for (List<CustomerTag> group : groups) {
				CtGrpVal grp = buildCtGrpByTag(group, tagModels);
				grpDataModel.insert(grp);
			}
		}
	}

	/**
	 * @Description :取累计插入点
	 * @param tag
	 * @return
	 */
	private CtGrpVal buildCtGrpByTag(CustomerTag tag) {
		// Copies the identifying keys from a single tag, takes NDIM1 from the parameters and sets
		// all four bounds to zero.
		if (tag == null)
			return null;
		CtGrpVal grp = new CtGrpVal();
		grp.setNrid(tag.getNrid());
		grp.setNbfmt(tag.getNbfmt());
		grp.setCdkey(tag.getCdkey());
		grp.setNdim1(parameters.getLong("NDIM1"));
		grp.setNdtag(tag.getNdtag());
		grp.setNpcat(tag.getNpcat());
		grp.setCkey(tag.getCkey());
		grp.setNtag(tag.getNtag());
		grp.setNstaval1(new BigDecimal(0));
		grp.setNendval1(new BigDecimal(0));
		grp.setNstaval2(new BigDecimal(0));
		grp.setNendval2(new BigDecimal(0));
		return grp;
	}

	/**
	 * @Description : 计算累计插入点
	 * @param group
	 * @param tagModels
	 */
	private CtGrpVal buildCtGrpByTag(List<CustomerTag> group, List<ConsTagDef> tagModels) {
		// TODO 待优化
		if (group == null || group.size() == 0) {
			// An empty or null group yields null instead of a row.
			return null;
		}
		CustomerTag tag = group.get(0);
		BigDecimal startValue1, endValue1;
		// The group's bounds are the lowest and highest ntagval2, e.g. values 2, 5 and 9 give a
		// start of 2 and an end of 9.
		startValue1 = Lambda.min(group, Lambda.on(CustomerTag.class).getNtagval2());
		endValue1 = Lambda.max(group, Lambda.on(CustomerTag.class).getNtagval2());

		CtGrpVal grp = new CtGrpVal();
		grp.setNrid(parameters.getLong("NRID"));
		grp.setNbfmt(parameters.getLong("NBFMT"));
		grp.setCdkey(parameters.get("CDKEY"));
		grp.setNdim1(parameters.getLong("NDIM1"));// 忽略上级维度区分
		grp.setNdtag(tag.getNdtag());
		grp.setNpcat(tag.getNpcat());
		grp.setCkey(tag.getCkey());// 批次
		grp.setNconsmark(tag.getNconsmark());
		grp.setNtag(tag.getNtag());
		grp.setNstaval1(startValue1);
		grp.setNendval1(endValue1);
		return grp;
	}

	/**
	 * @Description : 计算排序取值，限于均值情形
	 * @param customerTags
	 * @return
	 */
	private CtGrpVal buildCtGrpForAvg(List<CustomerTag> customerTags, ConsTagDef tagModel) {
		// 计算均值排名
		CustomerTag tag = customerTags.get(0);
		// Uses only the first tag, so the list must be non-empty; ctgrpval gets it from run(),
		// where an empty match list has already thrown.
		BigDecimal tagResult = tag.getNtagval();
		BigDecimal tagResult2 = tag.getNtagval2();
		BigDecimal startValue = tagModel.getNstaval();
		BigDecimal endValue = tagModel.getNendval();

		// Average is ntagval2 / ntagval at 8 decimals rounded half up, or 0 when ntagval is 0;
		// e.g. 10 / 4 = 2.5, and a tag model range of 0.5 to 1.5 then gives bounds 1.25 to 3.75.
		BigDecimal AvgValue = tagResult.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
				: tagResult2.divide(tagResult, 8, BigDecimal.ROUND_HALF_UP);
		BigDecimal startValue1 = AvgValue.multiply(startValue);
		BigDecimal endValue1 = AvgValue.multiply(endValue);

		CtGrpVal grp = new CtGrpVal();
		grp.setNrid(parameters.getLong("NRID"));
		grp.setNbfmt(parameters.getLong("NBFMT"));
		grp.setCdkey(parameters.get("CDKEY"));
		grp.setNdim1(parameters.getLong("NDIM1"));
		grp.setNdtag(tag.getNdtag());
		grp.setNpcat(tag.getNpcat());
		grp.setCkey(tag.getCkey());
		grp.setNconsmark(tag.getNconsmark());
		grp.setNtag(tagModel.getNtag());
		grp.setNstaval1(startValue1);
		grp.setNendval1(endValue1);
		return grp;
	}

	/**
	 * Writes one Redis hash field per item. With NRID 1, NBFMT 2, NITEM1 10, NITEM2 3 and CKEY "A"
	 * the key is "tag.retry.1.2", the field is "item.10.3.A" and the value is JSON holding the
	 * total count and a tag/count array.
	 */
	protected long collect(long consCount, JSONObject tagCount) {
		logger.debug(tag, "insert into redis");
		long nseq = parameters.getLong("NSEQ");
		long nrid = parameters.getLong("NRID");
		long nbfmt = parameters.getLong("NBFMT");
		String ckey = parameters.get("CKEY", "");

		String key = getKey(nrid, nbfmt);
		String itemValue = String.format("%d.%d", parameters.getLong("NITEM1"), parameters.getLong("NITEM2"));
		String field = getField(itemValue, ckey, nseq);
		JSONObject fieldsObj = new JSONObject();

		JSONArray dataArr = new JSONArray();
		Iterator<Map.Entry<String, Object>> iterator = tagCount.entrySet().iterator();
		while (iterator.hasNext()) {
			JSONObject dataObj = new JSONObject();
			Map.Entry<String, Object> entryObj = iterator.next();
			String ntagValue = entryObj.getKey();
			Object countValue = entryObj.getValue();

			dataObj.put("tag", ntagValue);
			dataObj.put("count", countValue);
			dataArr.add(dataObj);
		}
		fieldsObj.put("count", consCount);
		fieldsObj.put("data", dataArr);
		// A Redis failure is logged and swallowed, so the run goes on and the method returns 0.
		long res = 0;
		try {
			res = new RedisTools().hashSet(key, field, fieldsObj.toString());
			logger.debug(tag, "redis key:{} field:{} value:{}", key, field, fieldsObj.toString());
		} catch (Exception ex) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(ex), ex);
			logger.error(tag, "redis error key:{} field:{} value:{}", key, field, fieldsObj.toString());

		}
		return res;
	}
	
	/**
	 * The base format uses only itemValue and ckey.
	 */
	protected String getField(String itemValue,String ckey,long nseq) {
		return String.format("%s.%s.%s", "item", itemValue,ckey);
	}

	/**
	 * Key shared by all items of one NRID and NBFMT.
	 */
	protected String getKey(long nrid, long nbfmt) {
		return String.format("%s.%s.%d.%d", "tag", "retry", nrid, nbfmt);
	}

	/**
	 * Hook that supplies the data model for tag inserts.
	 */
	protected ConsumterTagDataModel tagDataModel() {
		logger.debug(tag, "get tag model");
		return null;
	}

	/**
	 * Product mode queries by NDIM1, and otherwise by CDKEY, each together with NITEM1 and NITEM2;
	 * the result's size is logged, so the query must not return null.
	 */
	protected List<StfItem> getItems() {
		logger.debug(tag, "get item");
		// 取商品组数据 --> 店群/商圈
		StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
		Object[] params;
		List<StfItem> items = null;
		if (isProduct) {
			params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
					parameters.getLong("NDIM1"), parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
			logger.info("\u5f53\u524dITEM\u67e5\u627e\u53c2\u6570\u4fe1\u606f{}", JSON.toJSONString(params));
			items = stSumSelDataModel.productItem(params);
		} else {
			params = new Object[] { parameters.getLong("NRID"), parameters.getLong("NBFMT"),
					parameters.get("CDKEY"), parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
			logger.info("\u5f53\u524dITEM\u67e5\u627e\u53c2\u6570\u4fe1\u606f{}", JSON.toJSONString(params));
			items = stSumSelDataModel.notProductItem(params);
		}
		logger.info("\u672c\u6b21\u5171\u67e5\u8be2\u5230{}\u6761ITEM\u4fe1\u606f", items.size());
		return items;
	}

	/**
	 * 记入调用履历
	 */
	@Override
	public void end() {
		// The log record is built before logging because buildCctLog sets endTime, which the
		// message below prints.
		CctLog ctLog = buildCctLog();
		CctLogDataModel logDataModel = new CctLogDataModel();
		logDataModel.insert(ctLog);
		logger.info(tag, "End TagFull task [startTime:{}, endTime:{}]==> [transactionId:{}, json:{}]", startTime,
				endTime, transactionId, json);
	}

}
