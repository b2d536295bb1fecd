/*
 * Runs the customer classification jobs against rows set up before each test and checks what they
 * print and write. The day task must print one command per active group. The runner must write to
 * rconsgrp only the customers who hold every tag of the group, together with the store and its
 * city. Each entry point is exercised: submit, sumbit, and the constructor taking the JSON
 * followed by trySumbit. Fixture.run returns the job's return value followed by the commands it
 * printed.
 */
package com.calnotor.pre.offline.classification;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnotor.pre.offline.Fixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * Retailer 9901 (the day task's retailer in the tests' settings): active group 5 needs tags 801
 * and 802, group 6 is inactive. Store 1 has regular customers 4001, 4002 and 4003 (two pages in
 * the tests' settings); 4002 lacks tag 802.
 */
public class ClassificationJobsTest {

    @Before
    public void groups() {
        // Clearing first keeps the tests independent of earlier runs; the consgrptagdef rows are
        // removed by their npseq instead.
        Fixture.clear(9901, "socrmrdm.consgrpdef", "socrmrdm.rconstag", "socrmrdm.rconsgrp", "OCMMDM.organizations");
        sql("DELETE FROM socrmrdm.consgrptagdef WHERE npseq=990150");
        // Group 5 is linked to tags 801 and 802 through npseq 990150, while group 6 has no tag
        // rows.
        sql("INSERT INTO socrmrdm.consgrpdef (nrid, nbfmt, nconsgrp, nseq, nsta, cgrpdesc) VALUES (9901, 0, 5, 990150, 2021, 'VIP'),"
                + " (9901, 0, 6, 990160, 2022, 'OLD')");
        sql("INSERT INTO socrmrdm.consgrptagdef (npseq, ntag) VALUES (990150, 801), (990150, 802)");
        // This organization row supplies the city 100 that grouped() filters on.
        sql("INSERT INTO OCMMDM.organizations (nrid, nbfmt, noid, ncity) VALUES (9901, 0, 1, 100)");
        // Customer and tag pairs: 4002 has only tag 801, so it must be left out of group 5.
        long[][] tags = {{4001, 801}, {4001, 802}, {4002, 801}, {4003, 801}, {4003, 802}};
        for (long ncid = 4001; ncid <= 4003; ncid++) {
            // Each customer gets one NOID row with ntag 1, in addition to the TR tag rows added
            // below.
            sql("INSERT INTO socrmrdm.rconstag (nrid, nbfmt, cdkey, ntag, nresid) VALUES (9901, 0, 'NOID', 1, ?)", ncid);
        }
        for (long[] tag : tags) {
            sql("INSERT INTO socrmrdm.rconstag (nrid, nbfmt, cdkey, ntag, nresid) VALUES (9901, 0, 'TR', ?, ?)", tag[1], tag[0]);
        }
    }

    /**
     * Reads the customers written for group 5 with store 1 and city 100, sorted so the list can be
     * compared directly.
     */
    private static List<Long> grouped() {
        List<Long> ids = new ArrayList<Long>();
        for (Map<String, Object> row : rows("SELECT ncid FROM socrmrdm.rconsgrp WHERE nrid=9901 AND nconsgrp=5 AND noid=1 AND ncity=100 ORDER BY ncid")) {
            ids.add(((Number) row.get("ncid")).longValue());
        }
        return ids;
    }

    @Test
    public void dayTaskSendsOneCommandPerActiveGroup() throws Exception {
        // The keys inside step0 are listed in sorted order because Fixture.run re-serialises each
        // printed command with sorted fields.
        String command = "PRECONSGRP4F {\"step0\":{\"nbfmt\":0,\"nconsgrp\":5,\"nrid\":9901}}";
        assertEquals(Arrays.asList("", command), Fixture.run(new Callable<String>() {
            public String call() {
                return new CustomerClassificationDayTask().submit("{}", "t-9901");
            }
        }));
        // sumbit must return and print the same as submit.
        assertEquals(Arrays.asList("", command), Fixture.run(new Callable<String>() {
            public String call() {
                return new CustomerClassificationDayTask().sumbit("{}", "t-9901");
            }
        }));
    }

    @Test
    public void customersWithEveryTagOfTheGroupAreWrittenPageByPage() {
        String json = "{\"nrid\":9901,\"nbfmt\":0,\"nconsgrp\":5}";
        // Only 4001 and 4003 hold both tags 801 and 802; with two customers per page, the three
        // customers are read over two pages.
        assertEquals("", new CustomerClassificationRunner().submit(json, "t-9901"));
        assertEquals(Arrays.asList(4001L, 4003L), grouped());

        // Emptying rconsgrp before the second run shows that sumbit writes the rows again.
        sql("DELETE FROM socrmrdm.rconsgrp WHERE nrid=9901");
        assertEquals("", new CustomerClassificationRunner().sumbit(json, "t-9901"));
        assertEquals(Arrays.asList(4001L, 4003L), grouped());
        // The constructor taking the JSON and the task id, followed by trySumbit, must also return
        // an empty string.
        assertEquals("", new CustomerClassificationRunner(json, "t-9901").trySumbit());
    }

    @Test
    public void aFailedRunAnswersItsError() {
        // Group 99 is not defined for this retailer, so the run fails and the error JSON it
        // returns must carry return_code 1.
        String json = "{\"nrid\":9901,\"nbfmt\":0,\"nconsgrp\":99}";
        assertTrue(new CustomerClassificationRunner().sumbit(json, "t-9901").contains("\"return_code\":1"));
        assertTrue(new CustomerClassificationRunner(json, "t-9901").trySumbit().contains("\"return_code\":1"));
    }
}
