/*
 * Checks Sort.by, which sorts a list of beans in place by a comma-separated list of
 * property:direction pairs.
 */
package com.calnotor.pre.utils.collection;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SortTest {

    public static class Shop {
        private final String cname;
        private final Long nrank;
        Shop(String cname, Long nrank) { this.cname = cname; this.nrank = nrank; }
        public String getCname() { return cname; }
        public Long getNrank() { return nrank; }
    }

    @Test
    public void namesAndNullsSortAndAMisspeltKeyFails() {
        List<Shop> shops = new ArrayList<Shop>(Arrays.asList(new Shop("b", 2L), new Shop("a", null), new Shop("b", 1L)));
        Sort.by(shops, "cname:DESC,nrank:ASC");
        // Names descend first, so both b shops come before a; the tie between them is broken by
        // ascending rank, 1 before 2.
        assertEquals(Arrays.asList(1L, 2L, null), Arrays.asList(shops.get(0).getNrank(), shops.get(1).getNrank(), shops.get(2).getNrank()));
        Sort.by(shops, "nrank:ASC");
        // Ascending by rank puts the shop with a null rank first, so null is expected to sort
        // below any number.
        assertEquals("a", shops.get(0).getCname());
        try {
            // A misspelt property must raise IllegalArgumentException naming it, rather than leave
            // the list unsorted.
            Sort.by(shops, "nrnak:ASC");
            throw new AssertionError("sorted by a missing property");
        } catch (IllegalArgumentException e) {
            assertEquals("cannot sort by nrnak", e.getMessage());
        }
    }
}
