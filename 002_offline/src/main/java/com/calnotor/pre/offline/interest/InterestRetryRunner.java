/*
 * Retry variant of InterestRunner that marks its parameters with the ModelCalc code under
 * "isfull". submit() runs a fresh instance and calls end() on it in every case. begin() does not
 * parse the JSON itself; it only writes into parameters, so that field must already exist when
 * begin() runs.
 */
package com.calnotor.pre.offline.interest;

import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

/**
 * 定时重发任务
 */
public class InterestRetryRunner extends InterestRunner{
	private static final Logger logger = LoggerFactory.getLogger(InterestIncremRunner.class);
	
	/**
	 * Lets a caller get an instance just to call submit().
	 */
	public InterestRetryRunner(){}
	
	public InterestRetryRunner(String json,String transactionId) {
		super(json,transactionId);
	}
	
	/**
	 * Runs on a new instance and always calls end() on it, even when start() fails. Returns what
	 * start() returns, or a JSON error response.
	 */
	public String submit(String json,String transactionId)
	{
		String result="";
		
		// The instance is built outside the try, so a constructor exception propagates instead of
		// becoming a JSON error.
		InterestRetryRunner task = new InterestRetryRunner(json,transactionId);
		try{
			result = task.start();
		}catch(Exception e)
		{
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		finally{
			task.end();
		}
		return result;
	}

	/**
	 * 初始化方法
	 */
	@Override
	public void begin() throws OffLineException {
		logger.debug("Started InterestRetryTask task ==> [transactionId:{},json:{}]",transactionId,json);
		try{
			parameters.set("isfull", String.valueOf(PreTag.ModelCalc.getCode()));
		}catch(Exception e){
			logger.error(this.tag, ExceptionHelper.FormatStackTrace(e), e);
			throw new InvlidParameterException("无效的参数json");
		}
		
	}

	/**
	 * Null-safe lookup: returns null before parameters exists.
	 */
	public Object getParameter(String key) {
		return parameters==null?null:parameters.get(key);
	}

}
