/*
 * Drives KPIBuilder and TagMatchBuilder directly on in-memory sales to pin down how values map to
 * tag ranges. Full runs match against the given definitions. Incremental GROUPS runs read ranges
 * stored in ctgrpval. STIME matching gives each customer one tag. Values outside every range fall
 * to an edge range or the last definition.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.ConsTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.offline.tag.model.StfItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TagMatchBuilderTest {

    private static ConsTagDef model(long ntag, double start, double end, long nsno) {
        ConsTagDef def = new ConsTagDef();
        def.setNtag(ntag);
        def.setNstaval(BigDecimal.valueOf(start));
        def.setNendval(BigDecimal.valueOf(end));
        def.setNsno(nsno);
        return def;
    }

    private static CustomerSaleModel sale(long nusr, long nitem1, double value) {
        // NITEM2 and the date are fixed, so sales differ only by customer, item and value.
        return new CustomerSaleModel().setNUSR(nusr).setNITEM1(nitem1).setNITEM2(0L).setNVALUE1(value).setDVALUE(20260101);
    }

    /** Customer id to tag, for the sales given, each valued by NVALUE1. */
    private static Map<Long, Long> match(boolean full, String cvkey, String cvcls, List<ConsTagDef> models,
                                         CustomerSaleModel... sales) throws Exception {
        // Both formulas are plain NVALUE1, so a customer's KPI is just their sale values run
        // through KPIBuilder.
        ConsDimTagDef def = new ConsDimTagDef();
        def.setCvkey(cvkey);
        def.setCvcls(cvcls);
        def.setCsortcol("NUSR:ASC");
        def.setCformula("NVALUE1");
        def.setCformula2("NVALUE1");
        List<CustomerSaleModel> list = new ArrayList<CustomerSaleModel>();
        for (CustomerSaleModel sale : sales) {
            list.add(sale);
        }
        KPIBuilder kpi = new KPIBuilder(full);
        // KPIBuilder is filled before TagMatchBuilder reads it, so calc must come first.
        kpi.calc(new StfItem(), list, def, "K", 9610);
        Parameters parameters = new Parameters(
                "{\"nrid\":9610,\"nbfmt\":0,\"cdkey\":\"CDK\",\"ndim1\":0,\"ckey\":\"K\",\"nitem1\":31,\"nitem2\":3}");
        Map<Long, Long> tags = new HashMap<Long, Long>();
        for (CustomerTag tag : new TagMatchBuilder(kpi, def, models, parameters, 1, full).match()) {
            // Asserting that put returns null fails if any customer gets a second tag.
            assertEquals(null, tags.put(tag.getNcid(), tag.getNtag()));
        }
        return tags;
    }

    @Test
    public void definitionRangesTakeValuesBelowTheFirstAndAboveTheLast() throws Exception {
        List<ConsTagDef> models = new ArrayList<ConsTagDef>();
        models.add(model(1, 0, 10, 1));
        models.add(model(2, 10, 100, 2));
        Map<Long, Long> tags = match(true, "SUMAMT", "TIME", models,
                sale(1, 0, -5), sale(2, 0, 10), sale(3, 0, 50), sale(4, 0, 500));
        assertEquals(Long.valueOf(1), tags.get(1L));
        assertEquals(Long.valueOf(1), tags.get(2L));
        assertEquals(Long.valueOf(2), tags.get(3L));
        assertEquals(Long.valueOf(2), tags.get(4L));

        // With a single range left, values on both sides fall into it.
        models.remove(1);
        tags = match(true, "SUMAMT", "TIME", models, sale(1, 0, -5), sale(4, 0, 500));
        assertEquals(Long.valueOf(1), tags.get(1L));
        assertEquals(Long.valueOf(1), tags.get(4L));
    }

    @Test
    public void incrementalGroupsMatchTheStoredRanges() throws Exception {
        // Clears ranges stored by earlier runs so that only the three below are matched.
        sql("DELETE FROM OCMTDM.ctgrpval WHERE nrid=9610");
        for (Object[] range : new Object[][] {{11L, 5, 7}, {12L, 8, 20}, {13L, 30, 40}}) {
            sql("INSERT INTO OCMTDM.ctgrpval (nrid, nbfmt, cdkey, ndim1, ndtag, npcat, ckey, nconsmark, ntag, nstaval1, nendval1)"
                    + " VALUES (9610, 0, 'CDK', 0, 31, 3, 'K', 1, ?, ?, ?)", range);
        }
        Map<Long, Long> tags = match(false, "SUMAMT", "GROUPS", new ArrayList<ConsTagDef>(),
                sale(1, 0, 1), sale(2, 0, 7.5), sale(3, 0, 20), sale(4, 0, 99));
        assertEquals(Long.valueOf(11), tags.get(1L));
        assertEquals(Long.valueOf(12), tags.get(2L));
        assertEquals(Long.valueOf(12), tags.get(3L));
        assertEquals(Long.valueOf(13), tags.get(4L));
    }

    @Test
    public void stimeGivesEachCustomerOneTagOrTheLastAsFallback() throws Exception {
        List<ConsTagDef> models = new ArrayList<ConsTagDef>();
        models.add(model(2401, 0, 10, 1));
        models.add(model(2402, 0, 10, 2));
        models.add(model(2499, 0, 1000, 3));
        Map<Long, Long> tags = match(true, "STIME", "TIME", models,
                sale(1, 1, 5), sale(1, 2, 6), sale(2, 2, 50), sale(3, 1, 500));
        assertEquals(Long.valueOf(2401), tags.get(1L));
        assertEquals(Long.valueOf(2499), tags.get(2L));
        assertEquals(Long.valueOf(2499), tags.get(3L));
        assertEquals(3, tags.size());
    }
}
