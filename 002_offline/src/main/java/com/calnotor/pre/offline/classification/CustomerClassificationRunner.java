/*
 * Computes the members of one customer group and saves them. run loads the group definition for
 * NRID, NBFMT and NCONSGRP, its tag definitions, and the stores for NRID and NBFMT. For each store
 * it pages that store's regular customers, asks per tag which of them carry it, and writes an
 * RConsGrp row for each customer matched by every tag. trySumbit and sumbit both build a fresh
 * runner, call begin to parse and check the json, set isfull to the TryCalc or FullCalc code and
 * call start, differing only in how errors become JSON.
 */
package com.calnotor.pre.offline.classification;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.ecloud.sdk.Response;
import com.calnotor.pre.offline.classification.model.ConsGrpDef;
import com.calnotor.pre.offline.classification.model.ConsGrpTagDef;
import com.calnotor.pre.offline.classification.model.RConsGrp;
import com.calnotor.pre.offline.classification.model.RConsTag;
import com.calnotor.pre.offline.classification.repository.ConsGrpDefDataModel;
import com.calnotor.pre.offline.classification.repository.ConsGrpTagDefDataModel;
import com.calnotor.pre.offline.classification.repository.RConsGrpDataModel;
import com.calnotor.pre.offline.classification.repository.RConsTagDataModel;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.OffLineConfiguration;
import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.date.DateUtils;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CustomerClassificationRunner extends AbstractRunner implements ParameterKey,OffLineConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(CustomerClassificationRunner.class);
	
	private static final String TAG = "Offline-CustomerClassisication";
	
	/**
	 * Declared here, so begin and run in this class use this field rather than the one
	 * AbstractRunner provides.
	 */
	private Parameters parameters = null;

	public CustomerClassificationRunner() {
	}

	public CustomerClassificationRunner(String json, String transactionId) {
		super(json,transactionId);
	}
	
	public String trySumbit() {
		
		String result = "";
		// Unlike sumbit, this reuses the json and transactionId already held by this instance.
		CustomerClassificationRunner task = new CustomerClassificationRunner(json, transactionId);
		try {
			task.begin();
			// Set after begin, because begin creates the Parameters object; the code is stored as
			// a string.
			task.parameters.set("isfull", String.valueOf(PreTag.TryCalc.getCode()));
			result = task.start();
		} catch (OffLineException offLineException) {
			// Errors go through TaskResponse here, whereas sumbit builds a Response; end still
			// runs through finally after these returns.
			result = TaskResponse.transform(offLineException).toJSONString();
			return result;
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
			return result;
		} finally {
			task.end();
		}
		return result;
	}

	public String sumbit(String json, String transactionId) {
		
		String result = "";
		CustomerClassificationRunner task = new CustomerClassificationRunner(json,transactionId);
		try {
			task.begin();
			task.parameters.set("isfull", String.valueOf(PreTag.FullCalc.getCode()));
			result = task.start();
		} catch (OffLineException offLineException) {
			result = JSON.toJSONString(new Response(offLineException.getErrorCode(), offLineException.getMessage()));
			return result;
		} catch (Exception e) {
			result = JSON.toJSONString(new Response(1, e.getMessage()));
			return result;
		} finally {
			task.end();
		}
		return result;
	}

	@Override
	protected void run() throws OffLineException {
		
		/*
		 * 1.加载顾客分类信息，key(nrid,nbfmt,nconsgrp)
		 */
		Object[] params = new Object[] {parameters.getLong("NRID"),parameters.getLong("NBFMT"),parameters.getLong("NCONSGRP")};
		ConsGrpDefDataModel consGrpDefDataModel = new ConsGrpDefDataModel(params);
		ConsGrpDef consGrpDef = consGrpDefDataModel.getCustomerClassInfo();
		log.info(TAG, "当前维度信息 ==> [{}]", JSON.toJSONString(consGrpDef));
		
		/*
		 * 2.加载维度标签计算信息,key(nseq)
		 */
		params = new Object[] {consGrpDef.getNseq()};
		// Tag definitions are keyed by the nseq of the loaded group definition, not by the NSEQ
		// parameter.
		ConsGrpTagDefDataModel consGrpTagDataModel = new ConsGrpTagDefDataModel(params);
		List<ConsGrpTagDef> consGrpTags = consGrpTagDataModel.getConsGrpTagDef();
		log.info(TAG, "当前维度标签信息 ==> [{}]", JSON.toJSONString(consGrpTags));
		
		/*
		 * 3.查询所有门店信息
		 */
		params = new Object[] {parameters.getLong("NRID"),parameters.getLong("NBFMT")};
		OrganizationsDataModel organizationsDataModel = new OrganizationsDataModel(params);
		List<Organizations> orgs = organizationsDataModel.getOrganizations();
		log.info(TAG, "当前常购门店信息 ==> [{}]", JSON.toJSONString(orgs));
		
		/*
		 * 4.key(nrid,nbfmt,noid)获取常购门店顾客
		 */
		RConsTagDataModel rconsTagDataModel = new RConsTagDataModel();
		// Page size for customer batches; Guava's Lists.partition rejects values below 1, and 2500
		// customers with 1000 give pages of 1000, 1000 and 500.
		int handleNum = ConfigurationHandler.getInteger("classification.customer.handle.number");
		log.info(TAG, "当前处理量 ==> [{}]",handleNum);
		RConsGrpDataModel rconsGrpDataModel = new RConsGrpDataModel();
		for (Organizations org : orgs) {
			params = new Object[] {parameters.getLong("NRID"),parameters.getLong("NBFMT"),org.getNoid()};
			List<RConsTag> rconsTag = rconsTagDataModel.getAlwaysCustomerByNoid(params);
			log.info(TAG, "当前{}门店常购顾客数量{}",org.getNoid(),null == rconsTag ? 0 : rconsTag.size());
			List<List<RConsTag>> pages = Lists.partition(rconsTag, handleNum);
			for (List<RConsTag> tags : pages) {
				// Comma-joined nresid values of this page, for example "11,12,13", handed to each
				// per-tag query.
				String ids = Lambda.join(Lambda.extract(tags, Lambda.on(RConsTag.class).getNresid()), ",");
				// A new counter per page keeps the tallies of different pages and stores apart.
				CustomerGroup group = new CustomerGroup();
				for (ConsGrpTagDef grpTag : consGrpTags) {
					params = new Object[] {parameters.getLong("NRID"),parameters.getLong("NBFMT"),grpTag.getNtag()};
					List<RConsTag> sufficeCons = rconsTagDataModel.getNeedCustomer(params, ids);
					List<Long> resIds = Lambda.extract(sufficeCons, Lambda.on(RConsTag.class).getNresid());
					for (Long id : resIds) {
						// Each returned row adds one to that customer's tally.
						group.putId(id);
					}
				}
				List<RConsGrp> needCustomers = Lists.newArrayList();
				int tagSize = consGrpTags.size();
				
				// a customer belongs to the group only if every tag matched
				Map<Long, Long> groupMap = group.getIds();
				for (Map.Entry<Long, Long> entry : groupMap.entrySet()) {
					Long num = entry.getValue();
					// With 3 tags, a customer tallied 3 is saved and one tallied 2 is skipped;
					// with no tags nothing was tallied, so nothing is saved.
					if (tagSize == num.longValue()) {
						// Created and modified times share one timestamp taken per saved customer.
						int time = DateUtils.getUnixTimeStamp();
						RConsGrp consGrp = new RConsGrp();
						consGrp.setNrid(parameters.getLong("NRID"));
						consGrp.setNbfmt(parameters.getLong("NBFMT"));
						// The tallied nresid becomes the customer id of the row.
						consGrp.setNcid(entry.getKey().longValue());
						consGrp.setNoid(org.getNoid());
						consGrp.setNslid(0L);
						consGrp.setNdeflev(80110L);
						consGrp.setNselprd(80214L);
						consGrp.setNcity(org.getNcity());
						consGrp.setNconsgrp(parameters.getLong("NCONSGRP"));
						consGrp.setCgrpdesc(consGrpDef.getCgrpdesc());
						consGrp.setTcrd(time);
						consGrp.setTmdd(time);
						needCustomers.add(consGrp);
					}
				}
				//保存数据
				for (RConsGrp consGrp : needCustomers) {
					// Rows are written one by one, only after the whole page has been evaluated.
					rconsGrpDataModel.save(consGrp);
				}
			}
		}
	}

	@Override
	public void begin() throws OffLineException {
		log.debug("开始顾客分类计算,参数{}", json);
		
		try {
			parameters = new Parameters(json);
		} catch (IOException e) {
			// Unparsable json becomes InvlidParameterException, and checkParams is skipped.
			throw new InvlidParameterException();
		}
		this.checkParams();
	}
	
	private void checkParams() throws InvlidParameterException {
		
		// Missing keys default to 0, so NRID is required while NBFMT, NCONSGRP and NSEQ may be
		// absent or 0 but not negative.
		long rid = parameters.getLong("NRID", 0L);
		if (rid <= 0) {
			throw new InvlidParameterException("Invlid Parameter nrid.");
		}
		long nbfmt = parameters.getLong("NBFMT", 0L);
		if (nbfmt < 0) {
			throw new InvlidParameterException("Invlid Parameter nbfmt.");
		}
		long nconsgrp = parameters.getLong("NCONSGRP", 0L);
		if (nconsgrp < 0) {
			throw new InvlidParameterException("Invlid Parameter nconsgrp.");
		}
		long nseq = parameters.getLong("NSEQ", 0L);
		if (nseq < 0) {
			throw new InvlidParameterException("Invlid Parameter nseq.");
		}
	}

	@Override
	public void end() {
		log.debug("开始顾客分类计算结束");
	}

}
