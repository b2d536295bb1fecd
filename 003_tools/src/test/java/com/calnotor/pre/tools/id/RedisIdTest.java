/*
 * Tests id generation backed by Redis: sequential ids from IDBuilder, a counter from KeyNextCode,
 * customer ids matched on code, id card or phone, and atom ids kept per code. Every key carries
 * the nanosecond time of the test instance, so each run starts from counters and mappings that no
 * earlier run has touched.
 */
package com.calnotor.pre.tools.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RedisIdTest {

    /**
     * Unique keys per run are what let the tests assert exact first values such as 1 and 0.
     */
    private final String run = String.valueOf(System.nanoTime());

    @Test
    public void builderGivesANewIdPerCallAndAFixedLength() {
        IDBuilder builder = new IDBuilder();
        String key = "test.idbuilder." + run;
        assertEquals(1L, builder.generateId(key));
        assertEquals(2L, builder.generateId(key));
        assertEquals(1L, builder.generateId(key + ".hash", "f"));
        assertEquals(2L, builder.generateId(key + ".hash", "f"));
        // With a length of 8 the expected ids are 10000001 and then 10000002: eight digits, rising
        // by one per call.
        assertEquals(10000001L, builder.generateId(key + ".hash", "f", 8));
        assertEquals(10000002L, builder.generateId(key + ".hash", "f", 8));
    }

    @Test
    public void keyCounterStartsAtZero() {
        String key = "test.keynextcode." + run;
        assertEquals(0L, KeyNextCode.get(key));
        assertEquals(5L, KeyNextCode.increase(key, 5));
        assertEquals(5L, KeyNextCode.get(key));
    }

    @Test
    public void customerMatchedByCodeIdCardOrPhoneGetsItsFirstId() {
        long first = IDGenerator.generateCustomerID(1L, "C1-" + run, "70310", "ID-" + run, "T1-" + run);
        // The same customer code with an empty id card and an empty phone still maps to the first
        // id.
        assertEquals(first, IDGenerator.generateCustomerID(1L, "C1-" + run, "1", "", ""));
        // A new code that shares the first id card is expected to get the first id.
        assertEquals(first, IDGenerator.generateCustomerID(1L, "C2-" + run, "70310", "ID-" + run, ""));

        long second = IDGenerator.generateCustomerID(1L, "C3-" + run, "1", "", "T3-" + run);
        assertNotEquals(first, second);
        assertEquals(second, IDGenerator.generateCustomerID(1L, "C4-" + run, "1", "", "T3-" + run));
        // A phone that matches no earlier customer gives an id different from the second one.
        assertNotEquals(second, IDGenerator.generateCustomerID(1L, "C5-" + run, "1", "", "0"));
    }

    @Test
    public void concurrentNewCustomersGetDistinctIds() throws Exception {
        final java.util.Set<Long> ids = java.util.Collections.synchronizedSet(new java.util.HashSet<Long>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final int n = t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 50; i++) {
                    ids.add(IDGenerator.generateCustomerID(1L, "P" + n + "-" + i + "-" + run, "1", "", ""));
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // Four threads of 50 calls each must yield 200 distinct ids, so no two concurrent new
        // customers share an id.
        assertEquals(200, ids.size());
    }

    @Test
    public void atomIdIsKeptPerCodeAndNeedsEveryInput() {
        Long atom = IDGenerator.generateAtomID(1L, "F", "V", "A-" + run);
        // Atom ids are expected to be at least sixteen digits long.
        assertTrue(atom >= 1000000000000000L);
        assertEquals(atom, IDGenerator.generateAtomID(1L, "F", "V", "A-" + run));
        assertNotEquals(atom, IDGenerator.generateAtomID(1L, "F", "V", "B-" + run));
        // An empty second argument yields null instead of an id.
        assertNull(IDGenerator.generateAtomID(1L, "F", "", "A-" + run));
    }
}
