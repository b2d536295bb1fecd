/*
 * Recalculates tags for one dimension by queuing one command per item. begin parses the JSON
 * request into parameters, which run, move2log and getParameter read. run loads the dimension
 * definition, fetches its items (product items when NDIM1 is non-zero, otherwise items by CDKEY),
 * resolves a resource id and deletes earlier retry records. It then queues a PRECONSTAG4R command
 * for each item and stores a ModelTentative record through a MaintainRetryTag shared by all
 * instances; with no items it instead marks the NSEQ batch ended. submit and main build and start
 * a task from a JSON string or from command-line options.
 */
package com.calnotor.pre.offline.tag;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.ModelTentativeDataModel;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.task.TaskUtil;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.date.DateUtils;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.tools.id.IDBuilder;
import com.calnotor.sdk.recommend.dao.IModelTentative;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeDao;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * <pre>
 * 描述 : 还原模型主任务.
 * </pre>
 */

public class TagModelTask extends AbstractRunner implements ParameterKey {
  
  /**
   * The initializer supplies an instance when nothing injects one.
   */
  @Resource
  
  private IModelTentative modelTentativeDao = new ModelTentativeDao();
  
  @Resource
  ModelTentativeDataModel modelTentativeDataModel = new ModelTentativeDataModel() ;
  
  private static final Logger logger = LoggerFactory
  		.getLogger(TagModelTask.class);
  
  private static final String TAG = "Offline-TagModelTask";

  private static final String commandId = "PRECONSTAG4R";

  // 入队参数
  private Parameters parameters;
  
  // 节点重试日志记录
  private static MaintainRetryTag maintainRetryTag = new MaintainRetryTag();

  // 重试成功
  private static final int flag = 2;

  /**
   * Set by run from NDIM1; it decides both the item query and which item fields become nitem1 and
   * nitem2.
   */
  protected boolean isProduct;

  // 查询资源查询.
  private static final String RESSQL = "select ccode from %s.keys where ckey=?";

  public TagModelTask() {
  }

  public TagModelTask(String json, String transactionId) {
    super(json, transactionId);
  }

  /**
   * Builds a new task for each call instead of using this instance, and turns any exception into
   * the JSON error text of a TaskResponse, so a string comes back on success and on failure.
   */
  public String submit(String json, String transactionId) {
    logger.debug(TAG, "开始准备进行贴标全量定时服务...");

    String result = "";

    try {
      TagModelTask task = new TagModelTask(json, transactionId);
      result = task.start();
    } catch (Exception e) {
      result = TaskResponse.transform(new OffLineException(e)).toJSONString();
    }

    return result;
  }

  /**
   * <pre>
   * 启动方法, 按照单条数据重新计算 
   * </pre>.
   * 
   * @param args the command line arguments
   */
  public static void main(String[] args) throws OffLineException {

    HelpFormatter formatter = new HelpFormatter();

    CommandLineParser parser = new PosixParser();

    Options options = new Options();

    options.addOption("t", "transactionid", true, "transactionId need to calculate the current.");

    options.addOption("r", "retailerid", true, "current retailers coding.");

    options.addOption("k", "key", true, "Dimensions need to calculate the current.");

    options.addOption("b", "nbfmt", true, "format of the current retailer.");

    options.addOption("d", "ndim1", true, "dimension of the current key.");

    options.addOption("c", "ckey", true, "tag definition key to recalculate.");

    options.addOption("s", "nseq", true, "model tentative sequence of this recalculation.");

    options.addOption("h", "help", false, "print help for the command.");

    options.addOption("e", "exit", false, "exit the current program.");

    String cmdLineSyntax =
        "[-t/--transactionid] <arg> [-r/--retailerid] <arg> [-b/--nbfmt] <arg> [-k/--key] <arg> [-d/--ndim1] <arg> [-c/--ckey] <arg> [-s/--nseq] <arg> [-h/--help] [-e/--exit]";

    // With no arguments, one line is read from stdin and split on single spaces, and main runs
    // with them; this call then stops.
    if (null == args || args.length == 0) {

      System.out.println("Please enter the parameters needed to calculate the：");

      formatter.printHelp(cmdLineSyntax, options);

      Scanner scanner = new Scanner(System.in);

      String arg = scanner.nextLine();

      // Consecutive spaces give empty tokens.
      args = arg.split(" ");

      main(args);
      return;
    }

    CommandLine cl = null;

    try {
      cl = parser.parse(options, args);

      // -e ends the JVM before any other option is looked at.
      if (cl.hasOption("e")) {
        System.out.println("Thanks");

        System.exit(0);
      }

      if (cl.hasOption("h")) {
        formatter.printHelp(cmdLineSyntax, options);

        // Prompts again for the arguments.
        main(null);

        return;

      }

      String transactionId = cl.getOptionValue("t");

      // Option values are inserted as they are; a missing option becomes the text null, so leaving
      // out -s gives "nseq":"null".
      String json = "{\"nrid\":\"%s\",\"nbfmt\":\"%s\",\"cdkey\":\"%s\",\"ndim1\":\"%s\",\"ckey\":\"%s\",\"nseq\":\"%s\"}";

      json = String.format(json, cl.getOptionValue("r"), cl.getOptionValue("b"), cl.getOptionValue("k"),
          cl.getOptionValue("d"), cl.getOptionValue("c"), cl.getOptionValue("s"));

      System.out.println("你本次需要计算的参数为: " + json);

      TagModelTask task = new TagModelTask(json, transactionId);

      // The result of start is discarded; main prints only the parameters.
      task.start();

    } catch (ParseException e) {
      System.out.println("错误的参数");
      formatter.printHelp(cmdLineSyntax, options);

      // A parse error prompts again through the same recursive path as a call with no arguments.
      main(null);
    }

  }

