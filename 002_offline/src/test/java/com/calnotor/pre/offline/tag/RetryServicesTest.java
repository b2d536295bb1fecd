/*
 * Checks that each tag class named in the Constants.TAGS_TO_CLASS map resolves to an
 * IMaintainRetry bean whose searchTags answers id, code and name rows from the seeded tags,
 * organizations, productinfo and retailers tables.
 */
package com.calnotor.pre.offline.tag;

import static com.calnotor.pre.offline.Fixture.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.Fixture;
import com.calnotor.pre.offline.commons.Constants;
import com.calnotor.pre.offline.commons.ContextHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RetryServicesTest {

    /**
     * Looks up the bean id for the tag class in the JSON map, fetches that bean from the
     * ContextHelper context and queries it with the fixed key "K".
     */
    private static List<Map<String, Object>> names(String tagClass, long nrid, long nbfmt, long item1, long item2) throws Exception {
        String id = JSON.parseObject(Constants.TAGS_TO_CLASS).getString(tagClass);
        IMaintainRetry service = (IMaintainRetry) ContextHelper.getContext().getBean(id);
        return service.searchTags(nrid, nbfmt, "K", item1, item2);
    }

    private static String name(List<Map<String, Object>> found) {
        // Reads only the first row, so an empty result fails here with an index error rather than
        // an assertion.
        return found.get(0).get("id") + " " + found.get(0).get("code") + " " + found.get(0).get("name");
    }

    @Test
    public void eachTagClassAnswersIdCodeAndNameFromTheDatabase() throws Exception {
        // Tags are removed by ntag rather than by nrid, so reruns do not duplicate them.
        sql("DELETE FROM OCMMDM.tags WHERE ntag IN (96111, 96112)");
        sql("INSERT INTO OCMMDM.tags (ntag, nrid, ncorp, ccode, cname) VALUES (96111, 9611, 2, 'T1', 'Tea'), (96112, 9611, 2, 'T2', 'Milk')");
        Fixture.clear(9611, "OCMMDM.organizations", "OCMMDM.productinfo", "OCMMDM.retailers");
        sql("INSERT INTO OCMMDM.organizations (nrid, ncorp, noid, ccode, cname) VALUES (9611, 2, 7, 'S7', 'Store 7')");
        sql("INSERT INTO OCMMDM.productinfo (nrid, ncorp, nrpid, ccode, cname) VALUES (9611, 2, 70, 'P70', 'Soap')");
        sql("INSERT INTO OCMMDM.retailers (nrid, ccode, cname) VALUES (9611, 'R', 'Retailer')");

        List<Map<String, Object>> tags = names("DEFAULT", 9611, 2, 96111, 96112);
        assertEquals(2, tags.size());
        assertEquals("96112 T2 Milk", name(tags));
        // The missing second item 96119 empties the whole answer, although 96111 exists.
        assertTrue(names("DEFAULT", 9611, 2, 96111, 96119).isEmpty());
        assertEquals("7 S7 Store 7", name(names("TORG", 9611, 2, 7, 0)));
        assertEquals("70 P70 Soap", name(names("TRP", 9611, 2, 70, 0)));
        assertEquals("9611 R Retailer", name(names("TR", 9611, 2, 0, 0)));
    }
}
