/*
 * Reads constagdef definitions from the OCMTDM schema on the unit key OCMTDM_MY. Each query method
 * first stores its argument array in the inherited params field and then runs its own fixed SQL
 * with it, so the values of the latest call stay on the instance. Both methods return null rather
 * than an empty list when nothing matches or the query fails.
 */
package com.calnotor.pre.offline.tag.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

import java.util.List;

public class ConsTagDefDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    /**
     * Takes three values in the order nrid, npseq, ckey; rows come back sorted by nsno.
     */
    private static final String SQL = String.format("select * from %sconstagdef where nrid=? and npseq=? and ckey=? order by nsno", TABLE_PREFIX);
    /**
     * Takes two values, nrid and npseq, and selects only the ckey and cdkey columns, one row per
     * distinct pair.
     */
    private static final String FULL_SQL = String.format("select distinct ckey,cdkey from %sconstagdef where nrid=? and npseq=?", TABLE_PREFIX);

    public ConsTagDefDataModel() {
        super(String.format("%s%s", "OCMTDM", "_MY"), SQL, null);
        logger.debug(tag, "开始顾客贴标模型操作...");
    }


    public List<ConsTagDef> getConsTagDefByNseq(Object[] params) {
        this.params = params;
        List<ConsTagDef> consTagDefList = null;
        try {
            consTagDefList = SqlRunner.query(unitKey, ConsTagDef.class, SQL, this.params);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey, SQL, JSON.toJSONString(params));
            if ((null != consTagDefList && consTagDefList.size() > 0)) {
                return consTagDefList;
            }
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
        // Reached on an empty result or after an error has been logged, so callers must check for
        // null.
        return null;
    }

    public List<ConsTagDef> getConsTagDefByFull(Object[] params) {
        this.params = params;
        List<ConsTagDef> consTagDefList = null;
        try {
            consTagDefList = SqlRunner.query(unitKey, ConsTagDef.class, FULL_SQL, this.params);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey, FULL_SQL, JSON.toJSONString(params));
            if ((null != consTagDefList && consTagDefList.size() > 0)) {
                return consTagDefList;
            }
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }

        return null;
    }
}
