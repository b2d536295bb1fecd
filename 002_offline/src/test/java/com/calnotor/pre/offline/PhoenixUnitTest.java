/*
 * Checks that one table can be reached through three database units. Rows upserted through SOCRMHB
 * and then OCMRDM are read back through OCMTDM_MY. The second upsert, which differs only in
 * nintstdeg and tmdd, must replace the first rather than add a row. The test also pins the SQL
 * type SqlRunner reports for SOCRMHB and its insert keyword for OCMRDM.
 */
package com.calnotor.pre.offline;

import static org.junit.Assert.assertEquals;

import com.calnotor.pre.utils.db.SqlRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PhoenixUnitTest {

    @Test
    public void upsertOnAPhoenixUnitReplacesTheRowReadBackOnAMysqlUnit() {
        // Clearing the retailer's rows first keeps the single-row count true when the test is
        // rerun.
        SqlRunner.update("OCMTDM_MY", "DELETE FROM OCMRDM.consrpintst WHERE nrid=?", 9401L);
        String upsert = "upsert into OCMRDM.consrpintst(nrid, nbfmt, nconsmark, ncid, nrpid, nintstdeg, ntzn, tcrd, tmdd)"
                + " values(?,?,?,?,?,?,?,?,?)";
        SqlRunner.update("SOCRMHB", upsert, 9401L, 0L, 1L, 2L, 3L, new BigDecimal("1.5"), 0, 1, 1);
        SqlRunner.update("OCMRDM", upsert, 9401L, 0L, 1L, 2L, 3L, new BigDecimal("2.5"), 0, 1, 2);

        List<Map<String, Object>> rows = SqlRunner.query("OCMTDM_MY",
                "SELECT nintstdeg, tmdd FROM OCMRDM.consrpintst WHERE nrid=?", 9401L);
        assertEquals(1, rows.size());
        // compareTo ignores scale, so 2.5 and 2.50 compare equal here, where equals would not.
        assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) rows.get(0).get("nintstdeg")));
        assertEquals(2, ((Number) rows.get(0).get("tmdd")).intValue());
        assertEquals("PHOENIX", SqlRunner.getSqlType("SOCRMHB"));
        assertEquals("UPSERT INTO ", SqlRunner.getInsertKey("OCMRDM"));
    }
}
