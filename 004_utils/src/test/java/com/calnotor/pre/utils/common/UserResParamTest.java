/*
 * Checks that auditSqlParam in mode 1 narrows the shop marker to the shops the user may see, using
 * rows that the class setup writes to the SOCRMSNS unit. The setup deletes and then reinserts
 * fixed rows under rid 9502. These are a tags row tying the SHOP code to the nshop key, a
 * usergroup row putting user 7 in group 70, and resourcebizrely rows granting shops to owners.
 * Tests pass rid, user and shops, then compare the rewritten SQL and bind values, including from
 * concurrent threads.
 */
package com.calnotor.pre.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ParamException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserResParamTest {

    private static final String UNIT = "SOCRMSNS";

    @BeforeClass
    public static void rights() {
        // Deleting first makes the setup repeatable when an earlier run left rows behind.
        SqlRunner.update(UNIT, "DELETE FROM tags WHERE ntag=?", 95003L);
        SqlRunner.update(UNIT, "DELETE FROM resourcebizrely WHERE nrid=?", 9502L);
        SqlRunner.update(UNIT, "DELETE FROM usergroup WHERE nrid=?", 9502L);
        SqlRunner.update(UNIT, "INSERT INTO tags (ntag, ckey, ccode, cname, cvkey) VALUES (?,?,?,?,?)",
                95003L, "NRESBIZTYP", "SHOP", "shops", "nshop");
        // user 7 may see shop 1 directly and shop 2 through group 70; shop 3 belongs to user 8
        SqlRunner.update(UNIT, "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)", 70L, 7L, 9502L);
        // Each row holds type 95003, shop, owner type, owner and rid; the expected results treat
        // the 15450 rows as owned by users 7 and 8 and the 15440 row as owned by group 70.
        Object[][] rows = {{95003L, 1L, 15450L, 7L, 9502L}, {95003L, 2L, 15440L, 70L, 9502L}, {95003L, 3L, 15450L, 8L, 9502L}};
        SqlRunner.batch(UNIT, "INSERT INTO resourcebizrely (nresbiztyp, nresbiz, nowntyp, nowner, nrid) VALUES (?,?,?,?,?)", rows);
    }

    private static List<Map<String, Object>> params(Object shops) {
        // Defaults to user 7, who may see shops 1 and 2.
        return params(7L, shops);
    }

    private static List<Map<String, Object>> params(long user, Object shops) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Each key goes in its own map, in the order rid, user, shop; the rights test relies on
        // the user sitting at index 1.
        for (Object[] kv : new Object[][] {{"nrid", 9502L}, {"nusr", user}, {"nshop", shops}}) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put((String) kv[0], kv[1]);
            list.add(map);
        }
        return list;
    }

    @Test
    public void userRightsRestrictAListOfValues() throws Exception {
        StringBuffer sql = new StringBuffer("select * from t s where s.nrid = @@NRID# and s.nshop = @@NSHOP#");
        List<Object> values = ParamUtil.auditSqlParam(sql, params(new ArrayList<Long>(Arrays.asList(1L, 2L, 3L))), 1);
        // Shop 3 belongs to user 8, so of 1, 2 and 3 only 1 and 2 stay in the IN list.
        assertEquals("select * from t s where s.nrid = ? and s.nshop  IN  (?,?)", sql.toString());
        assertEquals(Arrays.<Object>asList(9502L, 1L, 2L), values);
    }

    @Test
    public void concurrentUsersKeepTheirOwnRights() throws Exception {
        final List<Object> wrong = Collections.synchronizedList(new ArrayList<Object>());
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++) {
            final long user = 7 + t;
            // User 7 expects shops 1 and 2, and user 8 only shop 3, each together with rid 9502.
            final List<Object> expected = user == 7 ? Arrays.<Object>asList(9502L, 1L, 2L) : Arrays.<Object>asList(9502L, 3L);
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 40; i++) {
                    try {
                        List<Object> values = ParamUtil.auditSqlParam(new StringBuffer("select * from t s where s.nshop = @@NSHOP#"
                                + " and s.nrid = @@NRID#"), params(user, new ArrayList<Long>(Arrays.asList(1L, 2L, 3L))), 1);
                        // Compared by size and containment, because this SQL puts the shop marker
                        // before rid; a right taken from the other thread's user would show up as
                        // a wrong value.
                        if (!expected.containsAll(values) || values.size() != expected.size()) {
                            wrong.add(values);
                        }
                    } catch (Exception e) {
                        wrong.add(e);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // An empty list means every call in both threads got its own user's shops.
        assertEquals(Collections.emptyList(), wrong);
    }

    @Test
    public void aValueOutsideTheRightsMatchesNothing() throws Exception {
        StringBuffer sql = new StringBuffer("select * from t s where s.nrid = @@NRID# and s.nshop = @@NSHOP#");
        List<Object> values = ParamUtil.auditSqlParam(sql, params(3L), 1);
        // A single shop outside the user's rights turns that comparison into 1=2 and binds nothing
        // for it.
        assertEquals("select * from t s where s.nrid = ? and 1=2", sql.toString());
        assertEquals(Arrays.<Object>asList(9502L), values);
    }

    @Test
    public void aPlainMarkerBesideTheRightsKeepsItsValue() {
        List<Map<String, Object>> params = params(new ArrayList<Long>(Arrays.asList(1L, 2L, 3L)));
        // A marker that the rights lookup does not cover, nowntyp, must still bind its own value
        // 15450.
        params.add(new HashMap<String, Object>(Collections.singletonMap("nowntyp", (Object) 15450L)));
        List<Map<String, Object>> rows = SqlRunner.query(UNIT, "SELECT nresbiz FROM resourcebizrely s WHERE s.nrid = @@NRID#"
                + " AND s.nresbiz = @@NSHOP# AND s.nowntyp = @@NOWNTYP#", params, 1);
        // Of shops 1 and 2 under rid 9502, only shop 1 has owner type 15450, so exactly one row
        // comes back.
        assertEquals(1, rows.size());
        assertEquals(1L, ((Number) rows.get(0).get("nresbiz")).longValue());
    }

    @Test
    public void rightsWithoutAUserAreRefused() {
        List<Map<String, Object>> params = params(3L);
        // Index 1 is the nusr map, so the rights lookup has no user to work with.
        params.remove(1);
        try {
            ParamUtil.auditSqlParam(new StringBuffer("select * from t s where s.nshop = @@NSHOP#"), params, 1);
            fail();
        } catch (ParamException e) {
            // Only checks that the message names the missing user key.
            assertTrue(e.getMessage().contains("nusr不能为空"));
        }
    }
}
