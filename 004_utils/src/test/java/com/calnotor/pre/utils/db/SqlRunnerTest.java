/*
 * Exercises SqlRunner against the SOCRMSNS database unit: single updates, batches, queries
 * returning scalars, beans or maps, and explicit transactions. It also checks DBUnitManager pool
 * status and pool close. The main tests work on usergroup rows with rid 9501, which are deleted
 * before each test so that counts and order are predictable.
 */
package com.calnotor.pre.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class SqlRunnerTest {

    private static final String UNIT = "SOCRMSNS";

    /**
     * Filled from the ngroup and nusr columns by the bean form of query, through its public
     * setters.
     */
    public static class UserGroup {
        private long ngroup;
        private long nusr;
        public long getNgroup() { return ngroup; }
        public void setNgroup(long ngroup) { this.ngroup = ngroup; }
        public long getNusr() { return nusr; }
        public void setNusr(long nusr) { this.nusr = nusr; }
    }

    @Before
    public void clean() {
        // Runs before every test, because each test inserts rows under rid 9501 and then asserts
        // exact lists.
        SqlRunner.update(UNIT, "DELETE FROM usergroup WHERE nrid=?", 9501L);
    }

    private List<Long> groups() {
        // ORDER BY keeps the expected list order stable.
        return SqlRunner.query(UNIT, Long.class, "SELECT ngroup FROM usergroup WHERE nrid=? ORDER BY ngroup", 9501L);
    }

    @Test
    public void updateBatchAndTheThreeQueryForms() {
        assertEquals(1, SqlRunner.update(UNIT, "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)", 1L, 10L, 9501L));
        int[] counts = SqlRunner.batch(UNIT, "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)",
                new Object[][] {{2L, 20L, 9501L}, {3L, 30L, 9501L}});
        // One update count per row of the batch.
        assertEquals(2, counts.length);

        assertEquals(Arrays.asList(1L, 2L, 3L), groups());
        List<UserGroup> beans = SqlRunner.query(UNIT, UserGroup.class,
                "SELECT ngroup, nusr FROM usergroup WHERE nrid=? AND ngroup=?", 9501L, 2L);
        assertEquals(20L, beans.get(0).getNusr());
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ngroup", Arrays.asList(1L, 3L));
        List<Map<String, Object>> maps = SqlRunner.query(UNIT,
                "SELECT nusr FROM usergroup WHERE nrid=9501 AND ngroup = @@NGROUP# ORDER BY nusr",
                Collections.singletonList(param));
        assertEquals(2, maps.size());
        // Map keys come back upper-case as NUSR, although the query wrote nusr; ORDER BY nusr puts
        // 30 second.
        assertEquals(30L, ((Number) maps.get(1).get("NUSR")).longValue());
    }

    @Test
    public void transactionCommitsOrRollsBack() {
        String transId = SqlRunner.beginTransaction();
        SqlRunner.update(transId, UNIT, "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)", 4L, 40L, 9501L);
        // false is expected to commit, so group 4 is visible afterwards.
        SqlRunner.endTransaction(transId, false);
        assertEquals(Collections.singletonList(4L), groups());

        transId = SqlRunner.beginTransaction();
        SqlRunner.update(transId, UNIT, "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)", 5L, 50L, 9501L);
        // true is expected to roll back, so group 5 never appears and only group 4 remains.
        SqlRunner.endTransaction(transId, true);
        assertEquals(Collections.singletonList(4L), groups());
    }

    @Test
    public void poolStatusAndCloseFindTheRegisteredDriver() {
        // A separate unit name, so closing its pool leaves the SOCRMSNS pool used by the other
        // tests open.
        String unit = "SOCRMSNS_POOL";
        assertEquals(1, SqlRunner.query(unit, "SELECT 1 AS one").size());
        DBUnitManager.printDBCPConnPoolStatus(unit);
        DBUnitManager.closeDBCPConnPool(unit);
        boolean failed = false;
        try {
            // After close, a query on the same unit must fail with DBException.
            SqlRunner.query(unit, "SELECT 1 AS one");
        } catch (DBException e) {
            failed = true;
        }
        assertTrue(failed);
    }
}
