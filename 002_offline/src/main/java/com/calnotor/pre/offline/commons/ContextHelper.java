/*
 * Lazily builds one shared Spring context from XML on the classpath, defaulting to spring.xml.
 */
package com.calnotor.pre.offline.commons;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ContextHelper {
    protected static ApplicationContext context;

    public static ApplicationContext getContext() {
        return getContext("classpath:spring.xml");
    }

    /**
     * Locations count only on the first call; later calls return the existing context, and the
     * lock stops two threads from building two.
     */
    public static synchronized ApplicationContext getContext(String... configLocations) {
        if (null == context) {
            context = new ClassPathXmlApplicationContext(configLocations);
        }
        return context;
    }
}
