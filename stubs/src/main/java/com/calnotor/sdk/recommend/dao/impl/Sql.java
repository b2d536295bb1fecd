/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.pre.utils.db.SqlRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the SQL of the DAOs: column names come from the callers' code, values are parameters.
 */
final class Sql {

    static final String UNIT = "SOCRMHB";

    private Sql() {
    }

    /**
     * @param verb "INSERT INTO", or "UPSERT INTO" (Phoenix) where a row with the same key replaces the old one
     */
    static int insert(String verb, String table, Map<String, Object> row) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String col : row.keySet()) {
            cols.append(cols.length() == 0 ? "" : ",").append(col);
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        return SqlRunner.update(UNIT, verb + " " + table + " (" + cols + ") VALUES (" + marks + ")",
                row.values().toArray());
    }

    static List<Map<String, Object>> search(String table, Map<String, Object> where, String[] fields, int limit) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(fields == null || fields.length == 0 ? "*" : String.join(",", fields));
        sql.append(" FROM ").append(table);
        List<Object> values = new ArrayList<Object>();
        String and = " WHERE ";
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            sql.append(and).append(entry.getKey()).append("=?");
            values.add(entry.getValue());
            and = " AND ";
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return SqlRunner.query(UNIT, sql.toString(), values.toArray());
    }
}
