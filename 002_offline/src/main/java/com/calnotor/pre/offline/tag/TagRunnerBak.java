/*
 * Runs one customer tagging job from a JSON parameter string: begin() parses the parameters and
 * records the start time, checkParams() validates them, run() computes and stores tags, and end()
 * writes an execution log row with the timing. Each of the four submit methods builds a fresh
 * runner, sets the calculation mode where it needs one, and returns an empty string on success or
 * an error text. run() loads the dimension, tag model and algorithm definitions. Then, for each
 * item and each organization, it builds the customer list, fetches their sales, scores KPIs,
 * matches tags and inserts them in pages. The parameters field and the isProduct flag are shared
 * state that begin() must fill before any other step.
 */
package com.calnotor.pre.offline.tag;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.PreTag;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineBusinessException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.CctLog;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.CtGrpVal;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.CctLogDataModel;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.CtGrpValDataModel;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleDataModel;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsDimTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.ConsumterTagDataModel;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.task.TaskUtil;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances carry per-run state, so no submit method runs a job on the receiving instance; each
 * one creates its own runner instead.
 */
public class TagRunnerBak extends AbstractRunner implements ParameterKey{
    private static final Logger log = LoggerFactory
            .getLogger(TagRunnerBak.class);
    /**
     * Stays null until begin() parses the JSON; trySubmit checks it for null before calling end(),
     * and checkParams, run and the helpers read all their inputs from it.
     */
    private Parameters parameters = null;
    /**
     * Set by begin(): true when NDIM1 is nonzero. It selects the sales data model, the sales query
     * arguments in the full GROUPS/CONS block, and the item source in the TIME block.
     */
    private boolean isProduct;
    /**
     * The %s is filled with a schema name through String.format and the single ? is bound to a
     * key; because only ccode is selected, the first entry of the first row is the resource id.
     */
    private static final String RESSQL = "select ccode from %s.keys where ckey=?";
    /**
     * Log tag passed as the first argument to most log calls in run().
     */
    private static final String TAG = "Offline-TagTask";
    /**
     * Epoch milliseconds set by begin(); together with endTime it gives the duration that
     * buildCctLog stores.
     */
    private long startTime = 0;
    /**
     * Set by end() just before the log row is built; it stays 0 until then.
     */
    private long endTime = 0;

    /**
     * Builds no parameters; the submit methods can still be called on such an instance because
     * each constructs its own runner with the two-argument constructor.
     */
    public TagRunnerBak(){

    }

    /**
     * 当前模型标签计算
     *
     * @param json          参数
     * @param transactionId 全局ID
     */
    public TagRunnerBak(String json, String transactionId) {
        // The JSON is only handed to the base class here and is parsed later by begin(), so a
        // malformed string fails there, not in the constructor.
        super(json, transactionId);
    }

    /**
     * 试算模型标签计算
     *
     * @param json          参数
     * @param transactionId 全局ID
     * @return 执行结果
     */
    public String trySubmit(String json, String transactionId) {

        // The try-run happens on a new instance, not on this one. Because end() sits in finally,
        // the execution log is written even when the run fails. If the json cannot be parsed there
        // is nothing to log, and the error text is returned.
        TagRunnerBak task = new TagRunnerBak(json, transactionId);
        // Order matters: begin() must come first because it creates parameters, then the mode is
        // set, and only after that are the parameters checked.
        try {
            task.begin();
            //标记成试算模式
            task.parameters.set("isfull", String.valueOf(PreTag.TryCalc.getCode()));
            //检查参数
            task.checkParams();

            task.run();
            // An empty string is the success result shared by all four submit methods.
            return "";

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including invalid parameters, comes back as text made of the
            // execution-error prefix plus the exception message; nothing is rethrown to the
            // caller.
            return "执行异常" + e.getMessage();
        } finally {
            if (task.parameters != null) {
                task.end();
            }
        }
    }

