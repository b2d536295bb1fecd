/*
 * Runs TagDayTask for retailer 9601 and checks the commands it sends and the status it writes
 * back. Three key definitions share dimension CDK but differ by tag class. The GROUPS key takes
 * its item from stfitem, the TIME key takes its item from stsumsel, and the CONS key yields no
 * command.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.rows;
import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;

import com.calnotor.pre.offline.Fixture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TagDayTaskTest {

    @Test
    public void sendsOneCommandPerGroupOrTimeItemAndMarksGroupItems() throws Exception {
        Fixture.clear(9601, "OCMTDM.consdimdef", "OCMTDM.constagdef", "OCMTDM.stfitem", "OCMSDM.stsumsel");
        // Keys and tags are shared across retailers, so they are cleared by prefix and range
        // instead of through Fixture.clear.
        sql("DELETE FROM OCMMDM.keys WHERE ckey LIKE 'T96%'");
        sql("DELETE FROM OCMMDM.tags WHERE ntag BETWEEN 96011 AND 96013");
        sql("INSERT INTO OCMTDM.consdimdef (nrid, nbfmt, cdkey, nseq, ndim1, nsta) VALUES (9601, 0, 'CDK', 1, 0, 2021)");
        // The 2022 asserted at the end is this row's nsta, not the 2021 of dimension CDK.
        sql("INSERT INTO OCMTDM.consdimdef (nrid, nbfmt, cdkey, nseq, ndim1, nsta) VALUES (9601, 0, 'OFF', 2, 0, 2022)");
        // Each definition needs three rows: a constagdef row under CDK, a keys row whose cstr02
        // holds the tag id, and a tags row whose cstr01 holds the class.
        for (String[] def : new String[][] {{"T96G", "96011", "GROUPS"}, {"T96T", "96012", "TIME"}, {"T96C", "96013", "CONS"}}) {
            sql("INSERT INTO OCMTDM.constagdef (nrid, npseq, ckey, cdkey) VALUES (9601, 1, ?, 'CDK')", def[0]);
            sql("INSERT INTO OCMMDM.keys (ckey, cstr02) VALUES (?, ?)", def[0], def[1]);
            sql("INSERT INTO OCMMDM.tags (ntag, cstr01) VALUES (?, ?)", Long.valueOf(def[1]), def[2]);
        }
        // Both the 'G' row and the 'C' row carry item 11/1, yet only one command for item 11 is
        // expected.
        sql("INSERT INTO OCMTDM.stfitem (nrid, nbfmt, ctflg, ckey, npflg, ntag, npcat, nsta) VALUES (9601, 0, 'G', 'CDK', 0, 11, 1, 0)");
        sql("INSERT INTO OCMTDM.stfitem (nrid, nbfmt, ctflg, ckey, npflg, ntag, npcat, nsta) VALUES (9601, 0, 'C', 'CDK', 0, 11, 1, 0)");
        // Supplies the 21/2 item that the TIME key's command carries.
        sql("INSERT INTO OCMSDM.stsumsel (nrid, nbfmt, ncflg, ckey, ntag, npcat) VALUES (9601, 0, 1, 'CDK', 21, 2)");

        List<String> sent = Fixture.run(new Callable<String>() {
            public String call() {
                return new TagDayTask().submit("{\"nrid\":9601,\"nbfmt\":0}", "t-9601");
            }
        });
        assertEquals(Arrays.asList("",
                "PRECONSTAG4F {\"cdkey\":\"CDK\",\"ckey\":\"T96G\",\"nbfmt\":0,\"ndim1\":0,\"nitem1\":11,\"nitem2\":1,\"nrid\":9601}",
                "PRECONSTAG4F {\"cdkey\":\"CDK\",\"ckey\":\"T96T\",\"nbfmt\":0,\"ndim1\":0,\"nitem1\":21,\"nitem2\":2,\"nrid\":9601}"),
                sent);
        assertEquals(2022L, ((Number) rows("SELECT nsta FROM OCMTDM.stfitem WHERE nrid=9601 AND ctflg='C'").get(0).get("nsta")).longValue());
    }
}