  // 执行贴标全份
  @Override
  protected void run() throws OffLineException {
    // 校验参数
    Object[] params = {parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
        parameters.getLong("NDIM1")};

    // With no dimension definition for NRID, NBFMT, CDKEY and NDIM1, run ends quietly without
    // touching the batch status.
    ConsDimDefDataModel consDimDataModel = new ConsDimDefDataModel(params);

    ConsDimDef consDim = consDimDataModel.getConsDimDef();
    
    if (null == consDim) {
      logger.debug(TAG, "没有找到可以计算的维度信息");
      
      return;
    }

    // 查询数据源
    StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
    List<StfItem> items = null;
    // 维度校验是否为商品维度
    isProduct = parameters.getLong("NDIM1") != 0L;

    // Product dimensions select items by the dimension's ndim1, others by CDKEY.
    if (isProduct) {
      params = new Object[] {parameters.getLong("NRID", 0L), parameters.getLong("NBFMT", 0L),
          consDim.getNdim1()};
      logger.info("当前ITEM查找参数信息{}",JSON.toJSONString(params));
      items = stSumSelDataModel.productFItem(params);
    } else {
      // 获取计算维度统计数据源
      params = new Object[] {parameters.getLong("NRID", 0L), parameters.getLong("NBFMT", 0L),
          parameters.get("CDKEY")};
      logger.info("当前ITEM查找参数信息{}",JSON.toJSONString(params));
      items = stSumSelDataModel.notProductFItem(params);
    }

    logger.info(TAG, "共查询到{}条ITEM信息", items.size());

    // 查询资源
    long resId = 0L;
    // The schema name fills the query template and the dimension's cdkey is bound to it. The first
    // value of the first row is taken, which with this one-column query is ccode; resId stays 0
    // when no row comes back, and a non-numeric ccode throws NumberFormatException.
    List<Map<String, Object>> resResult = SqlRunner.query("OCMMDM",
        String.format(RESSQL, "OCMMDM"), new Object[] {consDim.getCdkey()});
    logger.info(TAG, "共查询到{}条资源信息", resResult.size());
    if (null != resResult && resResult.size() > 0) {
      Set<Entry<String, Object>> set = resResult.get(0).entrySet();
      Iterator<Entry<String, Object>> it = set.iterator();
      if (it.hasNext()) {
        Entry<String, Object> entry = it.next();
        resId = Long.valueOf(entry.getValue().toString());
      }
    }

    // Runs before any item is handled and also when there are none, so earlier records for this
    // key are cleared either way.
    move2log();
    
    if (items != null && items.size() > 0) {
      // Each item becomes one queued job whose JSON has the shape {"step0":{nrid, nbfmt, cdkey,
      // ndim1, nitem1, nitem2, ckey, nseq},"jobResId":resId}.
      for (StfItem im : items) {
    	  
    	logger.info(TAG, "当前cKey={}",parameters.get("CKEY"));
    	logger.info(TAG, "当前cdKey={}",parameters.get("CDKEY"));
        // 拼串
        Map<String, Object> param = Maps.newHashMap();

        Map<String, Object> parameter = Maps.newHashMap();

        parameter.put("nrid", parameters.getLong("NRID"));

        parameter.put("nbfmt", consDim.getNbfmt());

        parameter.put("cdkey", parameters.get("CDKEY"));

        parameter.put("ndim1", consDim.getNdim1());

        // Product items supply nrpid and nrpsid as the two item keys; other items supply ntag and
        // npcat.
        if (isProduct) {
          parameter.put("nitem1", im.getNrpid());

          parameter.put("nitem2", im.getNrpsid());
        } else {
          parameter.put("nitem1", im.getNtag());

          parameter.put("nitem2", im.getNpcat());
        }

        parameter.put("ckey", parameters.get("CKEY"));

        parameter.put("nseq", parameters.getLong("NSEQ"));

        param.put("step0", parameter);

        param.put("jobResId", resId);

        String json = JSON.toJSONString(param);

        logger.info(TAG, "[commandId:{},json:{}]", commandId , json);

        // 入队货品重新清空
        TaskUtil.call(commandId, json);

        // 标记入表
        ModelTentative model = new ModelTentative();

        // Each record gets its own new NSEQ, while cext keeps the batch NSEQ from the request,
        // which links the per-item record to the batch.
        model.setNseq(new IDBuilder().generateId("MODELNSEQ", "NSEQ"));

        model.setNmodeltyp(Constants.MODELTYP.TAG);

        model.setNrid(parameters.getLong("NRID"));

        model.setNbfmt(consDim.getNbfmt());

        model.setCdkey(parameters.get("CDKEY"));

        model.setNdim1(consDim.getNdim1());

        // Reads the item keys back from the map built above, so the record and the queued job
        // carry the same values.
        model.setNitem1(ConvertHelper.parseLong(parameter.get("nitem1")));

        model.setNitem2(ConvertHelper.parseLong(parameter.get("nitem2")));

        model.setCkey(parameters.get("CKEY"));

        Map<String, Object> val = new HashMap<String, Object>();

        val.put("nseq", parameters.getLong("NSEQ"));

        model.setCext(JSON.toJSONString(val));

        maintainRetryTag.insert(model);
      }
    } else {
      // 未找到item信息 记录批次表为完成
      long nseq = parameters.getLong("NSEQ", 0L);
      
      // With no items there is nothing to queue, so the batch is closed here with CALC_END and the
      // end time.
      int runEndTime = DateUtils.getUnixTimeStamp();
      
      Map<String, Object> insertData = Maps.newHashMap();
      
      insertData.put("nmtensta", Constants.STATUS.CALC_END);
      
      insertData.put("tmtend", runEndTime);
      
      try {
        modelTentativeDao.update(insertData, nseq);
        
        logger.debug(TAG, "未找到item,重算完成");
      } catch (Exception e) {
        // A failed update is only logged, so run still returns normally.
        logger.error(TAG, ExceptionHelper.FormatStackTrace(e), e);
      }

    }
  }

