/*
 * Calls a public no-argument getter found by reflection, prefixing get to the name after
 * UpperCase.toUpperCaseFirstOne.
 */
package com.calnotor.pre.offline.commons;

import java.lang.reflect.Method;

public class DynamicCalling {
    public static Object paramGetMethod(Object objectClass, String name) {
        try {
            //  获取方法
            Method method = objectClass.getClass().getMethod("get" + UpperCase.toUpperCaseFirstOne(name));
            //  传实例对象,运行方法
            Object value = method.invoke(objectClass);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure also gives null, same as a getter returning null.
            return null;
        }
    }
}
