/*
 * Rebuilds the interest sub-state rows for one key and re-sends an interest calculation command
 * for each matching item. begin() parses the JSON into the shared parameters field, which run()
 * and getModelTentative() both read, so begin() must have run before either of them. run() picks
 * the product or non-product item query from NDIM1, looks up a resource id by CDKEY, deletes the
 * existing sub-state rows once, and then, for each item, sends a JSON payload through
 * TaskUtil.call and inserts a new sub-state row. submit() runs start() on a fresh instance and
 * turns most failures into a JSON response.
 */
package com.calnotor.pre.offline.interest;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.offline.repository.ModelTentativeDataModel;
import com.calnotor.pre.offline.tag.MaintainRetryTag;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.task.TaskUtil;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.utils.exceptions.PreDBException;
import com.calnotor.pre.tools.id.IDBuilder;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: InterestRetryDayTask
 * @Description: 兴趣度日计算定重发任务
 *
 */
public class InterestRetryDayTask extends AbstractRunner implements ParameterKey{
	
	private static final Logger logger = LoggerFactory.getLogger(InterestRetryDayTask.class);
	
	private static final String TAG = "DayTask-InterestDay";
	
	/**
	 * Command id passed to TaskUtil.call for every item in run().
	 */
	private static final String commandId = "PRECONSINTST4R";
	
	/** 查询资源号SQL */
	private static final String RESSQL = "select ccode from %s.keys where ckey=?";
	
	/**
	 * 重发标记
	 */
	private static final int flag=2;
	
	/**
	 * 是否是产品事件
	 */
	protected boolean isProduct;
	
	/**
	 * Lets a caller get an instance just to call submit(), which builds its own instance from the
	 * json.
	 */
	public InterestRetryDayTask() {}
	
	public InterestRetryDayTask(String json,String transactionId) {
		super(json, transactionId);
	}
	
