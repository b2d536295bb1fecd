/*
 * Prepares the InterestRunner calculation with isfull set to the PreTag.FullCalc code. submit runs
 * a fresh instance per request and returns the result string. This class differs from the
 * incremental runner only in that code and in printing the stack trace on failure.
 */
package com.calnotor.pre.offline.interest;

import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;

/**
 * 客户兴趣度结果计算，全量
 * 
 * 
 */
public class InterestFullRunner extends InterestRunner implements ParameterKey {

    private static final Logger logger = LoggerFactory.getLogger(InterestFullRunner.class);


    public InterestFullRunner() {

    }

    public InterestFullRunner(String json, String transactionId) {
        super(json, transactionId);
    }

    @Override
    public String submit(String json, String transactionId) {
        String result = "";
        InterestFullRunner task = new InterestFullRunner(json, transactionId);
        // Returns what start returns, or a JSON error response; end still runs in finally.
        try {
            result = task.start();
        } catch (Exception e) {
        	e.printStackTrace();
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        } finally {
            task.end();
        }
        return result;
    }

    @Override
    public void begin() throws OffLineException {
        logger.debug("Started InterestFullTask task ==> [transactionId:{},json:{}]", transactionId, json);
        try {
            // The helper InterestRunner gets the same json, and its begin runs before isfull is
            // set on this instance's parameters. Any exception in these steps becomes
            // InvlidParameterException with a fixed message and no cause.
            InterestRunner task = new InterestRunner(json, transactionId);
            task.begin();
            parameters.set("isfull", String.valueOf(PreTag.FullCalc.getCode()));
        } catch (Exception e) {
            throw new InvlidParameterException("无效的参数json");
        }
    }
    @Override
    public Object getParameter(String key) {
        // Returns null while parameters is unset.
        return parameters == null ? null : parameters.get(key);
    }

}
