/*
 * Runs TagRetryRunner for one queued child item under a parent modeltentative row. The run is
 * expected to tag both seeded customers, set both rows to 82414 and copy the parent to the log.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TagRetryRunnerTest {

    private static long nmtensta(long nseq) {
        // Reads the first matching row, so a missing nseq fails with an index error.
        return ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nseq=?", nseq).get(0).get("nmtensta")).longValue();
    }

    @Test
    public void tagsTheItemThenClosesItsRowAndTheParent() {
        TagFullRunnerTest.groupsDefinition(9605, "CDK");
        sql("DELETE FROM OCMTDM.modeltentative WHERE ckey='T96F'");
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (9605, 0, 1, 'CDK', 31, 3)");
        // Parent row starting at 82412. The child below starts at 82410 and carries item 31/3.
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nrid, nmtensta) VALUES (960500, 9605, 82412)");
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nmodeltyp, nrid, nbfmt, cdkey, ndim1, ckey, nitem1, nitem2, nmtenflg, nmtensta)"
                + " VALUES (960501, 82310, 9605, 0, 'CDK', 0, 'T96F', 31, 3, 2, 82410)");

        // The parent nseq travels in the request; the child is found from it.
        assertEquals("", new TagRetryRunner().submit(TagFullRunnerTest.json(9605, "CDK", ",\"nseq\":960500"), "t-9605"));

        assertEquals(2, rows("SELECT * FROM OCMTDM.rconsitemtag WHERE nrid=9605").size());
        assertEquals(82414L, nmtensta(960501));
        assertEquals(82414L, nmtensta(960500));
        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentativelog WHERE nseq=960500").size());
    }
}
