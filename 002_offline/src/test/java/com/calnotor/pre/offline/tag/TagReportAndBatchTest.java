/*
 * Covers TagReportRunner, which is expected to print a notice, and the parameter checks of
 * BatchTagRunner. The report's output is captured by swapping System.out.
 */
package com.calnotor.pre.offline.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TagReportAndBatchTest {

    @Test
    public void reportSendsTheNoticeToThePlansReceiver() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed output as UTF-8 so the notice text can be searched.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        String result;
        try {
            result = new TagReportRunner().submit("{\"nrid\":9607,\"planId\":\"12#plan\"}", "t-9607");
        } finally {
            // Restored in finally, so a failing submit does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        assertEquals("", result);
        String notice = printed.toString("UTF-8");
        assertTrue(notice, notice.contains("ECloud POST /notice/add"));
        // planId "12#plan" yields notice id 12, the part before '#'.
        assertTrue(notice, notice.contains("\"id\":12"));
        assertTrue(notice, notice.contains("\"retailer_id\":\"9607\""));
    }

    private static String batch(String json) {
        return new BatchTagRunner(json, "t-batch").submit(json, "t-batch");
    }

    @Test
    public void batchRejectsAZeroKey() {
        // nbfmt 0 is rejected. With nbfmt 2, cdkey "TR" is rejected while "5" passes and returns
        // "".
        assertEquals("{\"return_code\":10,\"return_message\":\"Invlid Parameter nbfmt.\"}",
                batch("{\"nrid\":1,\"nbfmt\":0,\"cdkey\":\"5\"}"));
        assertEquals("{\"return_code\":10,\"return_message\":\"Invlid Parameter cdkey.\"}",
                batch("{\"nrid\":1,\"nbfmt\":2,\"cdkey\":\"TR\"}"));
        assertEquals("", batch("{\"nrid\":1,\"nbfmt\":2,\"cdkey\":\"5\"}"));
    }
}
