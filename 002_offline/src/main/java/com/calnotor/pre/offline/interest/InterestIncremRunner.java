/*
 * Prepares the InterestRunner calculation with isfull set to the PreTag.IncremCalc code. submit
 * builds a fresh instance per request, so no parameters are shared between requests.
 */
package com.calnotor.pre.offline.interest;

import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;

/**
 * 客户兴趣度结果计算，增量
 *
 *
 */
public class InterestIncremRunner extends InterestRunner {

    private static final Logger logger = LoggerFactory.getLogger(InterestIncremRunner.class);

    public InterestIncremRunner() {
    }

    public InterestIncremRunner(String json, String transactionId) {
        super(json, transactionId);
    }

    @Override
    public String submit(String json, String transactionId) {
        String result = "";
        InterestIncremRunner task = new InterestIncremRunner(json, transactionId);
        // Returns what start returns, or a JSON error response; end runs either way.
        try {
            result = task.start();
        } catch (Exception e) {
            // The original exception is wrapped as the cause of an OffLineException before
            // TaskResponse turns it into JSON.
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        } finally {
            task.end();
        }
        return result;
    }

    @Override
    public void begin() throws OffLineException {
        logger.debug("Started InterestIncremTask task ==> [transactionId:{},json:{}]", transactionId, json);
        try {
            // The helper InterestRunner gets the same json, and its begin runs before isfull is
            // set on this instance's parameters. Any failure here, including a missing parameters
            // object, becomes InvlidParameterException with a fixed message.
            InterestRunner task = new InterestRunner(json, transactionId);
            task.begin();
            parameters.set("isfull", String.valueOf(PreTag.IncremCalc.getCode()));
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
