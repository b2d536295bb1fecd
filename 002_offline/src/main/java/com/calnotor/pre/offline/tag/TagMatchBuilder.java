/*
 * Turns the per-customer results taken from a KPIBuilder into CustomerTag rows by placing each
 * result value into a range and giving it that range's tag. match picks one of three strategies
 * from the dimension rule and the run mode: ranges read from the group-value table, ranges from
 * the tag definitions applied to all results, or a per-customer pass that can try several rows of
 * one customer. The first two remove each matched row from saleModels, so a row gets at most one
 * tag and the list shrinks as the work goes on. Every tag is built by getCustomerTag from the
 * shared parameters and noid.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.model.CtGrpVal;
import com.calnotor.pre.offline.repository.CtGrpValDataModel;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.utils.collection.Sort;
import com.calnotor.pre.utils.date.DateUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.List;

/**
 * <pre>
 * 描述 : 递归匹配模型数据.
 * </pre>
 */

public class TagMatchBuilder implements ParameterKey {

  // 维度规则
  private ConsDimTagDef consDimTagDef;

  /**
   * Range definitions with start and end values; matchByModel uses them in list order, and
   * matchByCustomer sorts this list in place by nsno.
   */
  private List<ConsTagDef> tagModels;

  /**
   * Result rows, one value per row in RESULT; matchByModel and matchByGrpval remove rows from this
   * list as they match.
   */
  private List<CustomerSaleModel> saleModels;

  private Parameters parameters;

  // noid
  private long noid;

  // 标记是全量计算还是传参计算
  private boolean isFull;

  /**
   * Reads the result list from the KPIBuilder once; every strategy works on this stored reference.
   */
  public TagMatchBuilder(KPIBuilder kpi, ConsDimTagDef consDimTagDef, List<ConsTagDef> tagModels,
      Parameters parameters, long noid, boolean isFull) {
    this.saleModels = kpi.getCalcResult();
    this.consDimTagDef = consDimTagDef;
    this.tagModels = tagModels;
    this.parameters = parameters;
    this.noid = noid;
    this.isFull = isFull;
  }

  // 匹配数据 根据维度规则
  public List<CustomerTag> match() {
    // 维度规则是会员级别的规则数据,走循环匹配模式
    String cvkey = consDimTagDef.getCvkey();
    String cvcls = consDimTagDef.getCvcls();

    // The GROUPS test comes first, so in an incremental run a GROUPS rule uses the group table
    // whatever its cvkey; in a full run a GROUPS rule falls through to the cvkey test.
    List<CustomerTag> data = null;
    // 增全量标志.
    if (!isFull && "GROUPS".equals(cvcls)) {
      data = matchByGrpval();
    } else if (!"STIME".equals(cvkey)) {
      data = matchByModel();
    } else {
      data = matchByCustomer();
    }

    return data;
  }

  /**
   * Walks rows in their stored order and treats consecutive rows with the same NUSR as one
   * customer, so a customer's rows must be adjacent. A customer gets the first tag whose range
   * holds one of its row values; if none of its rows match, it gets the last tag in nsno order,
   * built from its last row, once the next customer starts or the loop ends. This fallback needs a
   * non-empty tagModels.
   */
  private List<CustomerTag> matchByCustomer() {
    // Sorting makes the last element, used as the fallback, the one with the highest nsno.
    Sort.by(tagModels, "nsno:asc");

    List<CustomerTag> data = Lists.newArrayList();

    long lastncid = 0;

    long currentncid = 0;

    CustomerSaleModel pre_sale = null;

    boolean isMatch = true;

    for (CustomerSaleModel sale : saleModels) {
      // 获取当前的客户id
      currentncid = sale.getNUSR();

      // Once a customer has a tag its remaining rows are skipped; an unmatched customer's next row
      // is tried again.
      if (isMatch && lastncid == currentncid) {
        continue;
      }

      // A new customer begins while the previous one is still unmatched, so the previous customer
      // gets the fallback tag from pre_sale, its last row.
      if (!isMatch && lastncid != currentncid) {
        // #匹配不到兜底设置
        int last = tagModels.size() - 1;
        ConsTagDef tagModel = tagModels.get(last);

        CustomerTag tag = getCustomerTag(tagModel.getNtag(), pre_sale);

        data.add(tag);
      }

      double result = sale.getRESULT();
      isMatch = false;

      for (ConsTagDef tagModel : tagModels) {

        double startValue = tagModel.getNstaval().doubleValue();

        double endValue = tagModel.getNendval().doubleValue();

        // 标签编号与NITEM1的差值为2400时才参与匹配
        if ((tagModel.getNtag() - sale.getNITEM1()) == 2400L) {
          // Only tags whose ntag minus NITEM1 is 2400 reach this test, so a row with NITEM1 100 is
          // compared only with tag 2500; both range ends are inclusive here.
          if (startValue <= result && endValue >= result) {
            isMatch = true;
            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);
            break;
          }
        }
      }
      pre_sale = sale;
      lastncid = currentncid;
    }

