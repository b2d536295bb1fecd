/*
 * Checks that ConfigurationHandler falls back to the given default for an unknown setting, as a
 * string and as an integer. Also checks that SQLBuilder.buildSQL turns a bean's getters into an
 * insert statement. In that statement the columns are in name order, a quote inside a string is
 * doubled, a null value is written as null, and the table is left as ?.
 */
package com.calnotor.pre.offline.core;

import static org.junit.Assert.assertEquals;

import com.calnotor.pre.offline.commons.SQLBuilder;

import org.junit.Test;

public class CoreRulesTest {

    public static class Row {
        public long getNrid() { return 7; }
        public String getCname() { return "O'Neil"; }
        public Long getNtag() { return null; }
    }

    @Test
    public void settingsAndBeanInserts() {
        assertEquals("12", ConfigurationHandler.get("no.such.setting", "12"));
        assertEquals(12, ConfigurationHandler.getInteger("no.such.setting", 12));
        assertEquals("insert into ?(cname,nrid,ntag) values('O''Neil',7,null)", SQLBuilder.buildSQL(new Row()));
    }
}
