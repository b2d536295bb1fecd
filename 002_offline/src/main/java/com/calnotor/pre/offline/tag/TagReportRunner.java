/*
 * Runs a preview report: begin parses the JSON request, run reads RConsTag rows for the request's
 * NRID and prints them to standard output, and end sends a notice whose receiver comes from
 * planId. parameters is set in begin and read by run and sendNotice.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.ecloud.sdk.ECloudOAuthException;
import com.calnotor.ecloud.sdk.Response;
import com.calnotor.pre.offline.commons.Notice;
import com.calnotor.pre.offline.commons.NoticeService;
import com.calnotor.pre.offline.commons.OAuthCommon;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.RConsTag;
import com.calnotor.pre.offline.repository.RConsTagDataModel;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 描述 : 预览执行任务.
 * </pre>
 */

public class TagReportRunner extends AbstractRunner implements ParameterKey {

  // 日志记录器
  private static final Logger log = LoggerFactory.getLogger(TagReportRunner.class);

  private Parameters parameters;

  public TagReportRunner() {}

  public TagReportRunner(String json, String transactionId) {
    super(json, transactionId);

  }

  /**
   * (non-Javadoc)
   * @see com.calnotor.pre.offline.core.AbstractRunner#run()
   */
  @Override
  protected void run() throws OffLineException {
   
    // NRID, 0 when absent, is the only query argument.
    long rid = parameters.getLong("NRID", 0L);
    
    RConsTagDataModel consTagDataModel = new RConsTagDataModel();
    
    Object[] params = {rid};
    
    List<RConsTag> rconsTag = consTagDataModel.queryByNseq(params);
    
    // Printing is the only use of the rows.
    System.out.println(rconsTag);
    
  }

  @Override
  public void begin() throws OffLineException {
    log.info("开始报表统计,请求详情[transactionId:{}, json:{}]", transactionId, json);

    // 校验参数
    try {
      parameters = new Parameters(json);

    } catch (IOException e) {
      throw new InvlidParameterException();
    }
  }

  @Override
  public void end() {
    // The notice goes out before the closing log line; sendNotice catches only
    // ECloudOAuthException, so any other error leaves end before that line.
    sendNotice();
    log.info("结束报表统计,详情[transactionId:{}, json:{}]", transactionId, json);
  }

  /**
   * <pre>
   * 发送通知.
   * </pre>
   */
  private void sendNotice() {

    try {
      Map<String, Object> params = Maps.newHashMap();

      params.put("app_key", OAuthCommon.CUSTOMER_TAG_AK);
      // 零售商id
      params.put("retailer_id", parameters.get("nrid"));

      // 标签任务
      params.put("user_id", Notice.SEND_FROM);

      // The receiver id is the part of planId before the first '#', so "42#7" gives 42 and a value
      // with no '#' gives 0; planId must be present and that part numeric. It is held in a local
      // so the anonymous map below can read it.
      long sendTo = parameters.get("planId").contains("#") ? Long.parseLong(parameters.get("planId").split("#")[0]) : 0 ;
      
      // The anonymous HashMap subclass fills itself in its initializer block and declares
      // serialVersionUID because HashMap is Serializable.
      params.put("receiver", new HashMap<String, Object>() {

        private static final long serialVersionUID = 1L;

        {
          put("type", Notice.SEND_TYPE);

          put("id", sendTo);// 发给
        }
      });

      params.put("class", Notice.SEND_CLASS);

      params.put("rank", Notice.SEND_RANK);

      params.put("title", Notice.SEND_TITLE);

      long pid = parameters.getLong("planId", 0L);

      // The content carries planId read as a long, 0 by default, and the current local time in
      // this pattern.
      String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

      params.put("content", String.format(Notice.SEND_CONTENT, pid, formatDate));

      params.put("remark", Notice.SEND_REMARK);

      params.put("tag", Notice.SEND_TAG);

      params.put("ext", Notice.SEND_EXT);

      Response<Object> response = new NoticeService().addNotice(params);

      log.info("通知发送完成 ==> {}", response);
    } catch (ECloudOAuthException e) {
      log.info("通知发送出错 ==> {}", e.getMessage());
    }

  }
}
