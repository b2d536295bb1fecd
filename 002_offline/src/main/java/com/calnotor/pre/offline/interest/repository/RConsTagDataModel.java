/*
 * Looks up ncid, ntag and ckey rows in OCMTDM.rconsitemtag for a given list of ncid values and
 * returns them as RConsTag objects. The IN list is formatted into the SQL text on each call and
 * stored in the inherited sql field. Result maps are turned into objects by a JSON round-trip.
 */
package com.calnotor.pre.offline.interest.repository;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.RConsTag;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;
import java.util.Map;

/***
 * 标签数据模型
 *
 */
public class RConsTagDataModel extends AbstractJDBCDataModel {

    private static final Logger log = LoggerFactory.getLogger(RConsTagDataModel.class);

    /** 日志 TAG */
    private static final String TAG = "DataModel-RConsTag";
    /**
     * 表结构前缀
     */
    public static String TABLEPREFIX = String.format("%s.", "OCMTDM");

    /**
     * SQL语句
     */
    public String SQL = "select ncid, ntag, ckey from %srconsitemtag where nrid=? and nbfmt=? " +
            "and cdkey=? and ndtag=? and npcat=? and ncid in(%s)";

    /**
     * No SQL or params are set here; queryCustomer builds the SQL and passes its params on every
     * call.
     */
    public RConsTagDataModel() {
        super("SOCRMHB", null, null);
    }

    /**
     * cids are joined with commas into the IN clause; for cids {3, 7} the text becomes ncid
     * in(3,7). cids must not be empty, since an empty join leaves in() with nothing inside. params
     * fill nrid, nbfmt, cdkey, ndtag, npcat in order. Returns null, not an empty list, when no
     * rows come back.
     */
    public List<RConsTag> queryCustomer(Object[] cids, Object[] params) {

        List<RConsTag> data = null;
        String ids = Lambda.join(cids, ",");

        //1.生成SQL
        buildSQL(TABLEPREFIX, ids);

        //2.查询
        List<Map<String, Object>> result = SqlRunner.query(unitKey, sql, params);
        log.info(TAG, "当前TAG-SQL ==> [sql:{},params:{}]", SQL,JSON.toJSONString(params));
        if (null != result && result.size() > 0) {
            // Each row is a column-name map; serializing the list and parsing it as RConsTag fills
            // fields whose names match the keys.
            data = JSON.parseArray(JSON.toJSONString(result), RConsTag.class);
        }

        //3.返回数据
        return data;
    }


    /**
     * 拼接SQL语句
     *
     * @param tablePrefix 表结构前缀
     * @param resids 逗号分隔的客户ID
     */
    private void buildSQL(String tablePrefix, String resids) {
        // The first %s takes the prefix and the second the id list; the template field itself is
        // left unchanged.
        sql = String.format(SQL, tablePrefix, resids);
    }

}
