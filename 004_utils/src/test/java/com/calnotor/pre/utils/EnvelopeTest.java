/*
 * Checks the JSON text of the result envelopes. PreSuccess carries optional data and a count, and
 * the PreException family carries a code and a message. BasicRunner results come back as a JSON
 * string that wraps the envelope.
 */
package com.calnotor.pre.utils;

import static org.junit.Assert.assertEquals;

import com.calnotor.pre.utils.common.BasicRunner;
import com.calnotor.pre.utils.exceptions.InvalidCustomerException;
import com.calnotor.pre.utils.exceptions.PreException;
import com.calnotor.pre.utils.exceptions.UnknownPreException;

import java.util.Arrays;

import org.junit.Test;

public class EnvelopeTest {

    @Test
    public void successCarriesDataAndCount() {
        assertEquals("{\"return_code\":0,\"return_message\":\"success\"}", new PreSuccess().toString());
        // Without an explicit count, the count is the list size, here 2.
        assertEquals("{\"return_code\":0,\"return_message\":\"success\",\"data\":{\"data\":[1,2],\"count\":2}}",
                new PreSuccess(Arrays.asList(1, 2)).toString());
        // An explicit count replaces the size: the list holds one element, but the count is 40.
        assertEquals("{\"return_code\":0,\"return_message\":\"success\",\"data\":{\"data\":[1],\"count\":40}}",
                new PreSuccess(Arrays.asList(1), 40).toString());
    }

    @Test
    public void errorsCarryTheirCodeAndMessage() {
        assertEquals("{\"return_code\":1,\"return_message\":\"bad nrid\"}", new PreException("bad nrid").toString());
        // With no message, the error defaults to code 1 and the message invalid_request.
        assertEquals("{\"return_code\":1,\"return_message\":\"invalid_request\"}", new PreException().toString());
        assertEquals("{\"return_code\":411,\"return_message\":\"invalid customer code\"}", new InvalidCustomerException().toString());
        assertEquals("{\"return_code\":110,\"return_message\":\"unknown exception\"}", new UnknownPreException().toString());
    }

    @Test
    public void runnerResultIsAJsonStringOfTheEnvelope() {
        BasicRunner runner = new BasicRunner();
        // The expected value is itself a quoted JSON string, so its inner quotes are escaped, and
        // the code -1 appears as a string, not a number.
        assertEquals("\"{\\\"return\\\":{\\\"ret_code\\\":\\\"-1\\\",\\\"ret_msg\\\":\\\"failed\\\"}}\"", runner.retvalue(-1, "failed"));
        // Code 0 gives only the data member, with no return block.
        assertEquals("\"{\\\"data\\\":[3]}\"", runner.retvalue(0, "", "[3]"));
        runner.setRetCodeMsg(-2, "no rows");
        // A stored negative code makes CheckError true, and the no-argument retvalue then reports
        // that code and message.
        assertEquals(true, runner.CheckError());
        assertEquals("\"{\\\"return\\\":{\\\"ret_code\\\":\\\"-2\\\",\\\"ret_msg\\\":\\\"no rows\\\"}}\"", runner.retvalue());
    }
}
