/*
 * Runs the daily full tagging job for one tenant and format. run reads NRID and NBFMT from the
 * JSON parsed in begin, loads dimension definitions and walks each dimension's tag definitions.
 * For tags of class GROUPS or TIME it loads matching StfItem rows, sends one PRECONSTAG4F command
 * per item through a shared AdapterRealtime, then sets the group items' nsta to 2022; other
 * classes are skipped. Commands are flushed once per dimension. submit and main each build a new
 * instance and call start; parameters must be set by begin before run reads it.
 */
package com.calnotor.pre.offline.tag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.offline.model.Keys;
import com.calnotor.pre.offline.model.Tags;
import com.calnotor.pre.offline.repository.ConsDimDefDataModel;
import com.calnotor.pre.offline.repository.KeysDataModel;
import com.calnotor.pre.offline.repository.TagsDataModel;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.ConsTagDefDataModel;
import com.calnotor.pre.offline.tag.repository.StSumSelDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.service.ISTFItem;
import com.calnotor.sdk.recommend.service.impl.STFItemService;
import com.calnotor.task.realtime.worker.AdapterRealtime;
import com.google.common.collect.Lists;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class TagDayTask extends AbstractRunner implements ParameterKey {

	private static final Logger logger = LoggerFactory.getLogger(TagDayTask.class);

	static final String TAG = "Offline-TagDayTask";
	/**
	 * A single adapter serves every dimension of a run. Items are passed to it one by one, and
	 * flush is called after each dimension's tag definitions are done.
	 */
	private AdapterRealtime adapterRl = new AdapterRealtime();

	protected ISTFItem sItemService = new STFItemService();

	/**
	 * Command id sent with every item command built in run.
	 */
	private static String commandId = "PRECONSTAG4F";
	private Parameters parameters; // 类参数
	/**
	 * Only tags whose cstr01 is one of these classes produce commands; run skips all others.
	 */
	private static List<String> needCalcTagCls = Lists.newArrayList("GROUPS", "TIME");

	/**
	 * The %s placeholder takes the schema name, and the ckey is bound as the only query parameter.
	 */
	private static final String RESSQL = "select ccode from %s.keys where ckey=?";

	public TagDayTask() {}

	public TagDayTask(String json, String transactionId) {
		super(json, transactionId);
	}

	/**
	 * 功能描述：接收数据，启动任务
	 * 参数说明：@param transactionId 事务id
	 * 参数说明：@param json          输入数据
	 * 参数说明：@return              返回数据
	 */
	public String submit(String json, String transactionId) {
		// The job runs on a new instance built from the arguments. Any exception from construction
		// or start is turned into a TaskResponse JSON string instead of being thrown.
		logger.debug(TAG, "开始准备进行贴标全量定时服务...json:{}, transactionId:{}", json, transactionId);
		String result = "";
		try {
			TagDayTask task = new TagDayTask(json, transactionId);
			result = task.start();
		} catch (Exception e) {
			result = TaskResponse.transform(new OffLineException(e)).toJSONString();
		}
		return result;
	}

	/**
	 * Command-line entry: -t gives the transaction id, and -r, -b and -k fill a JSON of nrid,
	 * nbfmt and cdkey before the job runs. -h and parse errors print help and fall back to reading
	 * one line from stdin via main(null).
	 */
	public static void main(String[] args) throws OffLineException {

		HelpFormatter formatter = new HelpFormatter();
		PosixParser parser = new PosixParser();

		Options options = new Options();
		options.addOption("t", "transactionid", true, "transactionId need to calculate the current.");
		options.addOption("r", "retailerid", true, "current retailers coding.");
		options.addOption("b", "nbfmt", true, "format of the current retailer.");
		options.addOption("k", "key", true, "Dimensions need to calculate the current.");
		options.addOption("h", "help", false, "print help for the command.");
		options.addOption("e", "exit", false, "exit the current program.");

		String cmdLineSyntax = "[-t/--transactionid] <arg> [-r/--retailerid] <arg> [-b/--nbfmt] <arg> [-k/--key] <arg> [-h/--help] [-e/--exit]";
		// With no arguments, one line is read from standard input, split on single spaces and
		// passed back into main, which runs the job; this call then stops.
		if (null == args || args.length == 0) {
			System.out.println("Please enter the parameters needed to calculate the：");
			formatter.printHelp(cmdLineSyntax, options);
			Scanner scanner = new Scanner(System.in);
			String arg = scanner.nextLine();
			args = arg.split(" ");
			main(args);
			return;
		}

		CommandLine cl = null;
		try {
			cl = parser.parse(options, args);
			// -e ends the process at once, before any other option is checked.
			if (cl.hasOption("e")) {
				System.out.println("Thanks");
				System.exit(0);
			}

			if (cl.hasOption("h")) {
				formatter.printHelp(cmdLineSyntax, options);
				main(null);
				return;
			}

			String transactionId = cl.getOptionValue("t");

			// A missing -r, -b or -k becomes the text null inside the JSON, since String.format
			// prints null for a null argument.
			String json = "{\"nrid\":\"%s\",\"nbfmt\":\"%s\",\"cdkey\":\"%s\"}";
			json = String.format(json, cl.getOptionValue("r"), cl.getOptionValue("b"), cl.getOptionValue("k"));

			System.out.println("你本次需要计算的参数为: " + json);
			TagDayTask task = new TagDayTask(json, transactionId);
			task.start();
		} catch (ParseException e) {
			System.out.println("错误的参数");
			formatter.printHelp(cmdLineSyntax, options);
			main(null);
		}
	}

	/**
	 * 功能描述：服务实际执行方法
	 * 参数说明：@throws OffLineException          
	 */
	@Override
	protected void run() throws OffLineException {
		Object nrid = getParameter("NRID"); // 租户id编码
		logger.debug(TAG, "nrid:{}", nrid);
		// NRID may arrive as any type, so String.valueOf then Long.valueOf turns it into a Long.
		// An absent value becomes the string "null" and makes Long.valueOf throw
		// NumberFormatException.
		nrid = Long.valueOf(String.valueOf(nrid));
		Object nbfmt = getParameter("NBFMT");
		nbfmt = Long.valueOf(String.valueOf(nbfmt));

		ConsDimDefDataModel consDimDataModel = new ConsDimDefDataModel();
		List<ConsDimDef> consDim = consDimDataModel.queryConsDimByNrid(Long.valueOf(nrid.toString()), Long.valueOf(nbfmt.toString()));
		if (null == consDim) { // 非空判断
			logger.info(TAG, "没有找到可以计算的维度信息");
			return; // 中断服务
		}
		// An empty list passes the null check above and simply gives no loop iterations.
		logger.info(TAG, "共查询到{}条维度信息 ==> [{}]", consDim.size(), JSON.toJSONString(consDim));

		Object[] params = new Object[] {};
		for (ConsDimDef dim : consDim) { // 遍历维度
			// The StfItemDataModel holds this dimension's nrid, nbfmt, cdkey and ndim1 for the
			// GROUPS query further down.
			params = new Object[] {nrid, dim.getNbfmt(), dim.getCdkey(), dim.getNdim1()};
			StfItemDataModel stfItemDataModel = new StfItemDataModel(params);
			
			//查询资源编码
			long resId = 0;
			// Looks up the resource code for the dimension's cdkey. Only the first value of the
			// first row is read into resId, which stays 0 when no row comes back.
			List<Map<String, Object>> resResult  = SqlRunner.query("OCMMDM_MY", String.format(RESSQL, "OCMMDM"), new Object[] {dim.getCdkey()});
			logger.info(TAG,"共查询到{}条资源信息",resResult.size());
			if (null != resResult && resResult.size() > 0) {
				// The query selects only ccode, so the first entry of the row map is that column.
				Iterator<Map.Entry<String, Object>> iterator = resResult.get(0).entrySet().iterator();
				if(iterator.hasNext()){
					Map.Entry<String, Object> next = iterator.next();
					resId = Long.valueOf(next.getValue().toString());
					logger.info(TAG, " 去resId");
				}
			}

			ConsTagDefDataModel consTagDataModel = new ConsTagDefDataModel();

			// Fetches the tag definitions for this tenant and the dimension's nseq.
			params = new Object[] { nrid, dim.getNseq() };
			List<ConsTagDef> tagDefs = consTagDataModel.getConsTagDefByFull(params);
			for (ConsTagDef tagDef : tagDefs) {
				
				KeysDataModel keyDataModel = new KeysDataModel();
				logger.info(TAG,"当前cKey={},当前cdKey={}",tagDef.getCkey(),tagDef.getCdkey());
				// The key's cstr02 holds the ntag of the Tags row, and that row's cstr01 gives the
				// calculation class.
				Keys key = keyDataModel.getKeysByCkey(tagDef.getCkey());
				TagsDataModel tagDataModel = new TagsDataModel();
				Tags tag = tagDataModel.queryTagsByNtag(Long.valueOf(key.getCstr02()));
				
				// Both lists start empty so the merge below works whichever branch ran.
				List<StfItem> groupItems = Lists.newArrayList();
				List<StfItem> timeItems = Lists.newArrayList();
				
				// A non-zero ndim1 marks a product dimension.
				boolean isProduct = dim.getNdim1() == 0 ? false : true;
				 
				boolean isGroup = false;
				 
 				//根据标签的计算类型（GROUPS或TIME）查询stfItem的相关信息，其余类型跳过
				 if(needCalcTagCls.contains(tag.getCstr01()) && "GROUPS".equals(tag.getCstr01())){
					groupItems = stfItemDataModel.getChangedItemByDayTask(true);
					
					isGroup = true;
					logger.info(TAG, "共查询到{}条ITEM信息", groupItems.size());
				}
				else if(needCalcTagCls.contains(tag.getCstr01()) && "TIME".equals(tag.getCstr01())){
 					StSumSelDataModel stSumSelDataModel = new StSumSelDataModel();
					// Product dimensions find items by ndim1, and the others by the tag
					// definition's cdkey.
					if(isProduct){
						Object [] timeParams= new Object[]{nrid,dim.getNbfmt(),dim.getNdim1()};
						logger.info("当前ITEM查找参数信息{}", JSON.toJSONString(timeParams));
						timeItems = stSumSelDataModel.productFItem(timeParams);
					}else{
						Object [] timeParams= new Object[]{nrid,dim.getNbfmt(),tagDef.getCdkey()};
						logger.info("当前ITEM查找参数信息{}", JSON.toJSONString(timeParams));
						timeItems = stSumSelDataModel.notProductFItem(timeParams);
					}
					
					logger.info("本次共查询到{}条ITEM信息", timeItems.size());
				}else{
					// Any class other than GROUPS or TIME sends nothing and also skips the nsta
					// update.
					logger.info(TAG,"\uf0fcCONS类指标不用发全量指令  ");
				continue;
				}
				 
				// One JSONObject is reused for every item, and only nitem1 and nitem2 change per
				// item. Each send serializes the current values before the next put.
				JSONObject taskParameter = new JSONObject();
				long nridLong = ConvertHelper.parseLong(nrid);
				taskParameter.put("nrid", nridLong);
				taskParameter.put("nbfmt", dim.getNbfmt());
				taskParameter.put("cdkey", tagDef.getCdkey());
				taskParameter.put("ndim1", dim.getNdim1());
				taskParameter.put("ckey", tagDef.getCkey());
				
				// A tag takes exactly one branch, so at most one of the two lists is non-empty.
				// After this merge timeItems holds every item to send.
				timeItems.addAll(groupItems);
				//遍历时间标签的item，发送item相关信息指令到指令集中
				for (StfItem im : timeItems) {
					// A product dimension with a TIME tag sends nrpid and nrpsid. A GROUPS tag,
					// even on a product dimension, sends ntag and npcat.
					if (isProduct && !isGroup) {
						taskParameter.put("nitem1", im.getNrpid());
						taskParameter.put("nitem2", im.getNrpsid());
					} 
					else {
						taskParameter.put("nitem1", im.getNtag());
						taskParameter.put("nitem2", im.getNpcat());
					}
					logger.debug(TAG, "adapter realtime send. commandId:{}, parameter:{}", commandId, taskParameter.toJSONString());
					adapterRl.adapter(commandId, taskParameter.toJSONString());
				}
 				
				// A failed nsta update is logged and does not stop the remaining tag definitions.
				try {
					updateGroupNsta(groupItems, nridLong, dim.getNbfmt(), tagDef.getCdkey(), dim.getNdim1());
				} catch (Exception e) {
					logger.error(this.tag, ExceptionHelper.FormatStackTrace(e), e);
				}
			}
			//批量发送指令
			adapterRl.flush();
		}
	}

	/**
	 * 功能描述：将分组item的状态nsta更新为2022
	 * 参数说明：@param items
	 * 参数说明：@param nrid 租户号
	 * 参数说明：@param nbfmt 日期
	 * 参数说明：@param cdkey 渠道号
	 * 参数说明：@param ndim1 维度
	 * 参数说明：@throws SecurityException          
	 * 参数说明：@throws IllegalArgumentException          
	 * 参数说明：@throws NoSuchFieldException          
	 * 参数说明：@throws IllegalAccessException          
	 * 参数说明：@throws InstantiationException          
	 * 参数说明：@throws InvocationTargetException          
	 * 参数说明：@throws IntrospectionException      
	 */
	private void updateGroupNsta(List<StfItem> items, long nrid, long nbfmt, String cdkey, long ndim1) 
			throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, 
			InstantiationException, InvocationTargetException, IntrospectionException {
		
		// For TIME tags groupItems is empty, so this returns at once.
		if (items == null || items.isEmpty()) {
			return;
		}
		for (StfItem im : items) {
			long ntag = ConvertHelper.parseLong(Long.valueOf(im.getNtag()));
			long npcat = ConvertHelper.parseLong(Long.valueOf(im.getNpcat()));
			// Matches rows by tenant, format, flag C, cdkey, ndim1, ntag and npcat, and sets their
			// nsta to 2022.
			sItemService.updateNsta(nrid, nbfmt, "C", cdkey, ndim1, ntag, npcat, 2022L);
			logger.debug(tag, "update stfitem nsta,where nrid:{}, nbfmt:{}, ctflg:C, ckey:{}, ndim1:{}, ntag:{}, npcat:{}", 
					nrid, nbfmt, cdkey, ndim1, ntag, npcat);
		}
	}
	
	/**
	 * 功能描述：服务开始执行事件，解析参数
	 * 参数说明：@throws OffLineException           
	 */
	@Override
	public void begin() throws OffLineException {
		logger.debug("Started TagDayTask task ==> [transactionId:{},json:{}]", transactionId, json);
		try {
			// getParameter reads from this parse, and a JSON that cannot be read is reported as
			// InvlidParameterException.
			parameters = new Parameters(json);
		} catch (IOException e) {
			throw new InvlidParameterException("Json parameter parsing error!");
		}
	}

	/**
	 * 功能描述：服务执行结束事件
	 */
	@Override
	public void end() {
		logger.debug("The end of the task execution TagDayTask ==> [transactionId:{},json:{}]", transactionId, json);
	}

	public Object getParameter(String key) {
		// Returns null until begin has set parameters.
		return parameters == null ? null : parameters.get(key);
	}
}
