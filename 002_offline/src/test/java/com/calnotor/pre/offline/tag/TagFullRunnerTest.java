/*
 * Seeds one GROUPS tag definition, then exercises the data models and TagFullRunner against it.
 * groupsDefinition and json are shared with the incremental, model, retry and try runner tests,
 * which build on the same seed. The full run is expected to tag each customer by summed sales,
 * store the ranges and a log row, move the stfitem row to its log and leave a count summary in
 * Redis.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.calnotor.pre.offline.Fixture;
import com.calnotor.pre.offline.tag.model.ConsDimTagDef;
import com.calnotor.pre.offline.tag.model.CustomerSaleDataModel;
import com.calnotor.pre.offline.tag.repository.StfItemDataModel;
import com.calnotor.pre.tools.redis.RedisTools;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TagFullRunnerTest {

    /**
     * Every table cleared by nrid before a scenario, including test.rconsitemtag where
     * TagTryRunner writes.
     */
    static final String[] TABLES = {"OCMTDM.consdimdef", "OCMTDM.constagdef", "OCMTDM.consdimtagdef", "OCMTDM.stfitem",
        "OCMTDM.stfitemlog", "OCMMDM.organizations", "OCMSDM.stconssel", "OCMSDM.stsumsel", "OCMTDM.rconsitemtag", "OCMTDM.rconstag",
        "OCMTDM.ctgrpval", "OCMTDM.cctlog", "OCMTDM.modeltentative", "OCMTDM.modeltentativelog", "OCMTDM.stfcons",
        "OCMRDM.ctfcons", "OCMRDM.ctfitem", "test.rconsitemtag"};

    /**
     * Retailer nrid, dimension CDK (nseq 5, ndim1 0) with the GROUPS definition T96F: tag 501 for a
     * summed value up to 10, tag 502 above; item 31.3 sold in store 1 to customers 1001 (5+2) and
     * 1002 (50).
     */
    static void groupsDefinition(long nrid, String cdkey) {
        Fixture.clear(nrid, TABLES);
        // These rows are keyed by ckey or ntag, not by nrid, so a second call with another cdkey
        // does not duplicate them.
        sql("DELETE FROM OCMTDM.consdimtagdef WHERE ckey='T96F' AND cdkey=?", cdkey);
        sql("DELETE FROM OCMMDM.keys WHERE ckey='T96F'");
        sql("DELETE FROM OCMMDM.tags WHERE ntag=96021");
        sql("INSERT INTO OCMMDM.keys (ckey, cstr02) VALUES ('T96F', '96021')");
        sql("INSERT INTO OCMMDM.tags (ntag, cstr01) VALUES (96021, 'GROUPS')");
        sql("INSERT INTO OCMTDM.consdimdef (nrid, nbfmt, cdkey, nseq, ndim1, nsta) VALUES (?, 0, ?, 5, 0, 2021)", nrid, cdkey);
        // Ranges 0–10 give tag 501 and 10–100 give tag 502. For example, customer 1001 sums 5+2=7
        // and gets 501, while 1002 sums 50 and gets 502.
        sql("INSERT INTO OCMTDM.constagdef (nrid, npseq, ckey, cdkey, ntag, nstaval, nendval, nsno) VALUES (?, 5, 'T96F', ?, 501, 0, 10, 1)", nrid, cdkey);
        sql("INSERT INTO OCMTDM.constagdef (nrid, npseq, ckey, cdkey, ntag, nstaval, nendval, nsno) VALUES (?, 5, 'T96F', ?, 502, 10, 100, 2)", nrid, cdkey);
        // The data model aliases NCID to NUSR, NTAG to NITEM1 and NPCAT to NITEM2, which is the
        // shape the SUM formula and the NUSR sort read.
        sql("INSERT INTO OCMTDM.consdimtagdef (cdkey, ckey, ctkey, cvkey, cvcls, cdatasource, ctablename, cdatamodel, csortcol, cformula)"
                + " VALUES (?, 'T96F', 'CDK', 'CATEFEAT', 'GROUPS', 'SOCRMHB', 'OCMSDM.stconssel',"
                + " 'NCID AS NUSR, NTAG AS NITEM1, NPCAT AS NITEM2, NVALUE1, NVALUE2, DVALUE', 'NUSR:ASC', 'SUM(\"NUSR\",\"NVALUE1\",\"FIRSTROW:LASTROW\")')", cdkey);
        // The single changed-item row, item 31/3 with tmdd 7, that the runners consume.
        sql("INSERT INTO OCMTDM.stfitem (nrid, nbfmt, ctflg, ckey, npflg, ntag, npcat, tmdd) VALUES (?, 0, 'G', 'CDK', 0, 31, 3, 7)", nrid);
        sql("INSERT INTO OCMMDM.organizations (nrid, nbfmt, noid) VALUES (?, 0, 1)", nrid);
        Object[][] sales = {{1001L, 5}, {1001L, 2}, {1002L, 50}};
        for (Object[] sale : sales) {
            sql("INSERT INTO OCMSDM.stconssel (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid, nvalue1, dvalue)"
                    + " VALUES (?, 0, 'CDK', 31, 3, 1, ?, ?, 20260101)", nrid, sale[0], sale[1]);
        }
    }

    /**
     * The `more` argument is spliced in before the closing brace, so it must start with a comma,
     * as in ",\"nseq\":960500".
     */
    static String json(long nrid, String cdkey, String more) {
        return "{\"nrid\":" + nrid + ",\"nbfmt\":0,\"cdkey\":\"" + cdkey + "\",\"ndim1\":0,\"ckey\":\"T96F\",\"nitem1\":31,\"nitem2\":3" + more + "}";
    }

    @Test
    public void dataModelsFormatEachQueryAnew() {
        groupsDefinition(9603, "CDK");
        // Adds two 'C' rows with tmdd 8 beside the 'G' row with tmdd 7, so the flag on each query
        // can be told apart by its tmdd.
        sql("INSERT INTO OCMTDM.stfitem (nrid, nbfmt, ctflg, ckey, npflg, ntag, npcat, tmdd) VALUES (9603, 0, 'C', 'CDK', 0, 31, 3, 8),"
                + " (9603, 0, 'C', 'CDK', 0, 32, 3, 8)");
        StfItemDataModel items = new StfItemDataModel(new Object[] {9603L, 0L, "CDK", 0L, 31L, 3L});
        // With false, the query returns a tmdd 8 'C' row. With true, it returns the tmdd 7 'G'
        // row.
        assertEquals(8, items.getChangedItem(false).get(0).getTmdd());
        assertEquals(7, items.getChangedItem(true).get(0).getTmdd());
        // Without the item pair, the day-task query spans items: 2 'C' rows (31 and 32) for false,
        // and the one 'G' row for true.
        items = new StfItemDataModel(new Object[] {9603L, 0L, "CDK", 0L});
        assertEquals(2, items.getChangedItemByDayTask(false).size());
        assertEquals(1, items.getChangedItemByDayTask(true).size());
        assertEquals(1, items.getNeedCalcItem(new Object[] {9603L, 0L, "CDK", 0L, 32L, 3L}).size());

        ConsDimTagDef def = new ConsDimTagDef();
        def.setCdatasource("SOCRMHB");
        def.setCtablename("OCMSDM.stconssel");
        def.setCdatamodel("NCID AS NUSR, NVALUE1");
        CustomerSaleDataModel sales = new CustomerSaleDataModel(false);
        Object[] params = {9603L, 0L, "CDK"};
        // Customer 1001 has two sale rows (5 and 2), which come back unsummed.
        assertEquals(2, sales.getCustomerSale(true, def, params, 1001L).size());
        assertEquals(Long.valueOf(1002L), sales.getCustomerSale(true, def, params, 1002L).get(0).getNUSR());
    }

    @Test
    public void tagsEachCustomerAndRecordsRangesSummaryAndLog() {
        groupsDefinition(9602, "CDK");
        assertEquals("", new TagFullRunner().submit(json(9602, "CDK", ""), "t-9602"));

        List<Map<String, Object>> tags = rows("SELECT ncid, ntag, ndtag, npcat, nconsmark FROM OCMTDM.rconsitemtag WHERE nrid=9602 ORDER BY ncid");
        assertEquals(2, tags.size());
        assertEquals(501L, ((Number) tags.get(0).get("ntag")).longValue());
        assertEquals(502L, ((Number) tags.get(1).get("ntag")).longValue());
        assertEquals(31L, ((Number) tags.get(0).get("ndtag")).longValue());
        assertEquals(2, rows("SELECT * FROM OCMTDM.ctgrpval WHERE nrid=9602 AND cdkey='CDK' AND ndtag=31").size());
        assertEquals(1, rows("SELECT * FROM OCMTDM.cctlog WHERE nrid=9602 AND cstcls='CONSTAG' AND ckey3='T96F'").size());
        assertEquals(0, rows("SELECT * FROM OCMTDM.stfitem WHERE nrid=9602").size());
        assertEquals(1, rows("SELECT * FROM OCMTDM.stfitemlog WHERE nrid=9602").size());
        String summary = new RedisTools().hashGet("tag.retry.9602.0", "item.31.3.T96F");
        assertEquals(true, summary.contains("\"count\":2"));
    }
}
