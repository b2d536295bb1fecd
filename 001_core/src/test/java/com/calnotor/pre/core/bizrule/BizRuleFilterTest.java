/*
 * Tests the business-rule filter against a request built as a dynamic proxy, which answers
 * getParameter from one map and records setAttribute calls into another. After the filter runs,
 * the map it stored under "bizRuleParams" is read back and compared with the expected parameters
 * and types. A chain callback sets a flag, so each test can also check that the filter passed the
 * request on.
 */
package com.calnotor.pre.core.bizrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class BizRuleFilterTest {

    /**
     * Concrete subclass with empty lifecycle methods, so the test can create the filter and call
     * doFilter without a FilterConfig.
     */
    static class Filter extends BizRuleFilter {
        public void init(FilterConfig config) {
        }

        public void destroy() {
        }
    }

    /**
     * Every request method other than getParameter and setAttribute answers null, so the filter
     * sees only the given parameters and attributes.
     */
    private static HttpServletRequest request(final Map<String, String> params, final Map<String, Object> attributes) {
        return (HttpServletRequest) Proxy.newProxyInstance(BizRuleFilterTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getParameter")) {
                            return params.get(args[0]);
                        }
                        if (method.getName().equals("setAttribute")) {
                            attributes.put((String) args[0], args[1]);
                        }
                        return null;
                    }
                });
    }

    /**
     * Runs the filter once and returns what it stored under bizRuleParams; passed is a one-element
     * array so the anonymous chain can set it.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> filter(Map<String, String> params, final boolean[] passed) throws Exception {
        Map<String, Object> attributes = new HashMap<String, Object>();
        new Filter().doFilter(request(params, attributes), null, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse resp) {
                passed[0] = true;
            }
        });
        // Unchecked cast of the stored attribute; the result is null if the filter stored nothing
        // under that name.
        return (Map<String, Object>) attributes.get("bizRuleParams");
    }

    @Test
    public void givenParametersAreCollectedAndTheChainGoesOn() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", "12");
        params.put("uid", "-1");
        params.put("pid", "");
        params.put("index", "3");
        params.put("size", "20");
        boolean[] passed = {false};
        Map<String, Object> biz = filter(params, passed);
        // The filter must convert rid to a Long and index and size to Integers, and must drop uid
        // "-1" and the empty pid, since neither is in the expected map.
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("rid", 12L);
        expected.put("index", 3);
        expected.put("size", 20);
        assertEquals(expected, biz);
        assertTrue(passed[0]);
    }

    @Test
    public void noParametersGiveAnEmptyMap() throws Exception {
        boolean[] passed = {false};
        // With no parameters the filter must still store a map, empty rather than null, because
        // isEmpty is called on it, and it must still continue the chain.
        assertTrue(filter(new HashMap<String, String>(), passed).isEmpty());
        assertTrue(passed[0]);
    }
}