    // Covers the final customer, which the loop never closes; with no rows isMatch stays true and
    // nothing is added.
    if (!isMatch) {
      // #匹配不到兜底设置
      int last = tagModels.size() - 1;
      ConsTagDef tagModel = tagModels.get(last);

      CustomerTag tag = getCustomerTag(tagModel.getNtag(), pre_sale);

      data.add(tag);
    }

    return data;
  }

  /**
   * Returns tags in definition order; rows that fit no range, such as values in a gap between
   * ranges, stay in saleModels untagged. Example with ranges [0,10], [10,20], [20,30]: -5 and 10
   * go to the first, 10.5 to the second, 35 to the last.
   */
  private List<CustomerTag> matchByModel() {

    List<CustomerTag> data = Lists.newArrayList();

    boolean isFirst = true;

    // 注意 这里是倒叙遍历.
    int index = 0;
    for (ConsTagDef tagModel : tagModels) {

      double startValue = tagModel.getNstaval().doubleValue();

      double endValue = tagModel.getNendval().doubleValue();

      int len = saleModels.size();

      // Iterating backwards lets remove(j) drop a row without shifting the rows not yet visited.
      for (int j = len - 1; j >= 0; j--) {

        CustomerSaleModel sale = saleModels.get(j);

        double result = sale.getRESULT();

        // The first range is closed at both ends and also takes every value below its start; later
        // ranges are open at the start, so a boundary value stays in the earlier range. The last
        // range, which may also be the first, takes every value above its end.
        if (isFirst) {// 第一个区间, 小于区间下限的也匹配到第一个区间内.
          if (startValue <= result &&
              endValue >= result) {
            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);

            // Removal keeps a row from being matched again by a later range.
            saleModels.remove(j);
          } else if (startValue > result) {

            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);

            saleModels.remove(j);
          } else if (endValue < result && index == tagModels.size() - 1) {
            // 只有一个区间时, 大于其上限的也匹配到该区间内.
            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);

            saleModels.remove(j);
          }
        } else {
          // 非零的区间内上下区间范围内
          if (startValue < result && endValue >= result) {

            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);

            saleModels.remove(j);
          } else if (endValue < result && index == tagModels.size() - 1) {
            // 大于最后区间上限的匹配到最后一个区间内.
            CustomerTag tag = getCustomerTag(tagModel.getNtag(), sale);

            data.add(tag);

            saleModels.remove(j);
          }
        }
      }

      isFirst = false;

      index++;
    }

    return data;
  }

  /**
   * <pre>
   * 按照区间值匹配模式 
   * </pre>
   */
  private List<CustomerTag> matchByGrpval() {
    // Only the end values of the group rows are used: the first group takes every result up to its
    // end, each middle group takes results above the previous end up to its own, and the last
    // group takes everything above the previous end. Example with ends 10, 20, 30: 5 and 10 go to
    // the first, 15 to the second, 25 and 50 to the third. A null or empty query result gives an
    // empty list.
    List<CustomerTag> data = Lists.newArrayList();

    CtGrpValDataModel grpValModel = new CtGrpValDataModel();

    // 查询区间表 .
    Object[] params = {parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"),
        parameters.getLong("NDIM1"), parameters.getLong("NITEM1"), parameters.getLong("NITEM2"),
        parameters.get("CKEY"), noid};

    List<CtGrpVal> grpModels = grpValModel.getGrpVal(params);

    if (null == grpModels || grpModels.size() == 0) {
      return data;
    }

    boolean isFirst = true;
    int index = 0;
    int grpSize = grpModels.size();
    // 上一次区间最大值
    double lastEndValue = 0;
    for (CtGrpVal grpModel : grpModels) {
      grpModel.getNstaval1().doubleValue();
      double endValue = grpModel.getNendval1().doubleValue();

      // 标签
      long ntag = grpModel.getNtag();

      int len = saleModels.size();
      for (int j = len - 1; j >= 0; j--) {
        CustomerSaleModel sale = saleModels.get(j);
        double result = sale.getRESULT();

        if (isFirst) {
          if (result <= endValue) {// 第一个区间, 小于等于上限的都匹配到第一个区间内.
            CustomerTag tag = getCustomerTag(ntag, sale);
            data.add(tag);

            saleModels.remove(j);
          } else {
            // With a single group there is no upper bound, so values above its end still get its
            // tag.
            if (grpSize == 1) {
              CustomerTag tag = getCustomerTag(ntag, sale);
              data.add(tag);
              saleModels.remove(j);
            }
          }
        } else {
          if (index == (grpSize - 1)) {
            if (result > (lastEndValue)) {
              CustomerTag tag = getCustomerTag(ntag, sale);
              data.add(tag);
              saleModels.remove(j);
            }
          } else {
            if (lastEndValue < result && result <= endValue) {
              CustomerTag tag = getCustomerTag(ntag, sale);
              data.add(tag);
              saleModels.remove(j);
            }
          }
        }
      }

      isFirst = false;
      index++;
      // Set after the rows are processed so the next group uses this end as its exclusive lower
      // bound.
      lastEndValue = endValue;
    }
    return data;
  }

  // 获取 CustomerTag
  private CustomerTag getCustomerTag(long ntag, CustomerSaleModel sale) {
    int time = DateUtil.getCurrDate();

    // Create and modify times both get this one timestamp.
    int unixtime = DateUtils.getUnixTimeStamp();

    CustomerTag tag = new CustomerTag();

    tag.setNrid(parameters.getLong("NRID"));

    tag.setNbfmt(parameters.getLong("NBFMT"));

    // For CDKEY TR the tag takes CKEY as its cdkey, NRID as ndtag and 0 as npcat.
    if (parameters.get("CDKEY").equals(String.valueOf("TR"))) {
      tag.setCdkey(parameters.get("CKEY"));

      tag.setNdtag(parameters.getLong("NRID"));

      tag.setNpcat(0L);
    } else {
      tag.setCdkey(parameters.get("CDKEY"));

      tag.setNdtag(sale.getNITEM1());

      tag.setNpcat(sale.getNITEM2());
    }

    tag.setCkey(parameters.get("CKEY"));

    tag.setNconsmark(noid); // 增加noid

    tag.setNcid(sale.getNUSR());
    // 传空
    tag.setNseq(0L);

    tag.setNtag(ntag);

    // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
    // 0.1000000000000000055511151231257827...
    tag.setNtagval(new BigDecimal(sale.getRESULT().doubleValue()));

    tag.setNtagval2(new BigDecimal(sale.getRESULT2().doubleValue()));

    tag.setDstart(time);

    tag.setDend(Constants.DB.ENDDATE);

    tag.setNsta(Constants.NSTA);

    tag.setClng("ZH");

    tag.setNtzn(Constants.NTZN.ZONE_8);

    tag.setTcrd(unixtime);

    tag.setTmdd(unixtime);

    tag.setCcrb("ADMIN");

    tag.setCmdb("ADMIN");

    return tag;
  }
}
