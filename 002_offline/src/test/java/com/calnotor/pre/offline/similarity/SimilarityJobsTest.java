/*
 * Runs the similarity day tasks, the per-store and per-province runners and the collect runners
 * for retailer 9801, checking the commands they print and the rows they write. Fixture.run returns
 * the job's return value followed by each printed command, with the JSON keys sorted. The failure
 * cases set a sysparm neighbour count that is not a number. That must show up as
 * NumberFormatException in the returned text and leave crmlog empty.
 */
package com.calnotor.pre.offline.similarity;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.calnotor.pre.offline.Fixture;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.tools.redis.RedisTools;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * Retailer 9801 (the day tasks' retailer in the tests' settings) with stores 1 (province 21) and
 * 2 (province 22); only store 1 and province 21 have interest rows. The tests' settings keep two
 * similar products or customers and one similar brand.
 */
public class SimilarityJobsTest {

    static final long NRID = 9801;

    @Before
    public void interest() {
        // Every table a job reads or writes is cleared for the retailer, sysparm included, so a
        // neighbour setting from one test cannot leak into the next.
        Fixture.clear(NRID, "OCMMDM.organizations", "OCMRDM.consrpintst", "OCMRDM.consrptagintst", "OCMRDM.rconssimi",
                "OCMRDM.smfrp", "OCMRDM.smfrptag", "OCMRDM.rpsimi", "OCMRDM.rptagsimi", "OCMRDM.crmlog", "OCMMDM.sysparm");
        sql("INSERT INTO OCMMDM.organizations (nrid, nbfmt, noid, nprov) VALUES (9801, 0, 1, 21), (9801, 0, 2, 22)");
        // Each row is a customer id followed by interest degrees for three items; item i is
        // product 60+i and brand tag 70+i, with the same degree. Example: customer 3001 has
        // degrees 1, 2 and 3 for products 61, 62 and 63.
        long[][] degrees = {{3001, 1, 2, 3}, {3002, 1, 2, 4}, {3003, 5, 1, 1}};
        for (long[] customer : degrees) {
            for (int i = 1; i <= 3; i++) {
                // Product rows carry nconsmark 1 and brand rows nconsmark 21, the values the day
                // tasks are expected to dispatch.
                sql("INSERT INTO OCMRDM.consrpintst (nrid, nbfmt, nconsmark, ncid, nrpid, nintstdeg) VALUES (9801, 0, 1, ?, ?, ?)",
                        customer[0], 60 + i, customer[i]);
                sql("INSERT INTO OCMRDM.consrptagintst (nrid, nbfmt, ckey, nconsmark, ncid, ntag, npcat, nintstdeg)"
                        + " VALUES (9801, 0, 'TPBRD', 21, ?, ?, 0, ?)", customer[0], 70 + i, customer[i]);
            }
        }
    }

    /**
     * Wraps a runner's submit in Fixture.run, using the task id shared by all the tests.
     */
    private static List<String> run(final AbstractRunner runner, final String json) throws Exception {
        return Fixture.run(new Callable<String>() {
            public String call() {
                return runner.submit(json, "t-9801");
            }
        });
    }

    /**
     * Counts the retailer's rows in the named table; the table name is concatenated into the SQL
     * and only nrid is bound.
     */
    private static int count(String table) {
        return rows("SELECT * FROM " + table + " WHERE nrid=?", NRID).size();
    }

    @Test
    public void dayTasksSendOneCommandPerStoreOrProvinceWithInterestRows() throws Exception {
        // Only nconsmark values that have interest rows produce a command, so each day task prints
        // exactly one.
        assertEquals(Arrays.asList("", "PRECONSSIMI {\"nconsmark\":1,\"nrid\":9801}"), run(new CustomerSimilarityDayTask(), "{}"));
        assertEquals(Arrays.asList("", "PRERPSIMIGRP {\"nconsmark\":1,\"nrid\":9801}"), run(new ProductSimilarityDayTask(), "{}"));
        assertEquals(Arrays.asList("", "PREBRDSIMIGRP {\"nbfmt\":0,\"nconsmark\":21,\"nrid\":9801}"), run(new BrandSimilarityDayTask(), "{}"));
    }

