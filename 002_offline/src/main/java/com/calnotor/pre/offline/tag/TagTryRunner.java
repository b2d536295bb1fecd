/*
 * Trial-run variant of the tag runner: submit builds a fresh runner per request and calls start,
 * and any failure becomes a JSON error response instead of an exception. It adds one required
 * parameter, NSEQ, and uses it as the row key when it updates the trial table through the two
 * DAOs. runStart records the start timestamp and sets the in-progress status, and maintainTryTable
 * later records the end status, end time and elapsed time and inserts a log row. Output keys and
 * fields get trial-specific formats, and the data model depends on whether CDKEY is exactly TR.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.IModelTentative;
import com.calnotor.sdk.recommend.dao.IModelTentativeLog;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeDao;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeLogDao;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 标签试跑任务
 *
 */
public class TagTryRunner extends BaseTagRunner {

	/**
	 * Each runner instance creates its own DAO objects, so the instance built inside submit uses
	 * separate ones from the instance that called it.
	 */
	private IModelTentative modelTentativeDao = new ModelTentativeDao();
	
	private IModelTentativeLog modelTentativeLogDao = new ModelTentativeLogDao();
	/**
	 * 默认无参构造函数请勿删除.
	 */
	public TagTryRunner() {
		
	}
	/**
	 * 构造函数
	 * 
	 * @param json
	 *            请求参数
	 * @param transactionId
	 *            事务ID
	 */
	public TagTryRunner(String json, String transactionId) {
		super(json, transactionId);
	}
	/**
	 * 提交试跑任务
	 *
	 * @param json
	 *            请求数据
	 * @param transactionId
	 *            事务ID
	 * @return 响应JSON字符串
	 */
	public String submit(String json, String transactionId) {
		String result = "";
		try {
			// 实例化类
			TagTryRunner task = new TagTryRunner(json, transactionId);
			// 开始执行
			result = task.start();
		} catch (Exception e) {
			// The constructor call sits inside the try as well, so failures while building the
			// runner and while running it both come back as JSON and submit never throws.
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}
	/**
	 * 覆写需要检查的参数项, 额外要求 NSEQ
	 * 
	 * @throws InvlidParameterException
	 *             参数错误异常
	 */
	@Override
	protected void checkParameters() throws InvlidParameterException {
		super.checkParameters();
		// A missing NSEQ reads as the default empty string, so absent and empty values both fail
		// here after the base checks have passed.
		String nseq =parameters.get("NSEQ", "");
		if(StringUtil.isEmpty(nseq)) {
			throw new InvlidParameterException("Invlid Parameter NSEQ.");
		}
	}
	
	@Override
	protected ConsumterTagDataModel tagDataModel() {
		 // The base model is built and then discarded; only the branch below decides what is
		 // returned.
		 super.tagDataModel();
		 // Exact, case-sensitive match: a null or lowercase CDKEY falls to the else branch,
		 // because "TR".equals(null) is false.
		 if ("TR".equals(parameters.get("CDKEY"))) {
			 logger.debug(tag, "CDKEY=tr ,tryRunner = true, writer item = fasle ");
			 return new ConsumterTagDataModel(true, false);
		 } else {
			 logger.debug(tag, "CDKEY=tr ,tryRunner = true, writer item = true ");
			 return new ConsumterTagDataModel(true, true);
		 }
	}
	/**
	 * "field": "item.<itemValue>.<nseq>.<ckey>",
	 */
	@Override
	protected String getField(String itemValue, String ckey, long nseq) {
		// Example: itemValue "A", nseq 5 and ckey "K" give "item.A.5.K".
		return String.format("%s.%s.%d.%s", "item", itemValue, nseq, ckey);
	}

	/**
	 * "key": "tag.try.<nrid>.<nbfmt>",
	 */
	@Override
	protected String getKey(long nrid, long nbfmt) {
		// Example: nrid 3 and nbfmt 7 give "tag.try.3.7".
		return String.format("%s.%s.%d.%d", "tag", "try", nrid, nbfmt);
	}
	
	/**
	 * 更新试跑任务维护表
	 * 
	 * @throws IllegalArgumentException 
	 * @throws SecurityException 
	 * @throws NoSuchFieldException 
	 * @throws IllegalAccessException 
	 */
	@Override
	protected void maintainTryTable() throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		super.maintainTryTable();
		long nseq = parameters.getLong("NSEQ");
		int runEndTime = DateUtils.getUnixTimeStamp();
		// Elapsed time is the difference of the two timestamps, e.g. start 1000 and end 1060 give
		// 60. It is only meaningful if runStart set runStartTime earlier on this same instance.
		int runningTime = runEndTime - runStartTime;
		Map<String,Object> insertData = Maps.newHashMap();
		insertData.put("nmtensta", Constants.STATUS.CALC_END);
		insertData.put("tmtend", runEndTime);
		insertData.put("tmttime", runningTime);
		// The status row is updated first, then a log row is inserted for the same NSEQ; an
		// exception from either call propagates to the caller.
		modelTentativeDao.update(insertData,nseq);
		modelTentativeLogDao.insert(nseq);
	}
	

	@Override
	protected void runStart() {
		super.runStart();
		long nseq = parameters.getLong("NSEQ");
		// The start time is taken before the update, so it is recorded even when the status update
		// fails and is only logged.
		runStartTime = DateUtils.getUnixTimeStamp();
		try {
			Map<String,Object> insertData = Maps.newHashMap();
			insertData.put("nmtensta", Constants.STATUS.CALC_IN);
			insertData.put("tmtstart", runStartTime);
			// 修改状态 运行中
			modelTentativeDao.update(insertData,nseq);
		} catch (Exception e) {
			logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
		}
	}
}
