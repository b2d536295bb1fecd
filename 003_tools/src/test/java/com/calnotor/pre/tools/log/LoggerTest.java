/*
 * Checks that the project Logger writes through the log4j root logger. A temporary appender
 * captures the output as the short logger name, a bar and the message. Info is expected to carry
 * the configured tag and fill the {} placeholder, a two-argument warn uses its first argument as
 * the tag, and debug is filtered out by the configured level.
 */
package com.calnotor.pre.tools.log;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggerTest {

    @Test
    public void messagesGoThroughLog4jWithTheConfiguredTag() {
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%c{1}|%m%n"), out);
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        try {
            Logger logger = LoggerFactory.getLogger(LoggerTest.class);
            logger.info("started {}", 42);
            logger.warn("Job", "own tag");
            logger.debug("below the level");
        } finally {
            // Removed in finally so that the appender stops collecting output for later tests.
            org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
        }
        // Carriage returns are stripped so the comparison also holds where the line separator is
        // CRLF.
        assertEquals("LoggerTest|[tools-test] started 42\nLoggerTest|[Job] own tag\n", out.toString().replace("\r", ""));
    }
}