    @Test
    public void customerNeighboursComeFromTheSettingOrSysparm() throws Exception {
        // With two neighbours kept per customer, the three customers give 3 × 2 = 6 pairs, and the
        // run logs one CONSSIMI entry in crmlog.
        assertEquals(Arrays.asList(""), run(new CustomerSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":1}"));
        assertEquals(6, count("OCMRDM.rconssimi"));
        assertEquals(1, rows("SELECT * FROM OCMRDM.crmlog WHERE nrid=9801 AND cstcls='CONSSIMI'").size());

        sql("DELETE FROM OCMRDM.rconssimi WHERE nrid=9801");
        // A CONSNEIGHBOR of 1 in sysparm overrides the setting, leaving one neighbour per customer
        // and so three pairs.
        sql("INSERT INTO OCMMDM.sysparm (nrid, cparm, cparmval) VALUES (9801, 'CONSNEIGHBOR', '1')");
        run(new CustomerSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":1}");
        List<Map<String, Object>> pairs = rows("SELECT ncida, ncidb FROM OCMRDM.rconssimi WHERE nrid=9801 ORDER BY ncida");
        assertEquals(3, pairs.size());
        // The first row is 3001, whose nearest customer is 3002: the degrees 1,2,3 and 1,2,4 lie a
        // distance of 1 apart, while 3003's 5,1,1 is √21 away.
        assertEquals(3002L, ((Number) pairs.get(0).get("ncidb")).longValue());
    }

    @Test
    public void aNeighbourCountThatIsNoNumberFailsTheRun() throws Exception {
        // All three settings are set to x, so each runner meets a value that is not a number,
        // whichever setting it reads.
        sql("INSERT INTO OCMMDM.sysparm (nrid, cparm, cparmval) VALUES (9801, 'CONSNEIGHBOR', 'x'), (9801, 'RPNEIGHBOR', 'x'),"
                + " (9801, 'PBRDNEIGHBOR', 'x')");
        assertEquals(true, run(new CustomerSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":1}").get(0).contains("NumberFormatException"));
        assertEquals(true, run(new ProductSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":1}").get(0).contains("NumberFormatException"));
        assertEquals(true, run(new BrandSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":21,\"nbfmt\":0}").get(0).contains("NumberFormatException"));
        // A failed run must leave no crmlog row behind.
        assertEquals(0, rows("SELECT * FROM OCMRDM.crmlog WHERE nrid=9801").size());
    }

    @Test
    public void productSimilarityPerStoreTakesTheCategoryFromRedis() throws Exception {
        RedisTools redis = new RedisTools();
        // Each product's Redis hash entry gives it category 5, which the runner must write into
        // smfrp as npcat.
        for (int i = 1; i <= 3; i++) {
            redis.hashSet("pre.load.product.9801", "pid." + (60 + i), "{\"nrpcat\":5}");
        }
        // Two similar products for each of the three products give the 6 smfrp rows.
        assertEquals(Arrays.asList(""), run(new ProductSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":1}"));
        assertEquals(6, rows("SELECT * FROM OCMRDM.smfrp WHERE nrid=9801 AND npcat=5 AND nconsmark=1").size());
    }

    @Test
    public void brandSimilarityPerProvinceKeepsTheBrandSetting() throws Exception {
        // One similar brand for each of the three brand tags gives 3 smfrptag rows under ckey
        // TPBRD and nconsmark 21.
        assertEquals(Arrays.asList(""), run(new BrandSimilarityRunner(), "{\"nrid\":9801,\"nconsmark\":21,\"nbfmt\":0}"));
        assertEquals(3, rows("SELECT * FROM OCMRDM.smfrptag WHERE nrid=9801 AND ckey='TPBRD' AND nconsmark=21").size());
    }

