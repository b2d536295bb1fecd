/*
 * Runs TagIncremRunner on the shared GROUPS seed with the item marked 'C' and one changed
 * customer. Only that customer is tagged, using ranges already stored in ctgrpval rather than the
 * constagdef ranges. Change rows land in ctfcons and ctfitem, and the Redis summary counts the
 * single tag.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.tools.redis.RedisTools;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TagIncremRunnerTest {

    @Test
    public void changedCustomersAreTaggedByTheStoredRangesAndLeaveChangeRows() {
        TagFullRunnerTest.groupsDefinition(9603, "CDK");
        // The incremental run uses cformula2, so it gets the same SUM as the full run.
        sql("UPDATE OCMTDM.consdimtagdef SET cformula2=cformula WHERE ckey='T96F' AND cdkey='CDK'");
        sql("UPDATE OCMTDM.stfitem SET ctflg='C' WHERE nrid=9603");
        // Only customer 1002 is marked as changed; 1001 keeps its sales but must not be tagged.
        sql("INSERT INTO OCMTDM.stfcons (nrid, nbfmt, ckey, ntag, npcat, nconsmark, ncid) VALUES (9603, 0, 'CDK', 31, 3, 1, 1002)");
        // Stored ranges 7–7 for 501 and 50–50 for 502, so 1002's sum of 50 falls in 502's range.
        for (Object[] range : new Object[][] {{501L, 7, 7}, {502L, 50, 50}}) {
            sql("INSERT INTO OCMTDM.ctgrpval (nrid, nbfmt, cdkey, ndim1, ndtag, npcat, ckey, nconsmark, ntag, nstaval1, nendval1)"
                    + " VALUES (9603, 0, 'CDK', 0, 31, 3, 'T96F', 1, ?, ?, ?)", range);
        }

        assertEquals("", new TagIncremRunner().submit(TagFullRunnerTest.json(9603, "CDK", ""), "t-9603"));

        List<Map<String, Object>> tags = rows("SELECT ncid, ntag FROM OCMTDM.rconsitemtag WHERE nrid=9603");
        assertEquals(1, tags.size());
        assertEquals(1002L, ((Number) tags.get(0).get("ncid")).longValue());
        assertEquals(502L, ((Number) tags.get(0).get("ntag")).longValue());
        assertEquals(1, rows("SELECT * FROM OCMRDM.ctfcons WHERE nrid=9603 AND ckey='CDK' AND ntag=31 AND ncid=1002").size());
        assertEquals(1, rows("SELECT * FROM OCMRDM.ctfitem WHERE nrid=9603 AND ckey='CDK' AND ntag=31 AND npcat=3").size());
        assertEquals(0, rows("SELECT * FROM OCMTDM.stfitem WHERE nrid=9603").size());
        // Parsed JSON objects are compared, so key order in the stored string does not matter.
        assertEquals(JSON.parseObject("{\"count\":1,\"data\":[{\"count\":1,\"tag\":502}]}"),
                JSON.parseObject(new RedisTools().hashGet("tag.retry.9603.0", "item.31.3.T96F")));
    }
}