    /**
     * 增量程序提交
     *
     * @param json          参数
     * @param transactionId 全局ID
     */
    public String incremSubmit(String json, String transactionId) {

        // Incremental entry point, following the same begin, mode, check and run sequence as
        // trySubmit but with the incremental code. end() is called only after run() returns
        // normally, so a failed incremental run writes no execution log row.
        try {
            TagRunnerBak runner = new TagRunnerBak(json, transactionId);
            runner.begin();
            //标记成增量模式
            runner.parameters.set("isfull", String.valueOf(PreTag.IncremCalc.getCode()));
            //检查参数
            runner.checkParams();

            // With the incremental code, run() treats CONS, TIME and GROUPS algorithms alike and
            // also sends an interest task for each item and organization that produced customers.
            runner.run();
            runner.end();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "执行异常" + e.getMessage();
        }
    }

    //模型标签计算
    public String modelSubmit(String json, String transactionId) {

        // Sets no mode, so the ISFULL value must come from the caller's JSON; checkParams rejects
        // a missing or negative one, and run() acts only on the incremental or full code. As in
        // incremSubmit, end() runs only on success.
        try {
            TagRunnerBak runner = new TagRunnerBak(json, transactionId);
            runner.begin();
            //检查参数
            runner.checkParams();

            runner.run();
            runner.end();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "执行异常" + e.getMessage();
        }
    }

    /**
     * 全量程序提交
     *
     * @param json          参数
     * @param transactionId 全局ID
     */
    public String fullSubmit(String json, String transactionId) {

        // Full entry point. Unlike the others, it returns an OffLineException as the JSON form
        // built by TaskResponse.transform, while any other exception still yields the plain error
        // text.
        try {
            TagRunnerBak runner = new TagRunnerBak(json, transactionId);
            runner.begin();
            //标记成全量模式
            runner.parameters.set("isfull", String.valueOf(PreTag.FullCalc.getCode()));
            //检查参数
            runner.checkParams();

            runner.run();
            runner.end();
            return "";
        } catch (OffLineException e) {
            e.printStackTrace();
            return TaskResponse.transform(e).toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return "执行异常" + e.getMessage();
        }
    }

