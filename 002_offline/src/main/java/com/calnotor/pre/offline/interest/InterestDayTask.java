/*
 * Sends interest work items to AdapterRealtime. begin parses the request JSON into parameters. run
 * then reads NRID and NBFMT and loads the dimension definitions. For each dimension it loads the
 * fact items and sends one message per item under commandId, flushing once at the end. submit runs
 * a fresh instance per request, so each request has its own parameters and adapter.
 */
package com.calnotor.pre.offline.interest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.task.realtime.worker.AdapterRealtime;

import java.util.List;

public class InterestDayTask extends AbstractRunner implements ParameterKey {

    private static final Logger logger = LoggerFactory.getLogger(InterestDayTask.class);
    private static final String TAG = "DayTask-InterestDay";

    private Parameters parameters;

    private static final String commandId = "PRECONSINTST4F";
    
    /**
     * Set per dimension inside run and read while that dimension's items are sent.
     */
    protected boolean isProduct;
    
    /**
     * run calls adapter once per item and flush once after all dimensions.
     */
    private  AdapterRealtime adapterRl = new AdapterRealtime();

    public InterestDayTask() {

    }

    public InterestDayTask(String json, String transactionId) {
        super(json, transactionId);
    }

    @Override
    public String submit(String json, String transactionId) {
        logger.debug(TAG, "开始准备进行贴标全量定时服务...");
        String result = "";
        // Exceptions from start come back as a JSON error response instead of being thrown.
        try {
            InterestDayTask task = new InterestDayTask(json, transactionId);
            result = task.start();
        } catch (Exception e) {
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }
        return result;
    }

    @Override
    protected void run() throws OffLineException {

        Object nrid = getParameter("NRID");
        // If getParameter returns null, String.valueOf yields "null" and Long.valueOf throws
        // NumberFormatException.
        nrid = Long.valueOf(String.valueOf(nrid));
        Object nbfmt = getParameter("NBFMT");
        nbfmt = Long.valueOf(String.valueOf(nbfmt));
        ConsDimDefDataModel consDimDataModel = new ConsDimDefDataModel();
        long nctagtyp = 82112; //兴趣定时服务
        
        List<ConsDimDef> consDim = consDimDataModel.queryConsDimByNrid(Long.valueOf(nrid.toString()), 
        		Long.valueOf(nbfmt.toString()), nctagtyp);
        
        // 缺少维度数据不进行计算
        if (null == consDim) {
            logger.debug(TAG, "没有找到可以计算的维度信息");
            return;
        }
        logger.info("共查询nrid:{} {}条维度信息", nrid, consDim.size());
        
        Object[] params ;
        for (ConsDimDef dim : consDim) {
        	
        	// parameters is assigned only in begin, so run needs begin to have completed first.
        	params = new Object[]{ parameters.getLong("NRID"), dim.getNbfmt(),dim.getCdkey(), dim.getNdim1()};

            
            StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
            List<StfItem> items = null;
            isProduct = dim.getNdim1() != 0;

            // 商品事实项
            if (isProduct) {
                // Product items are queried by NRID, NBFMT and the dimension's ndim1, while
                // non-product items use cdkey; a missing NRID or NBFMT falls back to 0.
                params = new Object[]{parameters.getLong("NRID", 0L), parameters.getLong("NBFMT", 0L), dim.getNdim1()};
                items = stSumSelDataModel.productFItem(params);
                logger.debug(TAG, "parm:{} result cnt:{}", JSON.toJSONString(params), null == items ? 0 : items.size());

            } else { // 非商品事实项
                params = new Object[]{parameters.getLong("NRID", 0L), parameters.getLong("NBFMT", 0L), dim.getCdkey()};
                items = stSumSelDataModel.notProductFItem(params);
                logger.debug(TAG, "parm:{} result cnt:{}", JSON.toJSONString(params), null == items ? 0 : items.size());
            }
            
            // nitem1 and nitem2 are getNrpid and getNrpsid for a product dimension, and getNtag
            // and getNpcat otherwise.
            for ( StfItem it : items) {
            	JSONObject parameter = new JSONObject();
            	parameter.put("nrid",dim.getNrid());
            	parameter.put("nbfmt", dim.getNbfmt());
            	parameter.put("cdkey", dim.getCdkey());
            	parameter.put("ndim1", dim.getNdim1());
            	Long item1 = isProduct ? it.getNrpid() : it.getNtag();
            	parameter.put("nitem1", item1);
            	Long item2 = isProduct ? it.getNrpsid() : it.getNpcat();
            	parameter.put("nitem2", item2);
            	parameter.put("nseq", dim.getNseq());
            	// adapter realtime
                logger.debug(tag, "adapter realtime send. commandId:{}, parameter:{}", commandId,
                        parameter.toJSONString());
                adapterRl.adapter(commandId, parameter.toJSONString());
            	
            }
        }
        // Skipped when no dimensions are found, because of the early return.
        adapterRl.flush();
    }

    @Override
    public void begin() throws OffLineException {
        logger.debug("Started InterestDayTask task ==> [transactionId:{},json:{}]", transactionId, json);
        try {
            parameters = new Parameters(json);
        } catch (Exception e) {
            // Any parsing failure becomes InvlidParameterException with a fixed message, dropping
            // the cause.
            throw new InvlidParameterException("无效的参数json");
        }
    }

    @Override
    public void end() {
        logger.debug("兴趣度全量任务发送完毕...");
    }

    @Override
    public Object getParameter(String key) {
        // Returns null until begin has parsed the JSON.
        return parameters == null ? null : parameters.get(key);
    }
}
