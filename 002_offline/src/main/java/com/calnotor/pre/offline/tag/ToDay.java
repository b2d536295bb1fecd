/*
 * Lazily created singleton that holds a statistics cut-off date, read from the STATLASTDATE row of
 * SYSPARM through SqlRunner on the SOCRMHB source. The date is loaded once, when the instance is
 * built, and again only if setCPARMVAL is called. Var hands it to expressions as epoch
 * milliseconds.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToDay {
    private static Logger log = LoggerFactory.getLogger(ToDay.class);
    private static ToDay toDay;
    private Date CPARMVAL;

    /**
     * The first call builds the instance and loads the date; later calls return the same object
     * without querying again.
     */
    public static ToDay instance() {
        if (null == toDay) {
            toDay = new ToDay();
        }
        return toDay;
    }

    private ToDay() {
        setCPARMVAL();
    }
    public Date getCPARMVAL() {
        return CPARMVAL;
    }

    public void setCPARMVAL() {
        try {
            StringBuilder sql = new StringBuilder();
            //获取统计截止日期参数
            sql.append("SELECT * FROM socrmmdm.SYSPARM WHERE CPARM='STATLASTDATE'");
            log.info("获取当前日期："+sql);
            List<Map<String, Object>> dateList = SqlRunner.query("SOCRMHB", sql.toString());
            if (null == dateList || dateList.size()<1){
                 CPARMVAL = new Date();
            }
            // Dashes are removed, the digits are parsed as an int and passed to
            // DateUtil.parseDate. Any parse failure is caught, leaving the previous value, which
            // is null on first construction.
            CPARMVAL = DateUtil.parseDate(Integer.parseInt(String.valueOf(dateList.get(0).get("CPARMVAL")).replaceAll("-","")));
        } catch (Exception e) {
            log.error("获取当前日期失败==> {}",e.getMessage());
        }
    }
}