    /**
     * Executes the tagging job for the mode in ISFULL; parameters and isProduct must already be
     * set by begin(). If the dimension, tag model or algorithm definition is missing, a business
     * exception stops the run before any tag is written.
     */
    @Override
    protected void run() throws OffLineException {

        log.info(TAG, "顾客贴标计算开始...");
        log.info(TAG, "当前为商品信息{}", isProduct);

        //1、查询当前维度（小、中、大）信息
        Object[] params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), parameters.get("CDKEY", ""), parameters.getLong("NDIM1", 0)};
        // Loads the dimension definition from NRID, NBFMT, CDKEY and NDIM1; its nseq is what
        // selects the tag models next.
        ConsDimDefDataModel consDimDefDataModel = new ConsDimDefDataModel(params);
        ConsDimDef consDimDef = consDimDefDataModel.getConsDimDef();
        if (null == consDimDef) {
            throw new OffLineBusinessException("Unknown dimension definition");
        }

        log.info(TAG, "查询当前维度信息[cdkey={}]", consDimDef.getCdkey());

        //2、查询贴标模型相关数据（标签、指标、范围数式）

        ConsTagDefDataModel consTagDefDataModel = new ConsTagDefDataModel();
        // Tag models are looked up by NRID, the dimension's nseq and CKEY; an empty list is
        // treated like null and ends the run.
        params = new Object[]{parameters.getLong("NRID", 0), consDimDef.getNseq(), parameters.get("CKEY")};
        List<ConsTagDef> tagModels = consTagDefDataModel.getConsTagDefByNseq(params);
        if (null == tagModels || tagModels.size() == 0) {
            throw new OffLineBusinessException("Unknown tagmodel definition");
        }

        log.info(TAG, "共查询到{}条贴标模型信息", tagModels.size());

        //3、查询顾客贴标算法定义
        params = new Object[]{parameters.get("CDKEY", ""), parameters.get("CKEY")};
        // The algorithm definition is keyed by CDKEY and CKEY. Its cvcls decides which block below
        // does the work, and any value other than CONS, GROUPS or TIME produces no tags; its ctkey
        // feeds the sales query.
        ConsDimTagDefDataModel consDimTagDefDataModel = new ConsDimTagDefDataModel(params);
        ConsDimTagDef consDimTagDef = consDimTagDefDataModel.getConsDimTagDef();
        if (null == consDimTagDef) {
            throw new OffLineBusinessException("Unknown Algorithm definition");
        }
        //增量计算
        if (parameters.getInt("ISFULL", 2) == PreTag.IncremCalc.getCode()) {
            log.info(TAG, "本次为增量模型");
            // In incremental mode all three algorithm classes share one path: it reads items
            // through getChangedItem(false) and creates writers with their first flag set to true.
            if (consDimTagDef.getCvcls().equals("CONS") || consDimTagDef.getCvcls().equals("TIME") || consDimTagDef.getCvcls().equals("GROUPS")) {

                //增量模型执行
                params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), parameters.get("CDKEY"), parameters.getLong("NDIM1", 0)};
                StfItemDataModel stfDataModel = new StfItemDataModel(params);
                List<StfItem> items = stfDataModel.getChangedItem(false);
                TagBuilder tagBuilder = new TagBuilder();

                params = new Object[]{parameters.getLong("NRID", 0)};
                OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);
                List<Organizations> orgs = orgDataModel.getOrganizations();
                // handleNum is the page size for inserts; Guava's Lists.partition rejects a size
                // below 1, so the configured number must be positive once any organization has
                // customers.
                int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");

                for (StfItem item : items) {
                    // Each item is stamped with the run's NRID, NBFMT and CDKEY before use; the
                    // resource lookup and sendIntstDriver later read its ckey, which is therefore
                    // the CDKEY parameter.
                    item.setNrid(parameters.getLong("NRID", 0));
                    item.setNbfmt(parameters.getLong("NBFMT", 0));
                    item.setCkey(parameters.get("CDKEY"));
                    //Business处理--构建数据
                    for (Organizations org : orgs) {
                        // Builds the customers for this item in this organization; a null or empty
                        // result skips the organization, so no sales, tags or interest task are
                        // produced for it.
                        List<StfCons> customerIds = tagBuilder.build(parameters.getLong("NBFMT", 0), item, org.getNoid());
                        //如果无可计算条件为空则不需要计算标签
                        if (null == customerIds || customerIds.size() == 0) {
                            continue;
                        }
                        //获取客户idList
                        List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

                        //获取当前计算依赖销售信息
                        CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(isProduct);
                        // True when the requested CDKEY differs from the algorithm's ctkey, for
                        // example CDKEY A with ctkey B; equal keys give false.
                        boolean isSpecial = !parameters.get("CDKEY").equals(consDimTagDef.getCtkey());
                        params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), consDimTagDef.getCtkey(), item.getNtag(), item.getNpcat(), org.getNoid()};
                        // Sales are fetched only for the extracted customer ids, with NRID, NBFMT,
                        // ctkey, the item's ntag and npcat, and the organization id as query
                        // arguments.
                        List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(isSpecial, consDimTagDef, params, ncids.toArray());

                        //KPI 指标得分计算
                        KPIBuilder kpi = new KPIBuilder(false);
                        // calc fills the KPI builder, which is then passed whole into
                        // TagMatchBuilder, so calc must run before match.
                        kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));

                        //依托kpi进行标签规则匹配
                        TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), false);
                        List<CustomerTag> customerTags = matchBuilder.match();
                        //根据定义的大小拆分单元
                        List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);

                        // Chooses the writer: the first flag is true in this branch, and the
                        // second flag is false only when CDKEY is TR. For example, CDKEY TR gives
                        // (true, false) and any other key gives (true, true).
                        ConsumterTagDataModel tagDataModel = null;
                        if ("TR".equals(parameters.get("CDKEY"))) {
                            tagDataModel = new ConsumterTagDataModel(true, false);
                        } else {
                            tagDataModel = new ConsumterTagDataModel(true, true);
                        }
                        // Pages are inserted one at a time; an empty tag list yields no pages and
                        // no inserts.
                        for (List<CustomerTag> list : pages) {
                            tagDataModel.insertLists(list);
                        }

                        log.info(TAG, "贴标数据记录完成");

                        // The resource id stays 0 unless the lookup by the item's ckey, which is
                        // the CDKEY parameter, returns a row.
                        long resId = 0;
                        //查询资源ID后进入兴趣度计算驱动
                        List<Map<String, Object>> resResult = SqlRunner.query("SOCRMHB", String.format(RESSQL, "OCMMDM"), new Object[]{item.getCkey()});
                        log.info(TAG, "共查询到{}条资源信息", resResult.size());
                        // Only the first row and its first entry are read; since ccode is the
                        // single selected column, a non-numeric value makes Long.valueOf throw
                        // NumberFormatException, which ends the run.
                        if (null != resResult && resResult.size() > 0) {
                            Iterator<Map.Entry<String, Object>> iterator = resResult.get(0).entrySet().iterator();
                            if (iterator.hasNext()) {
                                Map.Entry<String, Object> entry = iterator.next();
                                resId = Long.valueOf(entry.getValue().toString());
                            }
                        }

                        log.info(TAG, "计算完成,准备发送兴趣度任务");
                        // sendIntstDriver repeats this lookup with the algorithm's cdkey and
                        // replaces resId when it finds a row, so the id found here is sent only if
                        // that second lookup comes back empty.
                        sendIntstDriver(resId, consDimTagDef, item);
                    }
                }

            }
        } else if (parameters.getInt("ISFULL", 1) == PreTag.FullCalc.getCode()) {
            log.info(TAG, "本次为全量模型==>{}", consDimTagDef.getCvcls());
            // The full mode handles GROUPS and CONS here and TIME in its own block; this block
            // reads items through getChangedItem(true) and creates writers with their first flag
            // false.
            if ("GROUPS".equals(consDimTagDef.getCvcls()) || "CONS".equals(consDimTagDef.getCvcls())) {

                //全量模型执行
                params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), parameters.get("CDKEY"), parameters.getLong("NDIM1", 0)};
                log.info(TAG, "当前ITEM查找参数信息{}", JSON.toJSONString(params));
                StfItemDataModel stfDataModel = new StfItemDataModel(params);
                List<StfItem> items = stfDataModel.getChangedItem(true);
                log.info(TAG, "本次共查询到{}条ITEM信息", items.size());
                TagBuilder tagBuilder = new TagBuilder();

                params = new Object[]{parameters.getLong("NRID", 0)};
                OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);
                List<Organizations> orgs = orgDataModel.getOrganizations();
                log.info(TAG, "本次需要计算{}个门店数据", orgs.size());
                int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");
                log.info(TAG, "本次处理单位量={}", handleNum);
                for (StfItem item : items) {
                    item.setNrid(parameters.getLong("NRID", 0));
                    item.setNbfmt(parameters.getLong("NBFMT", 0));
                    item.setCkey(parameters.get("CDKEY"));
                    //Business处理--构建数据
                    for (Organizations org : orgs) {
                        List<StfCons> customerIds = tagBuilder.build(parameters.getLong("NBFMT", 0), item, org.getNoid());
                        log.info(TAG, "本次需要计算顾客数={}", customerIds.size());
                        //如果无可计算条件为空则不需要计算标签
                        if (null == customerIds || customerIds.size() == 0) {
                            continue;
                        }
                        //获取客户idList
                        List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

                        //获取当前计算依赖销售信息
                        CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(isProduct);
                        boolean isSpecial = !parameters.get("CDKEY").equals(consDimTagDef.getCtkey());
                        // For product runs the sales query gets four arguments (NRID, NBFMT, ntag
                        // and organization id), leaving out ctkey and npcat; other runs use the
                        // same six arguments as the incremental branch.
                        if (!isProduct) {
                            params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), consDimTagDef.getCtkey(), item.getNtag(), item.getNpcat(), org.getNoid()};
                        } else {
                            params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), item.getNtag(), org.getNoid()};
                        }
                        List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(isSpecial, consDimTagDef, params, ncids.toArray());
                        log.info(TAG, "本次共获取顾客消费数据为{}条", sales.size());
                        //KPI 指标得分计算
                        KPIBuilder kpi = new KPIBuilder(false);
                        kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
                        log.info(TAG, "本次KPI计算完成的销售数据量为{}条", sales.size());
                        //依托kpi进行标签规则匹配
                        TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), false);
                        List<CustomerTag> customerTags = matchBuilder.match();
                        log.info(TAG, "本次模型匹配数量为{}", customerTags.size());
                        //根据定义的大小拆分单元
                        List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);

                        ConsumterTagDataModel tagDataModel = null;
                        if ("TR".equals(parameters.get("CDKEY"))) {
                            // Same TR rule as in the incremental branch but with the first flag
                            // false: TR gives (false, false) and other keys give (false, true).
                            tagDataModel = new ConsumterTagDataModel(false, false);
                        } else {
                            tagDataModel = new ConsumterTagDataModel(false, true);
                        }
                        for (List<CustomerTag> list : pages) {
                            tagDataModel.insertLists(list);
                        }
                        // GROUPS algorithms also write one group value row per tag, walking the
                        // same pages that were just inserted.
                        if (consDimTagDef.getCvcls().equals("GROUPS")) {
                            CtGrpValDataModel grpDataModel = new CtGrpValDataModel();
                            for (List<CustomerTag> list : pages) {
                                for (CustomerTag tag : list) {
                                    CtGrpVal grp = buildCtGrpByTag(tag);
                                    grpDataModel.insert(grp);
                                }
                            }
                        }
                        // The full mode sends no interest task; only the incremental branch calls
                        // sendIntstDriver.
                        log.info(TAG, "贴标数据记录完成");
                    }
                }
            } else if (consDimTagDef.getCvcls().equals("TIME")) {

                // TIME items come from StSumSelDataModel instead of StfItemDataModel: product runs
                // query by NRID, NBFMT and NDIM1, others by NRID, NBFMT and CDKEY.
                StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
                //查找【指定营业日期】的【有交易】的【商品小维度】

                List<StfItem> items = null;

                if (isProduct) {
                    params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), parameters.getLong("NDIM1", 0)};
                    log.info(TAG, "当前ITEM查找参数信息{}", JSON.toJSONString(params));
                    items = stSumSelDataModel.productItem(params);
                } else {
                    params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), parameters.get("CDKEY")};
                    log.info(TAG, "当前ITEM查找参数信息{}", JSON.toJSONString(params));
                    items = stSumSelDataModel.notProductItem(params);
                }
                log.info(TAG, "本次共查询到{}条ITEM信息", items.size());
                params = new Object[]{parameters.getLong("NRID", 0)};
                OrganizationsDataModel orgDataModel = new OrganizationsDataModel(params);
                List<Organizations> orgs = orgDataModel.getOrganizations();
                log.info(TAG, "本次需要计算{}个门店数据", orgs.size());
                TagBuilder tagBuilder = new TagBuilder();
                int handleNum = ConfigurationHandler.getInteger("tag.customer.handle.number");
                // Running total of matched tags over all items and organizations, logged at debug
                // level once the loops end.
                long size = 0;
                for (StfItem item : items) {
                    item.setNrid(parameters.getLong("NRID", 0));
                    item.setNbfmt(parameters.getLong("NBFMT", 0));
                    item.setCkey(parameters.get("CDKEY"));
                    //Business处理--构建数据
                    for (Organizations org : orgs) {
                        // buildByTime also takes isProduct, so customer selection follows the same
                        // product split as the item query.
                        List<StfCons> customerIds = tagBuilder.buildByTime(parameters.getLong("NBFMT", 0), item, org.getNoid(), isProduct);
                        log.info(TAG, "本次需要计算顾客数={}", customerIds.size());
                        //如果无可计算条件为空则不需要计算标签
                        if (null == customerIds || customerIds.size() == 0) {
                            continue;
                        }
                        //获取客户idList
                        List<Long> ncids = Lambda.extract(customerIds, Lambda.on(StfCons.class).getNcid());

                        //获取当前计算依赖销售信息
                        CustomerSaleDataModel customersSaleDataModel = new CustomerSaleDataModel(isProduct);
                        boolean isSpecial = !parameters.get("CDKEY").equals(consDimTagDef.getCtkey());
                        // Unlike the GROUPS and CONS block, this block always uses the
                        // six-argument sales query, even for product runs.
                        params = new Object[]{parameters.getLong("NRID", 0), parameters.getLong("NBFMT", 0), consDimTagDef.getCtkey(), item.getNtag(), item.getNpcat(), org.getNoid()};
                        List<CustomerSaleModel> sales = customersSaleDataModel.getCustomerSale(isSpecial, consDimTagDef, params, ncids.toArray());
                        log.info(TAG, "本次共获取顾客消费数据为{}条", sales.size());
                        //KPI 指标得分计算
                        KPIBuilder kpi = new KPIBuilder(false);
                        kpi.calc(item, sales, consDimTagDef, parameters.get("CKEY"), parameters.getLong("NRID"));
                        log.info(TAG, "本次KPI计算完成的销售数据量为{}条", sales.size());
                        //依托kpi进行标签规则匹配
                        TagMatchBuilder matchBuilder = new TagMatchBuilder(kpi, consDimTagDef, tagModels, parameters, org.getNoid(), false);
                        List<CustomerTag> customerTags = matchBuilder.match();
                        log.info(TAG, "本次模型匹配数量为{}", customerTags.size());
                        size += customerTags.size();
                        //根据定义的大小拆分单元
                        List<List<CustomerTag>> pages = Lists.partition(customerTags, handleNum);

                        ConsumterTagDataModel tagDataModel = null;
                        if ("TR".equals(parameters.get("CDKEY"))) {
                            tagDataModel = new ConsumterTagDataModel(false, false);
                        } else {
                            tagDataModel = new ConsumterTagDataModel(false, true);
                        }
                        for (List<CustomerTag> list : pages) {
                            tagDataModel.insertLists(list);
                        }
                        log.info(TAG, "贴标数据记录完成");
                    }
                }
                log.debug(TAG, "本次共计算{}条数据", size);
            }
        }
    }

    /**
     * Must run before checkParams, run and end: records startTime, then parses the JSON into
     * parameters. A parse IOException becomes InvlidParameterException, and parameters stays null.
     */
    @Override
    public void begin() throws OffLineException {
        startTime = System.currentTimeMillis();
        log.debug("开始顾客贴标计算,参数{}", json);

        try {
            this.parameters = new Parameters(json);
        } catch (IOException e) {
            throw new InvlidParameterException();
        }
        //区分商品信息，以此为基础执行不同业务（不涉及数据模型标签）
        isProduct = parameters.getLong("NDIM1", 0) != 0;
    }

    /**
     * Validates the parsed parameters and throws InvlidParameterException at the first failure,
     * checking in this order: NRID, NBFMT, CDKEY, NDIM1, CKEY, ISFULL.
     */
    private void checkParams() throws InvlidParameterException {
        //NRID
        long nrid = parameters.getLong("NRID", 0);
        // A missing NRID defaults to 0 and is rejected, as is any negative value.
        if (nrid <= 0) {
            throw new InvlidParameterException("Invlid Parameter nrid.");
        }

        //NBFMT
        long nbfmt = parameters.getLong("NBFMT", 0);
        // NBFMT may be 0, which is also what a missing value becomes, so only a negative value
        // fails.
        if (nbfmt < 0) {
            throw new InvlidParameterException("Invlid Parameter nbfmt.");
        }

        //CDKEY
        String cdkey = parameters.get("CDKEY", "");
        if (StringUtil.isEmpty(cdkey)) {
            throw new InvlidParameterException("Invlid Parameter cdkey.");
        }

        //NDIM1
        String ndim1 = parameters.get("NDIM1", "");
        // NDIM1 is checked only as a non-empty string, so "0" passes and, through isProduct, gives
        // a non-product run.
        if (StringUtil.isEmpty(ndim1)) {
            throw new InvlidParameterException("Invlid Parameter ndim1.");
        }
        //CKEY
        String ckey = parameters.get("CKEY", "");
        if (StringUtil.isEmpty(ckey)) {
            throw new InvlidParameterException("Invlid Parameter ckey.");
        }

        //计算模式
        int isfull = parameters.getInt("ISFULL", -1);
        // A missing ISFULL defaults to -1 and fails; 0 and any positive code pass here, even one
        // that run() does not act on.
        if (isfull <= -1) {
            throw new InvlidParameterException("Invlid Parameter isfull.");
        }
    }

    /**
     * Sends the interest calculation task through TaskUtil.call with the fixed command id, putting
     * the job parameters under step0 and the resource id under jobResId. For example, NRID 1,
     * NBFMT 0 and an item with ntag 10 and npcat 20 give a step0 map with nrid 1, nbfmt 0, nitem1
     * 10 and nitem2 20, plus cdkey and ndim1.
     */
    private void sendIntstDriver(long resId, ConsDimTagDef consDimDef, StfItem item) {
        // The caller's resId is overwritten only when this lookup by the algorithm's cdkey returns
        // a row with a first entry.
        List<Map<String, Object>> resResult = SqlRunner.query("SOCRMHB", String.format(RESSQL, "OCMMDM"), new Object[]{consDimDef.getCdkey()});
        log.info("共查询到{}条资源信息", resResult.size());
        if (null != resResult && resResult.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = resResult.get(0).entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                resId = Long.valueOf(entry.getValue().toString());
            }
        }
        String commandId = "PRECONSINTST4I";
        Map<String, Object> param = Maps.newHashMap();
        Map<String, Object> parameter = Maps.newHashMap();
        parameter.put("nrid", parameters.getLong("NRID", 0));
        parameter.put("nbfmt", parameters.getLong("NBFMT", 0));
        // item.getCkey() holds the CDKEY parameter, which run() set before the item was used.
        parameter.put("cdkey", item.getCkey());
        parameter.put("ndim1", parameters.getLong("NDIM1", 0));
        parameter.put("nitem1", item.getNtag());
        parameter.put("nitem2", item.getNpcat());
        param.put("step0", parameter);
        param.put("jobResId", resId);
        String json = JSON.toJSONString(param);
        log.info("[commandId:{},json:{}]", commandId, json);
        TaskUtil.call(commandId, json);
    }

    /**
     * Maps a stored tag to a group value row: identity fields are copied from the tag, NDIM1 comes
     * from the run parameters, and all four range bounds are zero. A null tag gives null.
     */
    private CtGrpVal buildCtGrpByTag(CustomerTag tag) {
        if (tag == null) {
            return null;
        }
        CtGrpVal grp = new CtGrpVal();
        grp.setNrid(tag.getNrid());
        grp.setNbfmt(tag.getNbfmt());
        grp.setCdkey(tag.getCdkey());
        grp.setNdim1(parameters.getLong("NDIM1"));
        grp.setNdtag(tag.getNdtag());
        grp.setNpcat(tag.getNpcat());
        grp.setCkey(tag.getCkey());
        grp.setNtag(tag.getNtag());
        grp.setNstaval1(new BigDecimal(0));
        grp.setNendval1(new BigDecimal(0));
        grp.setNstaval2(new BigDecimal(0));
        grp.setNendval2(new BigDecimal(0));
        return grp;
    }


    /**
     * 记录模型执行日志
     */
    @Override
    public void end(){
        // Builds the log row from parameters and the two timestamps and inserts it, so parameters
        // must not be null when this is called.
        endTime = System.currentTimeMillis();
        CctLog ctLog = buildCctLog();
        CctLogDataModel logDataModel = new CctLogDataModel();
        logDataModel.insert(ctLog);
    }

    /**
     * Records the run under the CONSTAG class, using CDKEY, NDIM1, CKEY, NITEM1 and NITEM2 as its
     * five keys.
     */
    private CctLog buildCctLog(){
        CctLog ctLog = new CctLog();
        ctLog.setNrid(parameters.getLong("NRID"));
        ctLog.setNbfmt(parameters.getLong("NBFMT"));
        ctLog.setCstcls("CONSTAG");
        ctLog.setCkey1(parameters.get("CDKEY"));
        ctLog.setCkey2(parameters.get("NDIM1"));
        ctLog.setCkey3(parameters.get("CKEY"));
        ctLog.setCkey4(parameters.get("NITEM1"));
        ctLog.setCkey5(parameters.get("NITEM2"));
        ctLog.setDcst(DateUtil.getCurrDate());
        // Start and end are stored in whole seconds through integer division, while nselqty keeps
        // the raw millisecond difference. For example, startTime 5,400 and endTime 7,900 give
        // dstart 5, dend 7 and nselqty 2,500.
        ctLog.setDstart((int)(startTime/1000));
        ctLog.setDend((int)(endTime/1000));
        ctLog.setNselqty(endTime-startTime);
        return ctLog;
    }
}
