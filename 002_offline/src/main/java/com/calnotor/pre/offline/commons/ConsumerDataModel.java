/*
 * Exposes the base constructor so callers can run any SQL on any connection unit without writing a
 * subclass.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;

public class ConsumerDataModel extends AbstractJDBCDataModel {
    public ConsumerDataModel(String unitKey, String sql, Object[] params) {
        super(unitKey, sql, params);
    }

}
