/*
 * Exercises the KPI formula functions, row ordering, the tag sum and count windows, the VAR and
 * TIMEDIFF functions and KPIBuilder on three fixed sales rows. Formulas are evaluated for retailer
 * 9608 at a row index counted from 1. The window is a range of FIRSTROW, CURRENTROW and LASTROW or
 * an NITEM1 in-list filter. It covers either ALL rows or only the rows of the current row's
 * customer (NUSR). The VAR test writes and reads sysparm rows through the Fixture unit.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnotor.pre.offline.core.kpifunction.OrderBuilder;
import com.calnotor.pre.offline.core.kpifunction.Sort;
import com.calnotor.pre.offline.core.kpifunction.Var;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.StfItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class KpiRulesTest {

    /** Customer 1 buys 2 then 3 (1 and 5 Jan), customer 2 buys 10 (10 Jan). */
    static List<CustomerSaleModel> sales() {
        List<CustomerSaleModel> list = new ArrayList<CustomerSaleModel>();
        list.add(new CustomerSaleModel().setNUSR(1L).setNITEM1(9L).setNVALUE1(2D).setDVALUE(20260101));
        list.add(new CustomerSaleModel().setNUSR(1L).setNITEM1(8L).setNVALUE1(3D).setDVALUE(20260105));
        list.add(new CustomerSaleModel().setNUSR(2L).setNITEM1(7L).setNVALUE1(10D).setDVALUE(20260110));
        return list;
    }

    /**
     * Builds a fresh copy of the sales rows for each call, so sorting or edits in one test never
     * reach another evaluation.
     */
    private static double eval(String formula, int row) {
        return KPI.getInstance().calculateTheFormula(9608, 0, formula, sales(), row);
    }

    @Test
    public void felFunctionsOverRowRangesAndPerCustomer() {
        // Row 2, from the first row to the current one: 2 + 3 = 5, which shows the row index
        // counts from 1.
        assertEquals(5D, eval("SUM(\"ALL\",\"NVALUE1\",\"FIRSTROW:CURRENTROW\")", 2), 0);
        assertEquals(15D, eval("SUM(\"ALL\",\"NVALUE1\",\"FIRSTROW:LASTROW\")", 1), 0);
        // Scoped to NUSR at row 1, only customer 1's rows count: 2 + 3 = 5, and their maximum is
        // 3.
        assertEquals(5D, eval("SUM(\"NUSR\",\"NVALUE1\",\"FIRSTROW:LASTROW\")", 1), 0);
        assertEquals(10D, eval("MAX(\"ALL\",\"NVALUE1\",\"FIRSTROW:LASTROW\")", 1), 0);
        assertEquals(3D, eval("MAX(\"NUSR\",\"NVALUE1\",\"FIRSTROW:LASTROW\")", 1), 0);
        assertEquals(2D, eval("COUNT(\"ALL\",\"NVALUE1\",\"FIRSTROW:CURRENTROW\")", 2), 0);
        // From row 2 to the last there are two rows, summing 3 + 10 = 13.
        assertEquals(2D, eval("COUNT(\"ALL\",\"NVALUE1\",\"CURRENTROW:LASTROW\")", 2), 0);
        assertEquals(13D, eval("SUM(\"ALL\",\"NVALUE1\",\"CURRENTROW:LASTROW\")", 2), 0);
        assertEquals(10D, eval("MAX(\"ALL\",\"NVALUE1\",\"CURRENTROW:LASTROW\")", 3), 0);
        // A filter in place of a range: NITEM1 in (8) keeps only the 3; the list may also be
        // written without parentheses, and 8,7 gives 3 + 10 = 13.
        assertEquals(3D, eval("SUM(\"ALL\",\"NVALUE1\",\"NITEM1 in (8)\")", 1), 0);
        assertEquals(13D, eval("SUM(\"ALL\",\"NVALUE1\",\"NITEM1 in 8,7\")", 1), 0);
    }

    @Test
    public void orderByComparesEveryKeyInItsManner() {
        List<CustomerSaleModel> rows = sales();
        // Ascending NUSR puts customer 1 first, and within that customer descending NVALUE1 puts 3
        // before 2.
        OrderBuilder.orderBy("NUSR:ASC,NVALUE1:DESC", rows);
        assertEquals(Double.valueOf(3D), rows.get(0).getNVALUE1());
        assertEquals(Double.valueOf(2D), rows.get(1).getNVALUE1());
        assertEquals(Long.valueOf(2L), rows.get(2).getNUSR());

        for (int order = 0; order < 2; order++) {
            rows = sales();
            // Only row 2 gets NVALUE2 = 5, so both sort routines must put the other two rows,
            // whose NVALUE2 is left at its default, before it and order those by NVALUE1
            // descending: 10, 2, then 3.
            rows.get(1).setNVALUE2(5D);
            if (order == 0) {
                OrderBuilder.orderBy("NVALUE2:ASC,NVALUE1:DESC", rows);
            } else {
                Sort.by(rows, "NVALUE2:ASC,NVALUE1:DESC");
            }
            assertEquals(Arrays.asList(10D, 2D, 3D), Arrays.asList(rows.get(0).getNVALUE1(), rows.get(1).getNVALUE1(), rows.get(2).getNVALUE1()));
        }
    }

    @Test
    public void tagSumAndCountWindows() {
        List<CustomerSaleModel> other = sales();
        // Removing the third row leaves only customer 1's rows, summing 2 + 3 = 5.
        other.remove(2);
        // Summing over all rows: 2 + 3 + 10 = 15.
        assertEquals(15D, new Sum(sales(), 0).call(new Object[] {"ALL", "NVALUE1", "FIRSTROW:LASTROW"}));
        assertEquals(5D, new Sum(other, 0).call(new Object[] {"ALL", "NVALUE1", "FIRSTROW:LASTROW"}));
        assertEquals(5D, new SumBak(other, 0).call(new Object[] {"ALL", "NVALUE1", "FIRSTROW:LASTROW"}));
        // Count built at 1 over CURRENTROW:LASTROW, and CountBak built at 2 over
        // FIRSTROW:CURRENTROW, must each count two rows.
        assertEquals(2, new Count(sales(), 1).call(new Object[] {"ALL", "NVALUE1", "CURRENTROW:LASTROW"}));
        assertEquals(2, new CountBak(sales(), 2).call(new Object[] {"ALL", "NVALUE1", "FIRSTROW:CURRENTROW"}));
    }

    @Test
    public void varReadsTheRetailersLastStatDateAndTimeDiffCountsDays() {
        // 9609 is given no STATLASTDATE, so VAR has nothing to read for it.
        sql("DELETE FROM socrmmdm.SYSPARM WHERE nrid IN (9608, 9609)");
        sql("INSERT INTO socrmmdm.SYSPARM (nrid, CPARM, CPARMVAL) VALUES (9608, 'STATLASTDATE', '20260111')");
        // TODAY is the stored 20260111: row 1, dated 1 Jan, is 10 days before it, and row 3, dated
        // 10 Jan, is 1 day before it.
        assertEquals(10D, eval("TIMEDIFF(DVALUE, VAR(\"TODAY\"))", 1), 0);
        assertEquals(1D, eval("TIMEDIFF(DVALUE, VAR(\"TODAY\"))", 3), 0);
        // Without the setting, VAR returns null rather than a date.
        assertNull(new Var(9609, 0).call(new Object[] {"TODAY"}));
    }

    /**
     * Builds a definition sorted by NUSR ascending, with NVALUE1 as the main formula; cvkey, cvcls
     * and the second formula differ from case to case.
     */
    private static ConsDimTagDef definition(String cvkey, String cvcls, String formula2) {
        ConsDimTagDef def = new ConsDimTagDef();
        def.setCvkey(cvkey);
        def.setCvcls(cvcls);
        def.setCsortcol("NUSR:ASC");
        def.setCformula("NVALUE1");
        def.setCformula2(formula2);
        return def;
    }

    /**
     * full is passed to the KPIBuilder constructor, and the results are read with getCalcResult
     * once calc has run.
     */
    private static List<CustomerSaleModel> calc(boolean full, ConsDimTagDef def) {
        KPIBuilder kpi = new KPIBuilder(full);
        kpi.calc(new StfItem(), sales(), def, "K", 9608);
        return kpi.getCalcResult();
    }

    @Test
    public void kpiBuilderSetsResultsAndSortsThem() {
        // SUMAMT with TIME: each row's RESULT is its NVALUE1 (2 first, 10 last), and RESULT2 stays
        // 0 when there is no second formula.
        List<CustomerSaleModel> rows = calc(true, definition("SUMAMT", "TIME", null));
        assertEquals(3, rows.size());
        assertEquals(2D, rows.get(0).getRESULT(), 0);
        assertEquals(10D, rows.get(2).getRESULT(), 0);
        assertEquals(0D, rows.get(2).getRESULT2(), 0);

        // LASTDAYS puts the row's DVALUE into RESULT2: 20260110 for the last row.
        rows = calc(true, definition("LASTDAYS", "TIME", null));
        assertEquals(20260110D, rows.get(2).getRESULT2(), 0);

        // A second formula fills RESULT2: 10 × 2 = 20.
        rows = calc(true, definition("SUMAMT", "TIME", "NVALUE1*2"));
        assertEquals(20D, rows.get(2).getRESULT2(), 0);

        // With full set to false and GROUPS, the second formula goes into RESULT (10 × 3 = 30) and
        // RESULT2 stays 0.
        rows = calc(false, definition("SUMAMT", "GROUPS", "NVALUE1*3"));
        assertEquals(30D, rows.get(2).getRESULT(), 0);
        assertEquals(0D, rows.get(2).getRESULT2(), 0);

        // CATEFEAT leaves two rows for the three sales, as many as there are customers.
        rows = calc(true, definition("CATEFEAT", "GROUPS", null));
        assertEquals(2, rows.size());

        // STIME puts customer 1's later sale, item 8 on 5 Jan, ahead of the earlier one, and
        // customer 2's sale last.
        rows = calc(true, definition("STIME", "TIME", null));
        assertEquals(Long.valueOf(8L), rows.get(0).getNITEM1());
        assertEquals(Long.valueOf(2L), rows.get(2).getNUSR());
    }
}
