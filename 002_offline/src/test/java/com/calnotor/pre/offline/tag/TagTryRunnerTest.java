/*
 * Checks that TagTryRunner writes tags to test.rconsitemtag instead of the production table, sets
 * its run row to 82414, logs it and stores a Redis summary under a "tag.try" key. Both entry
 * points reject a missing nseq or a non-JSON request.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.calnotor.pre.tools.redis.RedisTools;

import org.junit.Test;

public class TagTryRunnerTest {

    @Test
    public void writesTagsToTheTestSchemaAndClosesItsRun() {
        TagFullRunnerTest.groupsDefinition(9606, "CDK");
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (9606, 0, 1, 'CDK', 31, 3)");
        // The run row whose nseq the request carries.
        sql("INSERT INTO OCMTDM.modeltentative (nseq, nrid, nmtensta) VALUES (960600, 9606, 82410)");

        assertEquals("", new TagTryRunner().submit(TagFullRunnerTest.json(9606, "CDK", ",\"nseq\":960600"), "t-9606"));

        assertEquals(2, rows("SELECT * FROM test.rconsitemtag WHERE nrid=9606").size());
        assertEquals(0, rows("SELECT * FROM OCMTDM.rconsitemtag WHERE nrid=9606").size());
        assertEquals(82414L, ((Number) rows("SELECT nmtensta FROM OCMTDM.modeltentative WHERE nseq=960600").get(0).get("nmtensta")).longValue());
        assertEquals(1, rows("SELECT * FROM OCMTDM.modeltentativelog WHERE nseq=960600 AND nmtensta=82414").size());
        // The try summary key adds nseq to the field, unlike the "tag.retry" summary.
        assertEquals(true, new RedisTools().hashGet("tag.try.9606.0", "item.31.3.960600.T96F").contains("\"count\":2"));
    }

    @Test
    public void aMissingNseqIsRejected() {
        // The extra part is empty, so the request carries no nseq.
        assertEquals("{\"return_code\":10,\"return_message\":\"Invlid Parameter NSEQ.\"}",
                new TagTryRunner().submit(TagFullRunnerTest.json(9606, "CDK", ""), "t-9606"));
        // A plain "nrid=" string instead of JSON produces the checked error prefix rather than an
        // exception.
        assertEquals(true, new TagRunnerBak().trySubmit("nrid=9606", "t-9606").startsWith("执行异常"));
    }
}
