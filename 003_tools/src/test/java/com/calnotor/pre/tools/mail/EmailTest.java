package com.calnotor.pre.tools.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.Test;

public class EmailTest {

    @Test
    public void htmlMailReachesTheSmtpServer() throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        greenMail.setUser("sender@mail.example", "sender@mail.example", "secret");
        greenMail.start();
        try {
            // The sender display name is MIME-encoded as base64 in UTF-8 and passed together with
            // the address as a complete From value.
            String from = MimeUtility.encodeText("示例发件人", "UTF-8", "B") + " <sender@mail.example>";
            int ret = Email.send("sender@mail.example", "secret", "127.0.0.1:3025", from,
                    "recipient@mail.example", "周报", "<b>内容</b>");
            assertEquals(1, ret);
            MimeMessage[] messages = greenMail.getReceivedMessages();
            assertEquals(1, messages.length);
            assertEquals("周报", messages[0].getSubject());
            assertEquals("recipient@mail.example", messages[0].getAllRecipients()[0].toString());
            // Only the address is compared, so the encoded display name does not affect this
            // check.
            assertEquals("sender@mail.example", ((InternetAddress) messages[0].getFrom()[0]).getAddress());
            assertTrue(messages[0].getContentType().startsWith("text/html"));
            // The trim drops line endings that the transport may add around the body.
            assertEquals("<b>内容</b>", ((String) messages[0].getContent()).trim());
        } finally {
            // Stopping in finally frees port 3025 even when an assertion fails.
            greenMail.stop();
        }
    }
}
