/*
 * Base class for offline task runners. The constructor parses the JSON argument into Parameters,
 * and start() runs checkParameters, begin, run and end in that order, turning failures into a JSON
 * response string. Subclasses supply begin, run and end. submit builds a fresh instance of the
 * concrete subclass by reflection and calls start on it, so each subclass needs a public (String,
 * String) constructor. recordCrmLog collects member, plan and timing fields into a map and writes
 * them through the crmLog DAO.
 */
package com.calnotor.pre.offline.core;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.utils.exceptions.PreDBException;
import com.calnotor.sdk.recommend.dao.ICrmLog;
import com.calnotor.sdk.recommend.dao.impl.CrmLogDao;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 
 * 线下执行者抽象
 *
 */
public abstract class AbstractRunner implements TaskRunner {

    /**
     * <p>当前对象日记记录</p>
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * <p>当前类类名</p>
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * 记录crm自定义salelog
     */
    protected ICrmLog crmLog = new CrmLogDao();

    /**
     * <p>日志</p>
     */
    private static final Logger LOG = LoggerFactory.getLogger(AbstractRunner.class);

    /**
     * <p>TAG Offline</p>
     */
    private static final String TAG = "Offline";

    /**
     * <p>交易jobid</p>
     */
    protected String transactionId;

    /**
     * <p>json参数</p>
     */
    protected String json;

    /**
     * <p>线下参数</p>
     */
    protected Parameters parameters;

    /**
     * 构造函数
     */
    public AbstractRunner() {

    }

    /**
     * 构造函数
     * @param json 参数
     * @param transactionId 交易jobid
     */
    public AbstractRunner(String json, String transactionId) {
        // 记录交易jobid
        this.transactionId = transactionId;

        // 记录json参数
        this.json = json;

        // 加载参数
        try {
            // Any parse failure is caught here, so construction itself never fails on bad JSON.
            parameters = new Parameters(json);
        } catch (Exception e) {
            // A null value is the marker that checkParameters rejects and that getParameter treats
            // as "no parameters".
            parameters = null;
        }

    }

    /* (non-Javadoc)
     * @see com.calnotor.pre.offline.core.TaskRunner#start()
     */
    @Override
    public String start() {

        // 返回结果
        String response = "";

        // The order matters: parameters are validated before begin. end is reached only when begin
        // and run complete without throwing, so a failed run skips end.
        try {

            // 检查参数
            checkParameters();

            // 初始化
            begin();

            // 执行线下
            run();

            // 释放参数
            end();

        } catch (PreDBException e) {

            // 严格错误异常不转换为自定义异常
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);

            // Unlike the other failures, a PreDBException is passed on to the caller instead of
            // being turned into a response string.
            throw e;

        } catch (OffLineException e) {

            // OffLineException and its subclasses are already in the shape TaskResponse expects,
            // so they are converted directly.
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);

            // The error becomes a TaskResponse, and its JSON text is what start returns.
            response = TaskResponse.transform(e).toJSONString();

        } catch (Exception e) {

            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);

            // Any other exception, including the reflective ones that run declares, is first
            // wrapped in OffLineException so every error response has the same shape.
            response = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }

        // On success response stays the empty string, so the log shows an empty result.
        LOG.info(TAG, "本次执行结果 ==> [{}]", response == null ? "" : JSON.toJSONString(response));

        // The empty string means success. A non-empty value is the JSON of an error response.
        return response;
    }

    /**
     * <p>任务平台入口：以新的执行者执行本次任务</p>
     * @param json 参数
     * @param transactionId 交易jobid
     * @return start() 的结果
     */
    public String submit(String json, String transactionId) {
        try {
            // A new runner is created for each submission, so parameters and whatever begin sets
            // up are never shared between calls. getConstructor finds only a public (String,
            // String) constructor.
            return getClass().getConstructor(String.class, String.class).newInstance(json, transactionId).start();
        } catch (ReflectiveOperationException e) {
            // A missing constructor, a failed instantiation or a throwing constructor is reported
            // as an error response instead of an exception.
            return TaskResponse.transform(new OffLineException(e)).toJSONString();
        }
    }

    /**
     * <p>读取参数</p>
     */
    public Object getParameter(String key) {
        // Returns null when the JSON failed to load, instead of throwing.
        return parameters == null ? null : parameters.get(key);
    }

    /**
     * <p>线下执行计算</p>
     * @throws IllegalAccessException 
     * @throws NoSuchFieldException 
     * @throws IllegalArgumentException 
     * @throws SecurityException 
     * @throws OffLineException 
     */
    protected abstract void run() throws OffLineException, SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException;

    /* (non-Javadoc)
     * @see com.calnotor.pre.offline.core.TaskRunner#begin()
     */
    @Override
    public abstract void begin() throws OffLineException;

    /**
     * 检查参数
     */
    protected void checkParameters() throws InvlidParameterException {

        // parameters is null when the constructor's parse failed or when the no-argument
        // constructor was used.
        if (parameters == null) {

            throw new InvlidParameterException("无效的参数json");

        }

    }

    /* (non-Javadoc)
     * @see com.calnotor.pre.offline.core.TaskRunner#end()
     */
    @Override
    public abstract void end();
    
    /**
     * 记录crmlog
     * @param nrid  会员ID
     * @param nbfmt 会员优惠计划
     * @param cstcls 会员方案内容
     * @param ckey1 预留1
     * @param ckey2 预留2
     * @param ckey3 预留3
     * @param ckey4 预留4
     * @param ckey5 预留5
     * @param dcst 记录完成时间
     * @param startTime 执行开始时间
     * @param endTime 执行结束时间
     */
    protected void recordCrmLog(
        long nrid, long nbfmt, String cstcls,
        String ckey1, String ckey2, String ckey3, String ckey4, String ckey5,
        int dcst, long startTime, long endTime
    ) {
        
        // A failure while building or inserting the record is only logged, so CRM logging never
        // aborts the task.
        try {
            Map<String, Object> data = Maps.newHashMap();
            data.put("nrid", nrid);
            data.put("nbfmt", nbfmt);
            data.put("cstcls", cstcls);
            data.put("ckey1", ckey1);
            data.put("ckey2", ckey2);
            data.put("ckey3", ckey3);
            data.put("ckey4", ckey4);
            data.put("ckey5", ckey5);
            // tcrd is the record's creation time, taken from the current Unix timestamp.
            data.put("tcrd", DateUtils.getUnixTimeStamp());
            data.put("dcst", dcst);
            // startTime / 1000 is long division, which already drops the remainder; Math.floor
            // only turns it into a double. For example, 1500 becomes 1 and is stored as 1.0.
            data.put("dstart", Math.floor(startTime / 1000));
            data.put("dend", Math.floor(endTime / 1000));
            data.put("nsta", Constants.NSTA);
            // nselqty is the elapsed whole seconds. For a start of 1000 and an end of 3500, 2500 /
            // 1000 gives 2, stored as 2.0.
            data.put("nselqty", Math.floor((endTime - startTime) / 1000));
            crmLog.add(data);
            logger.debug(tag, "insert into crmlog data:{}", data);
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
    }
}
