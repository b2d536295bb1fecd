package com.calnotor.pre.offline.interest;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.Fixture;
import com.calnotor.pre.tools.redis.RedisTools;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

public class InterestRunnersTest {

    /**
     * Every table a run reads or writes, including the test schema and log tables, so each
     * retailer starts empty.
     */
    static final String[] TABLES = {"OCMTDM.consdimdef", "OCMTDM.consintsttagdef", "OCMSDM.stsumsel", "OCMSDM.stsumrpsel",
        "OCMMDM.organizations", "OCMSDM.stconssel", "OCMSDM.stconsrpsel", "OCMTDM.rconsitemtag", "OCMRDM.consrptagintst",
        "OCMRDM.consrpintst", "test.consrptagintst", "OCMRDM.crmlog", "OCMRDM.ctfcons", "OCMRDM.ctfitem", "OCMRDM.ctfitemlog",
        "OCMTDM.modeltentative", "OCMTDM.modeltentativelog"};

    /**
     * Interest dimension ICD (nseq 7) of tag item 41.4 weighted 2 for tag 501 and 4 for tag 502,
     * and product dimension 3 (nseq 8) of product 61.6 with the same weights; store 1 (province
     * 11). Customer 2001 carries tags 501 and 502 on both items, customer 2002 tag 501.
     */
    static void interestDefinition(long nrid) {
        // Cleared first so a rerun for the same retailer starts from the same rows.
        Fixture.clear(nrid, TABLES);
        sql("INSERT INTO OCMTDM.consdimdef (nrid, nbfmt, cdkey, nseq, ndim1, nctagtyp, nsta) VALUES (?, 0, 'ICD', 7, 0, 82112, 2021),"
                + " (?, 0, 'IPD', 8, 3, 82112, 2021)", nrid, nrid);
        for (long nseq : new long[] {7, 8}) {
            // nscore 2 at ncalcrate 100 and nscore 8 at ncalcrate 50 match the weights 2 and 4
            // above as nscore × ncalcrate / 100.
            sql("INSERT INTO OCMTDM.consintsttagdef (nrid, nbfmt, ndseq, ckey, ntag, ncalcrate, nscore) VALUES (?, 0, ?, 'KA', 501, 100, 2),"
                    + " (?, 0, ?, 'KB', 502, 50, 8)", nrid, nseq, nrid, nseq);
        }
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (?, 0, 1, 'ICD', 41, 4)", nrid);
        sql("INSERT INTO OCMSDM.stsumrpsel (nrid, nbfmt, ncflg, npflg, nrpid, nrpsid) VALUES (?, 0, 1, 3, 61, 6)", nrid);
        sql("INSERT INTO OCMMDM.organizations (nrid, nbfmt, noid, nprov) VALUES (?, 0, 1, 11)", nrid);
        for (long ncid : new long[] {2001, 2002}) {
            // Both customers are under nconsmark 1, the noid of store 1.
            sql("INSERT INTO OCMSDM.stconssel (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid) VALUES (?, 0, 'ICD', 41, 4, 1, ?)", nrid, ncid);
            sql("INSERT INTO OCMSDM.stconsrpsel (nrid, nbfmt, nrpid, nrpsid, nconsmark, ncid) VALUES (?, 0, 61, 6, 1, ?)", nrid, ncid);
        }
        // Columns: cdkey, ndtag, npcat, ckey, ncid, ntag. 2001 has KA/501 and KB/502 on each item;
        // 2002 has only KA/501.
        Object[][] tags = {{"ICD", 41, 4, "KA", 2001, 501}, {"ICD", 41, 4, "KB", 2001, 502}, {"ICD", 41, 4, "KA", 2002, 501},
            {"IPD", 61, 6, "KA", 2001, 501}, {"IPD", 61, 6, "KB", 2001, 502}, {"IPD", 61, 6, "KA", 2002, 501}};
        for (Object[] tag : tags) {
            sql("INSERT INTO OCMTDM.rconsitemtag (nrid, nbfmt, cdkey, ndtag, npcat, ckey, nconsmark, ncid, ntag) VALUES (?, 0, ?, ?, ?, ?, 1, ?, ?)",
                    nrid, tag[0], tag[1], tag[2], tag[3], tag[4], tag[5]);
        }
    }

    /**
     * more is pasted before the closing brace, so it must start with a comma.
     */
    static String tagJson(long nrid, String more) {
        return "{\"nrid\":" + nrid + ",\"nbfmt\":0,\"cdkey\":\"ICD\",\"ndim1\":0,\"nitem1\":41,\"nitem2\":4,\"nseq\":7" + more + "}";
    }

