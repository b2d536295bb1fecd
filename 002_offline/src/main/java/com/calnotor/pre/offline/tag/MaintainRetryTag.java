/*
 * Records recalculation runs of model tentative entries. insert stamps a new record with fixed
 * task, flag, status, zone and creation time before storing it. update marks a run finished and
 * saves the model; when a lookup afterwards returns 0, it closes the parent record nseq and writes
 * a log entry for it. Both DAOs are created per instance.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.offline.repository.ModelTentativeDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.sdk.recommend.dao.IModelTentative;
import com.calnotor.sdk.recommend.dao.IModelTentativeLog;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeDao;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeLogDao;
import com.google.common.collect.Maps;

import java.util.Map;

public class MaintainRetryTag implements ParameterKey{
	private IModelTentativeLog  modelTentativeLogDao = new ModelTentativeLogDao();
	protected final Logger logger  = LoggerFactory.getLogger(getClass());
	protected final String tag = this.getClass().getSimpleName();
	private IModelTentative modelTentativeDao  = new ModelTentativeDao();
	
	/**
	 * Overwrites whatever the caller set for user, flag, status, nsta, zone and tcrd, and mutates
	 * the passed model.
	 */
	public void insert(ModelTentative model) {
		model.setNusr(0L); //taskid
		model.setNmtenflg(2L);//重算
		model.setNmtensta(Constants.STATUS.CALC_NEW); //待处理
		model.setNsta(Constants.NSTA);
		model.setNtzn(Constants.NTZN.ZONE_8);
		model.setTcrd(DateUtils.getUnixTimeStamp());
		ModelTentativeDataModel mainTentative = new ModelTentativeDataModel();
		int insertVal = mainTentative.insert(model);
		logger.debug(tag, "modeltentative insert cnt:{}",insertVal);
	}
	
	/**
	 * 
	 * <p>Description:沉默保存方法</p>
	 * @param model
	 * @throws IllegalAccessException 
	 * @throws NoSuchFieldException 
	 * @throws IllegalArgumentException 
	 * @throws SecurityException 
	 */
	public void update(ModelTentative model, long nseq) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		int runEndTime = DateUtils.getUnixTimeStamp();
		// Holds only the end status and time for the nseq record; it is written only when the
		// lookup below returns 0.
		Map<String, Object> insertData  = Maps.newHashMap();
		
		insertData.put("nmtensta", Constants.STATUS.CALC_END);
		insertData.put("tmtend", runEndTime);
		model.setTmttime(DateUtils.getUnixTimeStamp());
		ModelTentativeDataModel mainTentative = new ModelTentativeDataModel();
		long res = mainTentative.save(model);
		logger.info(tag, "更新子状态条数:{}",res);
		
		// Set after save has returned, so it shapes the lookup; the caller's model is left with
		// CALC_NEW.
		model.setNmtensta(Constants.STATUS.CALC_NEW);
		Long val  = new ModelTentativeDataModel().getModelTentativeModel(model);
		logger.info(tag,"nseq:{}",val);
		// Compares by unboxing, so a null lookup result throws NullPointerException.
		if(val  == 0){
			modelTentativeDao.update(insertData, nseq);
			logger.info(tag, "重算完成. nseq:{}",nseq);
			modelTentativeLogDao.insert(nseq);
		}
	}

}
