/*
 * Trial-calculation variant of InterestRunner that marks its parameters with the TryCalc code
 * under "isfull". submit() runs a fresh instance, returns start()'s result or a JSON error, and
 * always calls end(). begin() first runs InterestRunner's own begin() on a separate instance and
 * then writes the flag into this instance's parameters.
 */
package com.calnotor.pre.offline.interest;

import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;

/**
 * 
 * @ClassName: InterestTryRunner
 * @Description: (试算)兴趣度计算
 *
 */
public class InterestTryRunner extends InterestRunner{
	private static final Logger logger = LoggerFactory.getLogger(InterestTryRunner.class);
	
	public InterestTryRunner(){}
	
	public InterestTryRunner(String json,String transactionId) {
		super(json,transactionId);
	}
	
	public String submit(String json,String transactionId)
	{
		String result="";
		
		// Built outside the try, so a constructor exception is not turned into a JSON error.
		InterestTryRunner task = new InterestTryRunner(json,transactionId);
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
	
	@Override
	public void begin() throws OffLineException {
		logger.debug("Started InterestTryTask task ==> [transactionId:{},json:{}]",transactionId,json);
		try{
			// This separate instance only runs begin() on the same json and is then dropped; it
			// does not fill this instance's parameters.
			InterestRunner task = new InterestRunner(json,transactionId);
			task.begin();
			parameters.set("isfull", String.valueOf(PreTag.TryCalc.getCode()));
		}catch(Exception e){
			throw new InvlidParameterException("无效的参数json");
		}
		
	}

	public Object getParameter(String key) {
		return parameters==null?null:parameters.get(key);
	}
}
