/*
 * A retry variant of the base tag runner. submit builds a fresh runner from the JSON request and
 * transaction id, runs it and returns its JSON response. The overrides read items, tag model
 * definitions and the tag data model from the request parameters. They also write extra group
 * values after the base insert, and after the base maintenance step they mark the tentative-model
 * row as calculation-ended.
 */
package com.calnotor.pre.offline.tag;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.utils.exceptions.PreDBException;

import java.util.List;

public class TagRetryRunner extends BaseTagRunner {

	public TagRetryRunner() {
		super();
	}

	public TagRetryRunner(String json, String transactionId) {
		super(json, transactionId);
	}
	
	/**
	 * Runs a new instance built from the arguments, so no state held by the instance this is
	 * called on takes part.
	 */
	public String submit(String json, String transactionId) {
		String result = "";
		try {
			TagRetryRunner task = new TagRetryRunner(json, transactionId);
			result = task.start();
		} catch (PreDBException e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		} catch (Exception e) {
			// Any other failure is wrapped and returned as a JSON error response instead of being
			// thrown.
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}

	@Override
	protected void insertCtgrpval(List<CustomerTag> customerTags) {
		super.insertCtgrpval(customerTags);
		// Runs after the base insert, on the same list of customer tags.
		ctgrpval(customerTags);
	}

	@Override
	protected List<StfItem> getItems() {
		super.getItems();
		StSumSelDataModel st = new StSumSelDataModel();
		List<StfItem> items;
		// Product items are looked up by the numeric NDIM1, other items by the CDKEY string. NRID
		// and NBFMT default to 0 when absent.
		if (isProduct) {
			Object[] stsumparams = { parameters.getLong("NRID", 0L),
					parameters.getLong("NBFMT", 0L), parameters.getLong("NDIM1"),
					parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
			logger.info("当前ITEM查找参数信息{}", JSON.toJSONString(stsumparams));
			items = st.productItem(stsumparams);
		} else {
			Object[] stsumparams = { parameters.getLong("NRID", 0L),
					parameters.getLong("NBFMT", 0L), parameters.get("CDKEY"),
					parameters.getLong("NITEM1"), parameters.getLong("NITEM2") };
			logger.info("当前ITEM查找参数信息{}", JSON.toJSONString(stsumparams));
			items = st.notProductItem(stsumparams);
		}
		logger.info("本次共查询到{}条ITEM信息", items.size());
		return items;
	}

	@Override
	protected List<ConsTagDef> tagModels() throws OffLineBusinessException {
		ConsTagDefDataModel consTagDefDataModel = new ConsTagDefDataModel();
		Object[] consTagDefDataParams = new Object[] { parameters.getLong("NRID"), consDimDef.getNseq(),
				parameters.get("CKEY") };
		List<ConsTagDef> tagModels = consTagDefDataModel.getConsTagDefByNseq(consTagDefDataParams);
		// A null or empty lookup is a business error, so the run stops rather than tagging with no
		// models.
		if (null == tagModels || tagModels.size() == 0) {
			throw new OffLineBusinessException("Unknown tagmodel definition");
		}
		logger.info(tag, "共查询到{}条贴标模型信息", tagModels.size());
		return tagModels;
	}
	
	@Override
	protected void maintainTryTable() throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		super.maintainTryTable();
		ModelTentative model = new ModelTentative();
		model.setNmtensta(Constants.STATUS.CALC_END);
		model.setNrid(parameters.getLong("NRID"));
		model.setNbfmt(parameters.getLong("NBFMT"));
		model.setCdkey(parameters.get("CDKEY"));
		model.setNdim1(parameters.getLong("NDIM1"));
		model.setCkey(parameters.get("CKEY"));
		model.setNitem1(parameters.getLong("NITEM1"));
		model.setNitem2(parameters.getLong("NITEM2"));
		model.setNmtenflg(2L);
		model.setNmodeltyp(Constants.MODELTYP.TAG);
		// The row to update is chosen by NSEQ from the request, with the fields set above.
		new MaintainRetryTag().update(model, parameters.getLong("NSEQ"));
	}

	@Override
	protected ConsumterTagDataModel tagDataModel() {
		super.tagDataModel();
		// CDKEY "TR" turns both constructor flags off; any other key, including null, turns only
		// the second flag on.
		if ("TR".equals(parameters.get("CDKEY"))) {
			return new ConsumterTagDataModel(Boolean.FALSE, Boolean.FALSE);
		}
		return new ConsumterTagDataModel(Boolean.FALSE, Boolean.TRUE);
	}
}
