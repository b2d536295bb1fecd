/*
 * Reads rows of the consdimdef table in the OCMTDM schema through the OCMTDM_MY unit.
 * getConsDimDef runs a four-key lookup with the params given to the constructor and keeps the
 * first row. The two queryConsDimByNrid overloads build their own arguments and return every
 * matching row whose nsta equals 2021, and the second one also narrows by nctagtyp. Each query
 * logs its SQL and arguments, and an empty result or an exception yields null rather than an empty
 * list.
 */
package com.calnotor.pre.offline.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.ConsDimDef;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsDimDefDataModel  extends AbstractJDBCDataModel {
    private static final Logger log = LoggerFactory.getLogger(ConsDimDefDataModel.class);

    private static final String TABLE_PREFIX = String.format("%s.",
            "OCMTDM");
    /**
     * The constructor's params must come in the order nrid, nbfmt, cdkey, ndim1.
     */
    private static final String SQL = String.format(
            "select * from %sconsdimdef where nrid=? and nbfmt=? and cdkey=? and ndim1=?",
            TABLE_PREFIX);

    private static final String ALL_SQL = String.format(
            "select * from %sconsdimdef where nrid=? and nbfmt=? and nsta=2021",
            TABLE_PREFIX);

    private static final String ALL_SQL_TYPE = String.format(
            "select * from %sconsdimdef where nrid=? and nbfmt=? and nctagtyp=? and nsta=2021",
            TABLE_PREFIX);

    public ConsDimDefDataModel() {
        // The unit key is the schema name with "_MY" appended, which gives "OCMTDM_MY".
        super(String.format("%s%s", "OCMTDM", "_MY"), null, null);
    }

    public ConsDimDefDataModel(Object[] params) {
        super(String.format("%s%s", "OCMTDM", "_MY"), SQL, params);
    }

    public ConsDimDef getConsDimDef() {
        List<ConsDimDef> data = null;
        try {
            data = SqlRunner.query(unitKey, ConsDimDef.class, SQL, params);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,SQL, JSON.toJSONString(params));
            // No rows and a null result both map to null, so callers must check for null rather
            // than for an empty list.
            if (null == data || data.size() <= 0) {
                return null;
            }
            return data.get(0);
        } catch (Exception e) {
            log.error("Query the [consdimdef] error [sql:{}, parameters:{}]==> {}", SQL, params, e);
        }
        return null;
    }

    public List<ConsDimDef> queryConsDimByNrid(long nrid,long nbfmt) {
        List<ConsDimDef> data = null;
        try {
            // The arguments are built locally and not stored in the inherited params, so this call
            // leaves the constructor's params untouched.
            Object[] param = new Object[]{nrid,nbfmt};
            data = SqlRunner.query(unitKey, ConsDimDef.class, ALL_SQL, param);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,ALL_SQL, JSON.toJSONString(param));
            if (null == data || data.size() <= 0) {
                return null;
            }
            return data;
        } catch (Exception e) {
            log.error("Query the [consdimdef] error [sql:{}, parameters:{}]==> {}", ALL_SQL, params, e);
        }
        return null;
    }

    public List<ConsDimDef> queryConsDimByNrid(long nrid,long nbfmt,long nctagtyp) {
        List<ConsDimDef> data = null;
        try {
            // The order nrid, nbfmt, nctagtyp matches the three placeholders in ALL_SQL_TYPE.
            Object[] param = new Object[]{nrid,nbfmt,nctagtyp};
            data = SqlRunner.query(unitKey, ConsDimDef.class, ALL_SQL_TYPE, param);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,ALL_SQL_TYPE, JSON.toJSONString(param));
            if (null == data || data.size() <= 0) {
                return null;
            }
            return data;
        } catch (Exception e) {
            log.error("Query the [consdimdef] error [sql:{}, parameters:{}]==> {}", ALL_SQL_TYPE, params, e);
        }
        return null;
    }
}
