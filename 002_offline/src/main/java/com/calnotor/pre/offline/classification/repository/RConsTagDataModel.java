/*
 * Looks up nresid values in rconstag by nrid, nbfmt and ntag, either for the fixed cdkey NOID or
 * for cdkey TR limited to a given id list. Both lookups format their text into the inherited sql
 * field just before running, so that field holds the text of the last query built.
 */
package com.calnotor.pre.offline.classification.repository;

import com.calnotor.pre.offline.classification.model.RConsTag;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RConsTagDataModel extends AbstractJDBCDataModel {
    private static final String TABLE_PREFIX = "socrmrdm.";
    /**
     * The templates keep %s slots: the first for the schema prefix and, in NEED_SQL, a second for
     * the placeholder list.
     */
    public String SQL = "SELECT nresid FROM %srconstag WHERE nrid=? AND nbfmt=? AND cdkey=\'NOID\' AND ntag=?";
    public String NEED_SQL = "SELECT nresid FROM %srconstag WHERE nrid=? AND nbfmt=? AND cdkey=\'TR\' AND ntag=? AND nresid in(%s)";

    public RConsTagDataModel() {
        super(Constants.DB.SOCRMHB, null, null);
    }

    private void buildSQL() {
        sql = String.format(SQL, TABLE_PREFIX);
    }

    private void buildNeedSQL(String ids) {
        sql = String.format(NEED_SQL, TABLE_PREFIX, ids);
    }

    //总是选择的客户
    public List<RConsTag> getAlwaysCustomerByNoid(Object[] params) {
        try {
            buildSQL();
            // params must hold nrid, nbfmt and ntag, in that order.
            return SqlRunner.query(unitKey, RConsTag.class, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public List<RConsTag> getNeedCustomer(Object[] params, String ids) {
        try {
            // Ids are bound as parameters rather than pasted into the text; a null or blank id
            // string returns an empty list without querying.
            List<Object> idValues = splitIds(ids);
            if (idValues.isEmpty()) {
                return new ArrayList<RConsTag>();
            }
            // One marker per id, so three ids give "?,?,?".
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < idValues.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            buildNeedSQL(marks.toString());
            List<Object> args = new ArrayList<Object>();
            if (params != null) {
                args.addAll(Arrays.asList(params));
            }
            // The caller's params fill the first three placeholders and the ids follow in list
            // order.
            args.addAll(idValues);
            return SqlRunner.query(unitKey, RConsTag.class, sql, args.toArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Splits on commas, trims each token and skips blanks; a quoted token loses its quotes and has
     * doubled quotes collapsed, a numeric one becomes a Long, and anything else stays a String.
     * For "12, 'a''b', x" it yields 12L, "a'b" and "x".
     */
    private static List<Object> splitIds(String ids) {
        List<Object> values = new ArrayList<Object>();
        if (ids == null) {
            return values;
        }
        for (String token : ids.split(",")) {
            String id = token.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                values.add(id.substring(1, id.length() - 1).replace("''", "'"));
            } else {
                try {
                    values.add(Long.valueOf(id));
                } catch (NumberFormatException e) {
                    values.add(id);
                }
            }
        }
        return values;
    }
}
