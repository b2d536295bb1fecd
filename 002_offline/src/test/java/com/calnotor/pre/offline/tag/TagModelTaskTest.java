/*
 * Runs TagModelTask and checks how it rebuilds a retailer's modeltentative queue. Existing rows
 * for the key move to modeltentativelog. One child row per stsumsel item is queued with the parent
 * nseq in cext, and one PRECONSTAG4R command is sent per item. Retailers draw nseq values from one
 * shared counter. With no item, no command is sent and the parent row's status changes.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnotor.pre.offline.Fixture;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TagModelTaskTest {

    /**
     * Format arguments are nrid and then nseq, both %d, so they must be passed as longs.
     */
    static final String JSON = "{\"nrid\":%d,\"nbfmt\":0,\"cdkey\":\"CDK\",\"ndim1\":0,\"ckey\":\"T96F\",\"nseq\":%d}";

    static List<String> run(final long nrid, final long nseq) throws Exception {
        return Fixture.run(new Callable<String>() {
            public String call() {
                return new TagModelTask().submit(String.format(JSON, nrid, nseq), "t-" + nrid);
            }
        });
    }

    @Test
    public void movesOldRowsToTheLogAndSendsOneRetryPerItem() throws Exception {
        TagFullRunnerTest.groupsDefinition(9604, "CDK");
        // Clears T96F rows of every retailer, so earlier runs cannot add to the counts below.
        sql("DELETE FROM OCMTDM.modeltentative WHERE ckey='T96F'");
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (9604, 0, 1, 'CDK', 31, 3)");
        // A pre-existing row with status 82414, expected to be copied to the log by the run.
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nmodeltyp, nrid, cdkey, ndim1, ckey, nmtenflg, nmtensta)"
                + " VALUES (960401, 82310, 9604, 'CDK', 0, 'T96F', 2, 82414)");

        assertEquals(Arrays.asList("", "PRECONSTAG4R {\"jobResId\":0,\"step0\":{\"cdkey\":\"CDK\",\"ckey\":\"T96F\",\"nbfmt\":0,"
                + "\"ndim1\":0,\"nitem1\":31,\"nitem2\":3,\"nrid\":9604,\"nseq\":960400}}"), run(9604, 960400));

        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentativelog WHERE nseq=960401").size());
        List<Map<String, Object>> queued = rows("SELECT * FROM OCMTDM.modeltentative WHERE nrid=9604");
        assertEquals(1, queued.size());
        assertEquals(82410L, ((Number) queued.get(0).get("nmtensta")).longValue());
        assertEquals(31L, ((Number) queued.get(0).get("nitem1")).longValue());
        // The queued child points back to the nseq passed in the request.
        assertEquals("{\"nseq\":960400}", queued.get(0).get("cext"));

        // A second retailer, with a dimension of its own, takes the next nseq of the one counter
        // that all retailers share.
        TagFullRunnerTest.groupsDefinition(9624, "CDK2");
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (9624, 0, 1, 'CDK2', 31, 3)");
        // Replacing "CDK" affects only the cdkey value, because no other field in the JSON
        // contains that text.
        assertEquals("", new TagModelTask().submit(String.format(JSON, 9624, 962400).replace("CDK", "CDK2"), "t-9624"));
        List<Map<String, Object>> second = rows("SELECT nseq FROM OCMTDM.modeltentative WHERE nrid=9624");
        assertEquals(1, second.size());
        assertTrue(((Number) second.get(0).get("nseq")).longValue() > ((Number) queued.get(0).get("nseq")).longValue());
        // The second retailer's run leaves the first retailer's queued row in place.
        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentative WHERE nrid=9604").size());
    }

    @Test
    public void withoutItemsTheRecalculationIsClosed() throws Exception {
        TagFullRunnerTest.groupsDefinition(9614, "CDK");
        // No stsumsel row is seeded for 9614, so the task finds no item.
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nrid, nmtensta) VALUES (961400, 9614, 82412)");

        // The expected list holds only the return value, with no command after it.
        assertEquals(Arrays.asList(""), run(9614, 961400));
        assertEquals(82414L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nseq=961400").get(0).get("nmtensta")).longValue());
    }
}