	/**
	 * Starts a fresh instance built from the given json, so this instance's own parameters are
	 * never used. A PreDBException is logged and rethrown; any other failure is returned as a JSON
	 * error response, and success returns an empty string.
	 */
	public String submit(String json,String transactionId)
	{
		logger.debug(TAG,"开始准备进行贴标全量定时服务...");
		String result="";
		try{
			InterestRetryDayTask task = new InterestRetryDayTask(json,transactionId);
			result = task.start();
		}catch(PreDBException e)
		{
			logger.error(TAG, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		}catch(Exception e)
		{
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}
	
	/**
	 * Runs after begin() has filled parameters; any exception from a query or a call aborts the
	 * loop with no rollback.
	 */
	protected void run() throws OffLineException {
		Object nrid = getParameter("NRID");
		// A missing NRID becomes the string "null", so Long.valueOf throws NumberFormatException
		// here before any query runs.
		nrid = Long.valueOf(String.valueOf(nrid));
		Object[] params={parameters.getLong("NRID"),parameters.getLong("NBFMT"),parameters.get("CDKEY"),parameters.getLong("NDIM1")};
		StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
		List<StfItem> items = null;
		// Any non-zero NDIM1 selects the product path: NDIM1=0 queries by CDKEY, while NDIM1=5
		// queries by NDIM1 and leaves CDKEY out.
		this.isProduct = parameters.getLong("NDIM1")==0?false:true;
		if(this.isProduct){
			params = new Object[]{parameters.getLong("NRID", 0),parameters.getLong("NBFMT",0),parameters.getLong("NDIM1")};
			logger.info("当前ITEM查找参数信息{}",JSON.toJSONString(params));
			items = stSumSelDataModel.productFItem(params);
		}else{
			params = new Object[]{parameters.getLong("NRID", 0),parameters.getLong("NBFMT",0),parameters.get("CDKEY")};
			logger.info("当前ITEM查找参数信息{}",JSON.toJSONString(params));
			items = stSumSelDataModel.notProductFItem(params);
		}
		logger.info(TAG, "共查询到{}条ITEM信息",items.size());
		long resId = 0L;
		// The schema name is formatted in, so the statement reads "select ccode from SOCRMMDM.keys
		// where ckey=?" with CDKEY bound as its single argument.
		List<Map<String, Object>> resResult = SqlRunner.query("SOCRMHB", String.format(RESSQL, "SOCRMMDM"),
				new Object[]{parameters.get("CDKEY")});
		logger.info(TAG, "共查询到{}条资源信息",resResult.size());
		// With no rows, resId stays 0 and is still sent. Otherwise the first entry the first row's
		// map yields is parsed, and a null value there throws NullPointerException.
		if(null != resResult && resResult.size()>0){
			// 只取第一行的第一列作为资源ID
			Iterator<Map.Entry<String,Object>> iterator=resResult.get(0).entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<String,Object> entry = iterator.next();
				resId =  Long.valueOf(entry.getValue().toString());
			}
		}
		
		/**
		 * 根据子状态删除
		 */
		params = new Object[]{Constants.MODELTYP.INTST,parameters.get("CDKEY"),parameters.getLong("NDIM1",0),parameters.get("CKEY"),flag};
		ModelTentativeDataModel modelTentativeDataModel = new ModelTentativeDataModel();
		int val = modelTentativeDataModel.delete(params);
		logger.info(TAG, "删除子状态:{}条", val);
		// An empty item list still performs the delete above but sends nothing and inserts
		// nothing.
		for (StfItem it : items) {
			Map<String,Object> para=Maps.newHashMap();
			Map<String,Object> parameter = Maps.newHashMap();
			parameter.put("nrid", parameters.getLong("NRID"));
			parameter.put("nbfmt", parameters.getLong("NBFMT"));
			parameter.put("cdkey", parameters.get("CDKEY"));
			parameter.put("ndim1", parameters.getLong("NDIM1"));
			// Product items fill nitem1/nitem2 from rpid/rpsid, and other items from tag/category.
			// getModelTentative() reads these same two keys.
			if(this.isProduct){
				parameter.put("nitem1", it.getNrpid());
				parameter.put("nitem2", it.getNrpsid());
			}else{
				
				parameter.put("nitem1", it.getNtag());
				parameter.put("nitem2", it.getNpcat());
			}
			parameter.put("nseq", parameters.getLong("NSEQ"));
			parameter.put("ckey", parameters.get("CKEY"));
			
			para.put("jobResId", resId);	// 资源ID
			para.put("step0", parameter);	
			// Payload shape:
			// {"jobResId":resId,"step0":{nrid,nbfmt,cdkey,ndim1,nitem1,nitem2,nseq,ckey}}.
			String json = JSON.toJSONString(para);
			logger.info(TAG, "Intst Task Dirver ==> [{}]", json);
			// The command is sent before the sub-state insert. If the call throws, that item gets
			// no row, and items already processed keep theirs.
			TaskUtil.call(commandId, json);
			/**
			 * 插入子状态
			 */
			ModelTentative model = getModelTentative(parameter);
			MaintainRetryTag maintainRetryTag = new MaintainRetryTag();
			maintainRetryTag.insert(model);
		}
	}
	/**
	 * A PreDBException is logged and rethrown unchanged. Any other parse failure becomes
	 * InvlidParameterException, so bad JSON never reaches run().
	 */
	@Override
	public void begin() throws OffLineException {
		logger.debug("Started InterestDayTask task ==> [transactionId:{},json:{}]",transactionId,json);
		try{
			parameters=new Parameters(json);
		}catch(PreDBException e)
		{
			logger.error(TAG, ExceptionHelper.FormatStackTrace(e), e);
			throw e;
		}catch(Exception e)
		{
			throw new InvlidParameterException("无效的参数json");
		}
	}
	@Override
	public void end() 
	{
		logger.debug("兴趣度全量任务发送完毕...");
	}
	/**
	 * Returns null instead of throwing when begin() has not set parameters yet.
	 */
	public Object getParameter(String key) {
		return parameters==null?null:parameters.get(key);
	}
	/**
	 * 初始化子状态model
	 * @param parameter
	 * @return
	 */
	private ModelTentative getModelTentative(Map<String,Object> parameter){
		ModelTentative model = new ModelTentative();
		long nrid = parameters.getLong("NRID");
		// A new sequence is generated for each row from one counter shared by all retailers. The
		// caller's NSEQ is kept separately inside cext.
		model.setNseq(new IDBuilder().generateId("MODELNSEQ", "NSEQ"));
		model.setNmodeltyp(Constants.MODELTYP.INTST);
		model.setNrid(nrid);
		model.setNbfmt(parameters.getLong("NBFMT"));
		model.setCdkey(parameters.get("CDKEY"));
		model.setNdim1(parameters.getLong("NDIM1"));
		// nitem1/nitem2 are stored as Long in run(), and ConvertHelper.parseLong turns them into
		// the model's numeric fields.
		model.setNitem1(ConvertHelper.parseLong(parameter.get("nitem1")));
		model.setCkey(parameters.get("CKEY"));
		model.setNitem2(ConvertHelper.parseLong(parameter.get("nitem2")));
		// cext carries the caller's NSEQ as JSON, for example {"nseq":7}, because the nseq column
		// gets the generated id.
		Map<String,Object> val = new HashMap<String,Object>();
		val.put("nseq", parameters.getLong("NSEQ"));
		model.setCext(JSON.toJSONString(val));
		return model;
	}
	
}