    /** Customer id to interest degree, from the table. */
    static String degrees(String table, long nrid) {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> row : rows("SELECT ncid, nintstdeg FROM " + table + " WHERE nrid=? ORDER BY ncid", nrid)) {
            // stripTrailingZeros prints 6.00 as 6. Rows come in ncid order, and no rows give "".
            out.append(row.get("ncid")).append('=').append(((BigDecimal) row.get("nintstdeg")).stripTrailingZeros().toPlainString()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void dayTaskSendsOneCommandPerItemOfEachInterestDimension() throws Exception {
        interestDefinition(9701);
        List<String> sent = Fixture.run(new Callable<String>() {
            public String call() {
                return new InterestDayTask().submit("{\"nrid\":9701,\"nbfmt\":0}", "t-9701");
            }
        });
        // One return value plus one command per dimension item: ICD item 41.4 and IPD item 61.6.
        assertEquals(3, sent.size());
        assertEquals(true, sent.contains("PRECONSINTST4F {\"cdkey\":\"ICD\",\"nbfmt\":0,\"ndim1\":0,\"nitem1\":41,\"nitem2\":4,\"nrid\":9701,\"nseq\":7}"));
        assertEquals(true, sent.contains("PRECONSINTST4F {\"cdkey\":\"IPD\",\"nbfmt\":0,\"ndim1\":3,\"nitem1\":61,\"nitem2\":6,\"nrid\":9701,\"nseq\":8}"));
    }

    @Test
    public void dayTaskWithoutInterestDimensionSendsNothing() throws Exception {
        Fixture.clear(9711, TABLES);
        // Without a dimension only the empty return value comes back, with no command lines.
        assertEquals(Arrays.asList(""), Fixture.run(new Callable<String>() {
            public String call() {
                return new InterestDayTask().submit("{\"nrid\":9711,\"nbfmt\":0}", "t-9711");
            }
        }));
    }

    @Test
    public void fullRunSumsTheWeightsOfEachCustomersTagsAndGradesThem() {
        interestDefinition(9702);
        // Store 3's only customer carries no tag rows for the item: it is skipped, not a failure.
        sql("INSERT INTO OCMMDM.organizations (nrid, nbfmt, noid, nprov) VALUES (9702, 0, 3, 13)");
        // Customer 2003 of store 3 has no rconsitemtag rows.
        sql("INSERT INTO OCMSDM.stconssel (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid) VALUES (9702, 0, 'ICD', 41, 4, 3, 2003)");
        assertEquals("", new InterestFullRunner().submit(tagJson(9702, ""), "t-9702"));

        // 2001 gets 2 + 4 = 6 and 2002 gets 2; 2003 is absent.
        assertEquals("2001=6 2002=2", degrees("OCMRDM.consrptagintst", 9702));
        // The written nconsmark is 11, the nprov of store 1, not the source nconsmark 1.
        assertEquals(11L, ((Number) rows("SELECT nconsmark FROM OCMRDM.consrptagintst WHERE nrid=9702").get(0).get("nconsmark")).longValue());
        // One crmlog row per run.
        assertEquals(1, rows("SELECT * FROM OCMRDM.crmlog WHERE nrid=9702 AND cstcls='CONSINTST'").size());
        // Compared as parsed JSON, so key order in the stored value does not matter.
        assertEquals(JSON.parseObject("{\"count\":1,\"data\":[{\"count\":0,\"score\":1},{\"count\":1,\"score\":2},"
                + "{\"count\":0,\"score\":3},{\"count\":0,\"score\":4},{\"count\":0,\"score\":5}]}"),
                JSON.parseObject(new RedisTools().hashGet("interest.retry.4000.10300220", "item.41.4")));
    }

    @Test
    public void fullRunOfAProductDimensionWritesProductInterest() {
        interestDefinition(9703);
        assertEquals("", new InterestFullRunner().submit(
                "{\"nrid\":9703,\"nbfmt\":0,\"cdkey\":\"IPD\",\"ndim1\":3,\"nitem1\":61,\"nitem2\":6,\"nseq\":8}", "t-9703"));
        // A product dimension writes consrpintst with nrpid 61 instead of consrptagintst.
        assertEquals("2001=6 2002=2", degrees("OCMRDM.consrpintst", 9703));
        assertEquals(61L, ((Number) rows("SELECT nrpid FROM OCMRDM.consrpintst WHERE nrid=9703").get(0).get("nrpid")).longValue());
    }

    /** The tests' page size is two customers: five customers take three pages. */
    @Test
    public void customersArePagedWithTheSameResult() {
        interestDefinition(9704);
        // Customers 2003 to 2005 carry only KB/502, so each scores 4.
        for (long ncid = 2003; ncid < 2006; ncid++) {
            sql("INSERT INTO OCMSDM.stconssel (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid) VALUES (9704, 0, 'ICD', 41, 4, 1, ?)", ncid);
            sql("INSERT INTO OCMTDM.rconsitemtag (nrid, nbfmt, cdkey, ndtag, npcat, ckey, nconsmark, ncid, ntag) VALUES (9704, 0, 'ICD', 41, 4, 'KB', 1, ?, 502)", ncid);
        }
        assertEquals("", new InterestFullRunner().submit(tagJson(9704, ""), "t-9704"));
        // Three pages give the same degrees one pass would: 6, 2 and 4 for each added customer.
        assertEquals("2001=6 2002=2 2003=4 2004=4 2005=4", degrees("OCMRDM.consrptagintst", 9704));
    }

    @Test
    public void incrementalRunConsumesTheChangeRows() {
        interestDefinition(9705);
        // One changed item and one changed customer. Only 2002 is recomputed, so 2001 gets no row.
        sql("INSERT INTO OCMRDM.ctfitem (nrid, nbfmt, ckey, npflg, ntag, npcat) VALUES (9705, 0, 'ICD', 0, 41, 4)");
        sql("INSERT INTO OCMRDM.ctfcons (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid) VALUES (9705, 0, 'ICD', 41, 4, 1, 2002)");

        assertEquals("", new InterestIncremRunner().submit(tagJson(9705, ""), "t-9705"));

        assertEquals("2002=2", degrees("OCMRDM.consrptagintst", 9705));
        // The item change row moves to ctfitemlog, and the customer change row is deleted.
        assertEquals(0, rows("SELECT * FROM OCMRDM.ctfitem WHERE nrid=9705").size());
        assertEquals(1, rows("SELECT * FROM OCMRDM.ctfitemlog WHERE nrid=9705").size());
        assertEquals(0, rows("SELECT * FROM OCMRDM.ctfcons WHERE nrid=9705").size());
    }

    @Test
    public void tryRunWritesToTheTestSchemaAndClosesItsRun() {
        interestDefinition(9706);
        // The run row starts at nmtensta 82412.
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nrid, nmtensta) VALUES (970600, 9706, 82412)");

        assertEquals("", new InterestTryRunner().submit(tagJson(9706, ",\"nseq\":970600"), "t-9706"));

        // A try run writes only to the test schema; the regular table stays empty.
        assertEquals("2001=6 2002=2", degrees("test.consrptagintst", 9706));
        assertEquals("", degrees("OCMRDM.consrptagintst", 9706));
        // Closing the run sets nmtensta to 82414 and adds one log row.
        assertEquals(82414L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nseq=970600").get(0).get("nmtensta")).longValue());
        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentativelog WHERE nseq=970600").size());
    }

    @Test
    public void retryDispatchThenRetryRunCloseTheRecalculation() throws Exception {
        interestDefinition(9707);
        // Deletes every IK row, whatever its nrid, before this retailer's are inserted.
        sql("DELETE FROM OCMTDM.modeltentative WHERE ckey='IK'");
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nrid, nmtensta) VALUES (970700, 9707, 82412)");
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nmodeltyp, nrid, cdkey, ndim1, ckey, nmtenflg, nmtensta)"
                + " VALUES (970701, 82314, 9707, 'ICD', 0, 'IK', 2, 82414)");

