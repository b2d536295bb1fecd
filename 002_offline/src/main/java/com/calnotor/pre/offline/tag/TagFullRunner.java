/*
 * Runs a full tagging pass for one item pair on top of BaseTagRunner, supplying the items and
 * adjusting several steps. getItems reads the tenant, format, keys, dimension and item ids from
 * parameters and resolves the tag's class through Keys and Tags. GROUPS tags load changed items,
 * while other classes load items from StSumSelDataModel, split by product or non-product
 * dimension. The overrides also choose match flags by CDKEY and run the customer-group step after
 * tag values are inserted. They log and delete each processed item under flag G and build match
 * builders with a trailing true argument.
 */
package com.calnotor.pre.offline.tag;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Keys;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.model.Tags;
import com.calnotor.pre.offline.repository.KeysDataModel;
import com.calnotor.pre.offline.repository.TagsDataModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.service.ISTFItem;
import com.calnotor.sdk.recommend.service.impl.STFItemService;

import java.util.List;

public class TagFullRunner extends BaseTagRunner {

	public TagFullRunner() {
	}

	public TagFullRunner(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * Builds a new instance and calls start, and any exception comes back as TaskResponse JSON.
	 */
	public String submit(String json, String transactionId) {
		String result = "";
		try {
			TagFullRunner task = new TagFullRunner(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}

	@Override
	protected List<StfItem> getItems() {
		logger.debug(tag, "get Item");
		long nrid = parameters.getLong("NRID");
		long nbfmt = parameters.getLong("NBFMT");
		String ckey = parameters.get("CKEY");
		long ndim1 = parameters.getLong("NDIM1");
		String cdkey = parameters.get("CDKEY");
		long nitem1 = parameters.getLong("NITEM1");
		long nitem2 = parameters.getLong("NITEM2");
		
		KeysDataModel keyDataModel = new KeysDataModel();
		Keys key = keyDataModel.getKeysByCkey(ckey);
		TagsDataModel tagDataModel = new TagsDataModel();
		// The key's cstr02 names the ntag of the Tags row whose cstr01 is the tag's class.
		Tags tag = tagDataModel.queryTagsByNtag(Long.valueOf(key.getCstr02()));
		List<StfItem> items = null;
		Object[] params = new Object[] {nrid, nbfmt, cdkey, ndim1, nitem1, nitem2};
		StfItemDataModel model = new StfItemDataModel(params);
		// An ndim1 of 0 means a non-product dimension.
		boolean isProduct = ndim1 == 0 ? false : true;
		logger.debug(this.tag, "isProduct:{} cstr01:{}", isProduct, tag.getCstr01());
		// Any class other than GROUPS, not only TIME, takes the StSumSel branch.
		if ("GROUPS".equals(tag.getCstr01())) {
			items = model.getChangedItem(true);			
		} else {
			StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
			Object[] timeParams = null;
			if (isProduct) {
				timeParams = new Object[] { nrid, nbfmt, ndim1, nitem1, nitem2 };
				items = stSumSelDataModel.productItem(timeParams);
			} else {
				timeParams = new Object[] { nrid, nbfmt, cdkey, nitem1, nitem2 };
				items = stSumSelDataModel.notProductItem(timeParams);
			}
			logger.debug(this.tag, "parm:{} item:{}", JSON.toJSONString(timeParams), JSON.toJSONString(items));
		}
		return items;
	}

	@Override
	public void begin() throws OffLineException {
		logger.info(tag, "Start TagFull task ==> [transactionId:{}, json:{}]", transactionId, json);
		super.begin();
	}

	@Override
	protected ConsumterTagDataModel tagDataModel() {
		// The return value of the super call is discarded. CDKEY TR gets (false, false) and every
		// other value gets (false, true).
		super.tagDataModel();
		// HARDCODE: cdkey为TR时使用不同的匹配参数
		if ("TR".equals(parameters.get("CDKEY"))) {
			return new ConsumterTagDataModel(false, false);
		}
		return new ConsumterTagDataModel(false, true);
	}

	@Override
	protected void insertCtgrpval(List<CustomerTag> customerTags) {
		super.insertCtgrpval(customerTags);
		// 接下来执行客群指标
		ctgrpval(customerTags);
	}

	@Override
	protected void addLog(StfItem item) {
		super.addLog(item);
		// Logged items carry flag G and the request's NDIM1 as npflg. A failure in logAndDelete is
		// logged rather than thrown.
		item.setCtflg("G");// 标记发全量
		item.setNpflg(parameters.getLong("NDIM1"));
		ISTFItem service = new STFItemService();
		try {
			service.logAndDelete(parameters.getLong("NRID", 0L), parameters.getLong("NBFMT", 0L), true,
					parameters.get("CDKEY"), item.getNpflg(), item.getNtag(), item.getNpcat(), item.getTmdd(),
					parameters.get("CKEY"), parameters.getLong("NDIM1", 0L));
		} catch (Exception e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
		}
	}

	@Override
	protected TagMatchBuilder newMatchBuilder(KPIBuilder kpi, Organizations org) {
		return new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), true);
	}
}