  /**
   * Deletes model records matching the tag model type, CDKEY, NDIM1 (0 when absent), CKEY and the
   * retry-success flag, passed as one positional array.
   */
  private void move2log() {
  	
  	Object[] params =
  			new Object[] {Constants.MODELTYP.TAG, parameters.get("CDKEY"), parameters.getLong("NDIM1", 0L),
  					parameters.get("CKEY"), flag};
  	
  	int val = modelTentativeDataModel.delete(params) ;
  	
  	logger.debug(TAG, "params :{}  delete cnt:{}", params.toString() , val);
  }
  
  /**
   * (non-Javadoc)
   * @see com.calnotor.pre.offline.core.AbstractRunner#begin()
   */
  @Override
  public void begin() throws OffLineException {
    // A JSON parse failure becomes InvlidParameterException and leaves parameters null.
    logger.debug(TAG, "Started TagModelTask task ==> [transactionId:{},json:{}]",
        transactionId, json);

    // 校验参数
    try {
      parameters = new Parameters(json);
      
    } catch (IOException e) {
      throw new InvlidParameterException("Json parameter parsing error!");
    }

  }

  @Override
  public void end() {
    // Only logs; no status is written at the end.
    logger.debug(TAG, "The end of the task execution TagDayTask ==> [transactionId:{},json:{}]",
        transactionId, json);
  }

  /**
   * Returns null until begin has parsed the request.
   */
  public Object getParameter(String key) {
    return parameters == null ? null : parameters.get(key);
  }
}