    @Test
    public void collectDispatchSendsOneCommandPerCategoryOrOneForBrands() throws Exception {
        // Two categories in smfrp for region 0 must give one PRERPSIMI command each; their order
        // is not fixed, so contains is used instead of comparing lists.
        sql("INSERT INTO OCMRDM.smfrp (nrid, nregion, npcat, nrpida, nrpidb, nconsmark) VALUES (9801, 0, 5, 61, 62, 1), (9801, 0, 6, 64, 65, 1)");
        List<String> sent = run(new ProductSimilarityDay2Task(), "{\"nrid\":9801,\"region\":0}");
        // The return value plus two commands.
        assertEquals(3, sent.size());
        assertEquals(true, sent.contains("PRERPSIMI {\"category\":5,\"nrid\":9801,\"region\":0}"));
        assertEquals(true, sent.contains("PRERPSIMI {\"category\":6,\"nrid\":9801,\"region\":0}"));
        // The brand dispatch sends a single command for the region, without a category.
        assertEquals(Arrays.asList("", "PREBRDSIMI {\"nrid\":9801,\"region\":0}"), run(new BrandSimilarityDay2Task(), "{\"nrid\":9801,\"region\":0}"));
    }

    @Test
    public void productCollectKeepsTheHighestDegreePerPairAndTheTopN() throws Exception {
        // Each row is nrpidb, nconsmark and degree for product 61 in category 5. Pair 61–62
        // appears twice, with 0.3 and 0.5, and the higher value 0.5 is kept. With a top-N of two,
        // 63 (0.4) is kept and 64 (0.2) is dropped.
        Object[][] pairs = {{62, 1, 0.3}, {62, 2, 0.5}, {63, 1, 0.4}, {64, 1, 0.2}};
        for (Object[] pair : pairs) {
            sql("INSERT INTO OCMRDM.smfrp (nrid, nregion, npcat, nrpida, nrpidb, nconsmark, nsimideg) VALUES (9801, 0, 5, 61, ?, ?, ?)", pair);
        }
        assertEquals(Arrays.asList(""), run(new ProductSimilarityCollectRunner(), "{\"nrid\":9801,\"region\":0,\"category\":5}"));
        List<Map<String, Object>> kept = rows("SELECT nrpidb, nsimideg FROM OCMRDM.rpsimi WHERE nrid=9801 ORDER BY nrpidb");
        assertEquals(2, kept.size());
        assertEquals(62L, ((Number) kept.get(0).get("nrpidb")).longValue());
        assertEquals(0.5, ((Number) kept.get(0).get("nsimideg")).doubleValue(), 0);
        assertEquals(63L, ((Number) kept.get(1).get("nrpidb")).longValue());
    }

    @Test
    public void brandCollectKeepsTheHighestDegreePerPairAndTheBrandTopN() throws Exception {
        // For brand 71, the pair with 72 appears twice (0.3 and 0.6) and the pair with 73 once
        // (0.4). Keeping the highest value per pair leaves 72 at 0.6 and 73 at 0.4. A brand top-N
        // of one then keeps only 72.
        Object[][] pairs = {{72, 21, 0.3}, {72, 22, 0.6}, {73, 21, 0.4}};
        for (Object[] pair : pairs) {
            sql("INSERT INTO OCMRDM.smfrptag (nrid, ckey, nregion, ntaga, ntagb, nconsmark, nsimideg) VALUES (9801, 'TPBRD', 0, 71, ?, ?, ?)", pair);
        }
        assertEquals(Arrays.asList(""), run(new BrandSimilarityCollectRunner(), "{\"nrid\":9801,\"region\":0}"));
        List<Map<String, Object>> kept = rows("SELECT ntagb, nsimideg FROM OCMRDM.rptagsimi WHERE nrid=9801");
        assertEquals(1, kept.size());
        assertEquals(72L, ((Number) kept.get(0).get("ntagb")).longValue());
        assertEquals(0.6, ((Number) kept.get(0).get("nsimideg")).doubleValue(), 0);
    }
}
