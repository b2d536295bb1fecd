/*
 * Checks ParamUtil.auditSqlParam, which rewrites @@NAME# markers in a SQL buffer in place and
 * returns the bind values in placeholder order, and also two key-prefix helpers. Parameters come
 * as a list of single-entry maps built by the params helper, and every rewrite test passes 0 as
 * the last argument.
 */
package com.calnotor.pre.utils.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calnotor.pre.utils.exceptions.ParamException;

public class ParamUtilTest {

    private static List<Map<String, Object>> params(Object... keyValues) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Takes keys and values in pairs, each pair going into its own map.
        for (int i = 0; i < keyValues.length; i += 2) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put((String) keyValues[i], keyValues[i + 1]);
            list.add(map);
        }
        return list;
    }

    @Test
    public void markersBecomePlaceholdersListsAndFalseConditions() throws Exception {
        StringBuffer sql = new StringBuffer(
                "select * from t n where n.nrid = @@NRID# and n.ntag = @@NTAG# and n.cname = @@CNAME# and n.nsta = @@NSTA#");
        List<Object> values = ParamUtil.auditSqlParam(sql, params("nrid", 5L, "ntag", Arrays.asList(1L, 2L),
                "cname", new ArrayList<Object>(), "nsta", null), 0);
        // Expected rewrites: a scalar becomes ?, a two-element list becomes IN (?,?) with its
        // elements bound, an empty list becomes the false test 1=2, and a null becomes the true
        // test 1=1, which drops the column comparison.
        assertEquals("select * from t n where n.nrid = ? and n.ntag  IN  (?,?) and 1=2 and 1=1", sql.toString());
        assertEquals(Arrays.<Object>asList(5L, 1L, 2L), values);
    }

    @Test
    public void nonEqualityMarkerTakesTheValueOrItsDefault() throws Exception {
        StringBuffer sql = new StringBuffer("select * from t where ntag > @@NTAG# and cname like @@CNAME#");
        List<Object> values = ParamUtil.auditSqlParam(sql, params("ntag", 7L, "cname", ""), 0);
        assertEquals("select * from t where ntag > ? and cname like ?", sql.toString());
        // A scalar after > becomes one ?; an empty string after like is expected to bind %
        // instead.
        assertEquals(Arrays.<Object>asList(7L, "%"), values);
    }

    @Test
    public void allKeysAndTimestampsTakeTheirTypePrefix() {
        // Expects the AL_ prefix to be replaced by LN_ when the value is a Long.
        assertEquals("LN_shop", ParamUtil.parseLinkKeyByAllKey("AL_shop", 5L));
        assertEquals("TN_", ParamUtil.getNPkeyByDataType(new java.sql.Timestamp(0).getClass().getSimpleName()));
    }

    @Test(expected = ParamException.class)
    public void emptySqlIsRefused() throws Exception {
        // A blank SQL string must raise ParamException.
        ParamUtil.auditSqlParam(new StringBuffer(" "), Collections.<Map<String, Object>>emptyList(), 0);
    }
}
