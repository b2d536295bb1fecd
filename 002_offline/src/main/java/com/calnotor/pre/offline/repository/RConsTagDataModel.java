/*
 * Binds a data model to the OCMRDM unit with no SQL text, since the static sql field is never
 * assigned.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.RConsTag;

import java.util.List;

public class RConsTagDataModel extends AbstractJDBCDataModel {
    private static String sql;
    public RConsTagDataModel() {
        super("OCMRDM", sql, null);
    }

    public List<RConsTag> queryByNseq(Object[] params) {
        return null;
    }
}
