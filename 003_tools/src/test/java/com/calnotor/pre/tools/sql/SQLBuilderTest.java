/*
 * Checks SQLBuilder.builder, which appends a column list and a VALUES list, taken from a bean's
 * getters or from a map, to a given statement prefix. In the expected output, bean columns come in
 * alphabetical order and map columns in insertion order. Strings, chars and enums are quoted, with
 * inner single quotes doubled. Numbers appear bare and nulls become SQL null.
 */
package com.calnotor.pre.tools.sql;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SQLBuilderTest {

    public static class Row {
        private long nrid = 7;
        private String cname = "O'Neil";
        public long getNrid() { return nrid; }
        public String getCname() { return cname; }
    }

    public enum Kind { O_BRIEN }

    public static class Sparse {
        public String getCname() { return null; }
        public Long getNrid() { return null; }
        public char getCflg() { return '\''; }
        public Kind getKind() { return Kind.O_BRIEN; }
        /**
         * A setter-only property: the expected column list leaves it out, so only readable
         * properties become columns.
         */
        public void setNote(String note) { }
    }

    @Test
    public void beanNullsAreSqlNullAndOtherTypesAreQuoted() throws Exception {
        // A quote char becomes four quotes (quoted, with the inner quote doubled), and the null
        // Long becomes null, not a string.
        assertEquals("insert into t(cflg,cname,kind,nrid) values('''',null,'O_BRIEN',null)",
                SQLBuilder.builder("insert into t", new Sparse()));
    }

    @Test
    public void mapBecomesInsertWithQuotedStrings() throws Exception {
        // LinkedHashMap keeps insertion order, which the expected column order depends on.
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("nrid", 3L);
        row.put("cname", "a'b");
        // BigDecimal 1.50 is expected to keep its scale, printing as 1.50 rather than 1.5.
        row.put("nval", new BigDecimal("1.50"));
        row.put("ncnt", 2);
        assertEquals("insert into t(nrid,cname,nval,ncnt) values(3,'a''b',1.50,2)",
                SQLBuilder.builder("insert into t", row));
    }

    @Test
    public void beanPropertiesBecomeInsert() throws Exception {
        assertEquals("upsert into t(cname,nrid) values('O''Neil',7)", SQLBuilder.builder("upsert into t", new Row()));
    }
}
