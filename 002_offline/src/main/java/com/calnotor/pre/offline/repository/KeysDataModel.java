/*
 * Fetches a single Keys row from the keys table of the OCMMDM schema by its ckey. The lookup key
 * is stored in the inherited params before the query runs. No row or an error gives null, and
 * errors are both logged and printed.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.Keys;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeysDataModel extends AbstractJDBCDataModel {
    public static final String TABLE_PREFIX = "OCMMDM";
    public static final Logger log = LoggerFactory.getLogger(KeysDataModel.class);

    public static final String SQL = String.format("SELECT * FROM %s.keys WHERE ckey=?", TABLE_PREFIX);

    public KeysDataModel() {
        super(TABLE_PREFIX, null, null);
    }

    public Keys getKeysByCkey(String ckey) {
        List<Keys> keys = null;
        // This replaces params on every call, so an instance reflects only the last key it was
        // asked for.
        params = new Object[]{ckey};
        try {
            keys = SqlRunner.query(unitKey, Keys.class, SQL, params);
            if (keys == null || keys.size() <= 0) {
                return null;
            }
            return keys.get(0);
        } catch (Exception e) {
            log.error("Query the [consintsttagdef] error [unit:{}, sql:{}, parameters:{}]==> {}", unitKey,
                    SQL, params, e);
            e.printStackTrace();
        }
        return null;
    }
}
