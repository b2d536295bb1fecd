/*
 * Loads interest tag definitions from consintsttagdef in the OCMTDM schema for one nrid, nbfmt and
 * ndseq, ordered by ckey and then ntag. Rows come back as column maps and become ConsIntstTagDef
 * objects through a JSON round trip. No rows or an error give null.
 */
package com.calnotor.pre.offline.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.ConsIntstTagDef;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsIntstTagDefDataModel extends AbstractJDBCDataModel {

    private static final Logger log = LoggerFactory.getLogger(ConsIntstTagDefDataModel.class);
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    /**
     * ncalcscore is computed in SQL; for example, ncalcrate 80 and nscore 50 give 80*50/100 = 40.
     */
    private static final String SQL = String.format(
            "SELECT ctkey, ckey, ntag, (ncalcrate * nscore/100) AS ncalcscore FROM %sconsintsttagdef " +
                    "WHERE nrid=? AND nbfmt=? AND ndseq=? ORDER BY ckey,ntag", TABLE_PREFIX);

    public ConsIntstTagDefDataModel() {
        // The no-argument constructor uses the OCMRDM unit with null params, while the array
        // constructor uses the OCMMDM unit.
        super("OCMRDM", SQL, null);
    }

    public ConsIntstTagDefDataModel(Object[] params) {
        super("OCMMDM", SQL, params);
    }

    public List<ConsIntstTagDef> getInterestTagDef() {
        try {
            List<Map<String, Object>> result = SqlRunner.query(unitKey, SQL, params);
            if (null == result || result.size() <= 0) {
                return null;
            }
            // Serialising the maps and parsing them back maps column names onto fields by
            // fastjson's name matching.
            return JSON.parseArray(JSON.toJSONString(result), ConsIntstTagDef.class);
        } catch (Exception e) {
            log.error("Query the [consintsttagdef] error [unit:{}, sql:{}, parameters:{}]==> {}", unitKey, SQL,
                    params, e);
        }
        return null;
    }
}
