/*
 * Splits a list into groups of items that share the same values for the given bean properties or
 * map keys. Each item's key is the list of those values in argument order. A LinkedHashMap keyed
 * by that list keeps the groups in the order their first member appears, and items keep their list
 * order within a group. A null list gives an empty result.
 */
package com.calnotor.pre.utils.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 按属性值分组，保持首次出现的顺序
 */
public class Groups {

    public static <T> List<List<T>> group(List<T> list, String... beanProps) {
        Map<List<Object>, List<T>> groups = new LinkedHashMap<List<Object>, List<T>>();
        if (list != null) {
            for (T bean : list) {
                // ArrayList equals and hashCode compare element by element, so items with equal
                // values, nulls included, land in the same group.
                List<Object> key = new ArrayList<Object>();
                // With no property names every key is an empty list, so all items fall into one
                // group.
                for (String prop : beanProps) {
                    try {
                        // Property paths are read through Commons BeanUtils; any failure to read
                        // one is rethrown with the property name as the message.
                        key.add(PropertyUtils.getProperty(bean, prop));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(prop, e);
                    }
                }
                add(groups, key, bean);
            }
        }
        return new ArrayList<List<T>>(groups.values());
    }

    public static List<List<Map<String, Object>>> groupMap(List<Map<String, Object>> list, String... keys) {
        Map<List<Object>, List<Map<String, Object>>> groups = new LinkedHashMap<List<Object>, List<Map<String, Object>>>();
        if (list != null) {
            for (Map<String, Object> map : list) {
                List<Object> key = new ArrayList<Object>();
                for (String k : keys) {
                    // A missing key and a key mapped to null both add null, so those maps group
                    // together.
                    key.add(map.get(k));
                }
                add(groups, key, map);
            }
        }
        return new ArrayList<List<Map<String, Object>>>(groups.values());
    }

    private static <T> void add(Map<List<Object>, List<T>> groups, List<Object> key, T item) {
        List<T> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<T>();
            groups.put(key, group);
        }
        group.add(item);
    }
}
