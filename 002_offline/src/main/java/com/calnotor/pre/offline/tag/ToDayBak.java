/*
 * Same lazily created singleton as ToDay: it loads the STATLASTDATE value from SYSPARM through
 * SqlRunner on SOCRMHB when first built, and again only when setCPARMVAL is called. VarBak exposes
 * it as epoch milliseconds.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.DateUtil;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToDayBak {
    private static Logger log = LoggerFactory.getLogger(ToDayBak.class);
    private static ToDayBak toDay;
    private Date CPARMVAL;

    /**
     * The instance is built on the first call only, so the database is read once unless
     * setCPARMVAL is called again.
     */
    public static ToDayBak instance() {
        if (null == toDay) {
            toDay = new ToDayBak();
        }
        return toDay;
    }

    private ToDayBak() {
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
            // The current time set here survives only because the get(0) on the next line throws
            // and the catch swallows it.
            if (null == dateList || dateList.size()<1){
                CPARMVAL = new Date();
            }
            // Dashes are removed before the int parse; a failure is logged and leaves the old
            // value, which is null at first load.
            CPARMVAL = DateUtil.parseDate(Integer.parseInt(String.valueOf(dateList.get(0).get("CPARMVAL")).replaceAll("-","")));
        } catch (Exception e) {
            log.error("获取当前日期失败==> {}",e.getMessage());
        }
    }
}