        List<String> sent = Fixture.run(new Callable<String>() {
            public String call() {
                return new InterestRetryDayTask().submit(
                        "{\"nrid\":9707,\"nbfmt\":0,\"cdkey\":\"ICD\",\"ndim1\":0,\"ckey\":\"IK\",\"nseq\":970700}", "t-9707");
            }
        });
        // One PRECONSINTST4R command whose step0 holds item 41.4 from stsumsel and the nseq of the
        // run row.
        assertEquals(Arrays.asList("", "PRECONSINTST4R {\"jobResId\":0,\"step0\":{\"cdkey\":\"ICD\",\"ckey\":\"IK\",\"nbfmt\":0,"
                + "\"ndim1\":0,\"nitem1\":41,\"nitem2\":4,\"nrid\":9707,\"nseq\":970700}}"), sent);
        // Dispatch logs row 970701 and sets it to 82410; the retry run later sets it back to
        // 82414.
        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentativelog WHERE nseq=970701").size());
        assertEquals(82410L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nrid=9707 AND nmodeltyp=82314").get(0).get("nmtensta")).longValue());

        // The step0 actually sent is what the retry run receives, tying dispatch and run together.
        String step0 = JSON.parseObject(sent.get(1).split(" ", 2)[1]).getString("step0");
        assertEquals("", new InterestRetryRunner().submit(step0, "t-9707"));

        assertEquals("2001=6 2002=2", degrees("OCMRDM.consrptagintst", 9707));
        assertEquals(82414L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nrid=9707 AND nmodeltyp=82314").get(0).get("nmtensta")).longValue());
        assertEquals(82414L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nseq=970700").get(0).get("nmtensta")).longValue());

        // Non-JSON input answers return_code 10. The whole text is compared, so key order counts.
        assertEquals("{\"return_code\":10,\"return_message\":\"无效的参数json\"}", new InterestRetryDayTask().submit("nrid=9707", "t-9707"));
    }
}
