/*
 * Checks that UnitSqlHandler's three query forms reach the same database that SqlRunner writes to
 * under SOCRMSNS. The forms are raw SQL, SQL with parameters, and mapping a row onto a bean, where
 * no matching row gives null. A row is seeded first, then read back through each form.
 */
package com.calnotor.pre.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UnitSqlHandlerTest {

    @Test
    public void queriesMapsAndABeanOnTheDbUnitPool() throws Exception {
        // Deleting first means a rerun inserts the row again without a duplicate, so the size-1
        // assertion below still holds.
        SqlRunner.update("SOCRMSNS", "DELETE FROM usergroup WHERE nrid=?", 9503L);
        SqlRunner.update("SOCRMSNS", "INSERT INTO usergroup (ngroup, nusr, nrid) VALUES (?,?,?)", 6L, 60L, 9503L);
        new UnitSqlHandler();
        List<Map<String, Object>> rows = UnitSqlHandler.query("sns", "SELECT nusr FROM usergroup WHERE nrid=9503");
        assertEquals(60L, ((Number) rows.get(0).get("nusr")).longValue());
        assertEquals(1, UnitSqlHandler.query("sns", "SELECT nusr FROM usergroup WHERE nrid=?", new Object[] {9503L}).size());
        SqlRunnerTest.UserGroup bean = UnitSqlHandler.query("sns", SqlRunnerTest.UserGroup.class,
                "SELECT ngroup, nusr FROM usergroup WHERE nrid=?", new Object[] {9503L});
        assertEquals(6L, bean.getNgroup());
        // No row has nrid -1, so the bean form returns null rather than an empty bean.
        assertNull(UnitSqlHandler.query("sns", SqlRunnerTest.UserGroup.class,
                "SELECT ngroup, nusr FROM usergroup WHERE nrid=?", new Object[] {-1L}));
    }

    /** The tests' sns pool holds five connections: each query form must give its own back. */
    @Test
    public void moreQueriesThanThePoolHoldsAreAllAnswered() throws Exception {
        // Six rounds of three queries add up to 18 checkouts against five connections, so a form
        // that kept its connection would leave later rounds unanswered.
        for (int i = 0; i < 6; i++) {
            assertEquals(1, UnitSqlHandler.query("sns", "SELECT 1 AS one").size());
            assertEquals(1, UnitSqlHandler.query("sns", "SELECT ? AS one", new Object[] {i}).size());
            assertNull(UnitSqlHandler.query("sns", SqlRunnerTest.UserGroup.class,
                    "SELECT ngroup, nusr FROM usergroup WHERE nrid=?", new Object[] {-1L}));
        }
    }
}
