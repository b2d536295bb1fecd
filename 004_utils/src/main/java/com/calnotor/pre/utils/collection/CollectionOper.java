/*
 * Filters, finds and sorts lists of beans by property values through Commons BeanUtils and
 * Collections. A criteria map becomes one predicate that requires every named property to equal
 * its mapped value; select returns all matches and find returns the first. An array of property
 * names becomes a comparator chain used by sort.
 */
package com.calnotor.pre.utils.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.BeanPredicate;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.collections.comparators.ComparableComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.functors.EqualPredicate;

public class CollectionOper {

    public static Predicate createPredicate(Map<?, ?> inputCriteria) {
        Predicate allPredicate = null;
        try {
            // One slot per criteria entry; each key must be a String property name, since it is
            // cast before use.
            Predicate[] allPredicateArray = new Predicate[inputCriteria.size()];
            Iterator<?> iterator = inputCriteria.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Object keyName = iterator.next();
                Object keyValue = inputCriteria.get(keyName);
                // EqualPredicate compares with equals, so an Integer 5 criterion does not match a
                // Long 5 property.
                EqualPredicate keyNameEqlPredicate = new EqualPredicate (keyValue);
                BeanPredicate keyNameBeanPredicate = new BeanPredicate((String)keyName, keyNameEqlPredicate);
                allPredicateArray[i] = keyNameBeanPredicate;
                i++;
            }
            // Combined with AND: an element passes only when all property checks pass.
            allPredicate = PredicateUtils.allPredicate(allPredicateArray);
        } catch (Exception e) {
            // On any exception the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return allPredicate;
    }
    
    public static Comparator createComparators(String[] inParams) {
        Comparator sortField = ComparableComparator.getInstance();
        // With no names, elements are compared by their own natural order.
        if(null == inParams || inParams.length == 0)
            return sortField;
        List sortFields = new ArrayList();
        for (int i = 0; i < inParams.length; i++) {
            // Earlier names take priority and later ones only break ties, each compared by the
            // property's natural order.
            sortFields.add(new BeanComparator(inParams[i], sortField));
        }
        return new ComparatorChain(sortFields);
    }
    
    public static void sort(List<? extends Object> inputCollection, String[] inParams){
        // Sorts the caller's list in place.
        Collections.sort(inputCollection, CollectionOper.createComparators(inParams));
    }
     
    @SuppressWarnings("unchecked")
    public static List<? extends Object> select(List<? extends Object> inputCollection, Map inputCriteria) {
        Predicate allPredicate = createPredicate(inputCriteria);
        return (List<Object>) CollectionUtils.select(inputCollection, allPredicate);
    }

    public static Object find(List<? extends Object> inputCollection, Map inputCriteria) {
        Predicate allPredicate = createPredicate(inputCriteria);
        // Returns the first match in list order, or null when none matches.
        return CollectionUtils.find(inputCollection, allPredicate);
    }
    
}
