/*
 * Looks up one consdimtagdef row in the OCMTDM schema by cdkey and ckey and maps it onto
 * ConsDimTagDef. The constructor stores the two key values in the inherited params, and
 * getConsDimTagDef runs the fixed query with them on the unit key OCMTDM_MY.
 */
package com.calnotor.pre.offline.tag.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

import java.util.List;

public class ConsDimTagDefDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    private static final String SQL = String.format("select ctkey, cvkey, cvcls, cdatasource, ctablename, cdatamodel, csortcol, cformula, cformula2 from %sconsdimtagdef where cdkey=? and ckey=?", TABLE_PREFIX);

    public ConsDimTagDefDataModel(Object[] params) {
        super(String.format("%s%s", "OCMTDM", "_MY"), SQL, params);
    }

    /**
     * 获取所有标记字典参数
     *
     * @return
     */
    public ConsDimTagDef getConsDimTagDef() {
        List<ConsDimTagDef> consDimTagDefs = null;
        try {
            consDimTagDefs = SqlRunner.query(unitKey, ConsDimTagDef.class, SQL, params);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey, sql, JSON.toJSONString(params));
            // Zero rows give null; with several rows only the first, in whatever order the
            // database returns them, is used.
            if ((null == consDimTagDefs || consDimTagDefs.size() <= 0)) return null;
            return consDimTagDefs.get(0);
        } catch (Exception e) {
            // A failed query is logged here and the method then returns null, the same result as
            // no match.
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
        return null;
    }
}
