/*
 * Schedules the daily customer-similarity run. begin builds the parameters from two configured
 * values instead of the caller's JSON. run then loads the organizations for that nrid and nbfmt
 * and looks each one up in ConsRpIntstDao. For every organization with at least one row there, it
 * queues a PRECONSSIMI order carrying nrid and the organization's noid as nconsmark. Orders go to
 * this instance's AdapterRealtime one at a time and are flushed once after the loop, so begin must
 * have set parameters before run reads them.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.impl.ConsRpIntstDao;
import com.calnotor.task.realtime.worker.AdapterRealtime;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CustomerSimilarityDayTask extends AbstractRunner implements ParameterKey {

    private static final Logger log = LoggerFactory.getLogger(CustomerSimilarityDayTask.class);

    private static final String TAG = "DayTask-CustomerSimilarity";
    private static final String commandId = "PRECONSSIMI";
    private AdapterRealtime adapterRl = new AdapterRealtime();

    public CustomerSimilarityDayTask() {
    }

    public CustomerSimilarityDayTask(String json, String transactionId) {
        super(json, transactionId);
    }

    /**
     * Each call runs on a new instance, so this object's state is not used. Any exception comes
     * back as the JSON of a TaskResponse instead of being thrown.
     */
    public String submit(String json, String transactionId) {
        String result = "";
        try {
            CustomerSimilarityDayTask task = new CustomerSimilarityDayTask(json, transactionId);
            result = task.start();
        } catch (Exception e) {
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }

        return result;
    }

    @Override
    protected void run() throws OffLineException {
        long nrid = parameters.getLong("NRID");
        long nbfmt = parameters.getLong("NBFMT");
        OrganizationsDataModel orgDataModel = new OrganizationsDataModel(new Object[] {nrid, nbfmt});
        List<Organizations> orgs = orgDataModel.search();

        ConsRpIntstDao dao = new ConsRpIntstDao();
        // The existence check below uses each organization's own nbfmt, while the search above
        // used the configured one.
        for (Organizations org : orgs) {
            Map<String, Object> where = Maps.newHashMap();
            where.put("nrid", nrid);
            where.put("nbfmt", org.getNbfmt());
            where.put("nconsmark", org.getNoid());
            // A row limit of 1 is enough because only existence matters. When the lookup itself
            // throws, the error is logged and execution falls through, so the order is still sent.
            try {
                List<Map<String, Object>> res = dao.searchLimit(where, 1);
                if (null == res || res.isEmpty()) {
                    logger.info(tag, "nrid:{},nconsmark:{} ,dont deliver task order", nrid, org.getNoid());
                    continue;
                }
            } catch (Exception e) {
                logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
            }
            JSONObject parameter = new JSONObject();
            parameter.put("nrid", nrid);
            parameter.put("nconsmark", org.getNoid());
            logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}", commandId, parameter.toJSONString());
            adapterRl.adapter(commandId, parameter.toJSONString());
        }
        // Runs once after every organization has been handled, even when the list is empty.
        adapterRl.flush();
    }

    @Override
    public void begin() throws OffLineException {
        log.info(TAG, "开始准备进行顾客相似度定时服务...");
        try {
            // With nrid 1 and nbfmt 2 this yields {"nrid":1,"nbfmt":2}. This replaces whatever
            // JSON the constructor received.
            String format = "{\"nrid\":%s,\"nbfmt\":%s}";
            long nrid = ConfigurationHandler.getInteger("customersimi.daytask.nrid");
            long nbfmt = ConfigurationHandler.getInteger("customersimi.daytask.nbfmt");
            this.json = String.format(format, nrid, nbfmt);
            this.parameters = new Parameters(json);
        } catch (IOException e) {
            throw new InvlidParameterException("Json parameter parsing error!");
        }
    }

    @Override
    public void end() {
        log.info(TAG, "结束顾客相似度定时服务...");
    }
}
