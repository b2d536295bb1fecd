/*
 * Sorts a list in place using a formula such as "prop:ASC,prop2:DESC". The formula is parsed into
 * SortFormula pairs, and Collections.sort then runs a comparator that builds a Guava
 * ComparisonChain over those pairs. Each property value is read by bean reflection. Numeric and
 * boolean types are compared after re-parsing their string form, and other non-primitive types by
 * their own compareTo.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.utils.string.StringUtil;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * 排序操作
 *
 */
public abstract class OrderBuilder {
    
    /**
     * 排序条件分隔符
     */
    private static final String orderDelim = ",";
    
    /**
     * 排序公式分隔符
     */
    private static final String formulaDelim = ":";
    
    /**
     * order by 排序操作
     * @param formula 排序公式
     * @param list    排序集合
     */
    public static <T> void orderBy(String formula, List<T> list) {
        
        // 判断条件是否为空
        if (StringUtil.isEmpty(formula)) {
            // A null or empty formula leaves the list unchanged.
            return;
        }

        // 判断需要排序集合是否为空
        if (null == list || list.size() == 0) {
            // A null or empty list returns before any parsing.
            return;
        }
        
        // 保存排序公式
        final List<SortFormula> result = Lists.newArrayList();
        
        // 排序条件解析
        StringTokenizer orderTokenizer = new StringTokenizer(formula, orderDelim);
        
        // Commas separate the sort conditions. Each condition is then split on colons into a
        // property name and a manner.
        while (orderTokenizer.hasMoreElements()) {
            // 单公式
            String orderFormula = orderTokenizer.nextToken();
            
            // 条件解析
            StringTokenizer formulaTokenizer = new StringTokenizer(orderFormula, formulaDelim);
            
            // Tokens are taken in pairs, so "a:ASC:b:DESC" inside one condition also yields two
            // formulas. A condition with no colon makes the second nextToken throw
            // NoSuchElementException.
            while (formulaTokenizer.hasMoreElements()) {

                // 属性
                String name = formulaTokenizer.nextToken();

                // 方式
                String manner = formulaTokenizer.nextToken();
                
                // 添加到表达式中
                result.add(new SortFormula(name, manner));
            }
        }

        /**
         *      排序操作
         */
        Collections.sort(list, new Comparator<T>() {
            
            @Override
            public int compare(T o1, T o2) {
                // 链式排序
                ComparisonChain comparisonChain = ComparisonChain.start();
                
                // 获取第一个元素
                
                for (Iterator<SortFormula> iterator = result.iterator(); iterator.hasNext();) {
                    // Every key is compared in order; a later key only breaks ties. Manner DESC
                    // swaps the two values.
                    SortFormula sort = iterator.next();
                    
                    // 排序
                    try {
                        
                        // Both values are turned into strings and re-parsed by type; nulls come
                        // first, and a type not listed below is compared by its own order.
                        Object left = PropertyUtils.getProperty(o1, sort.getName());
                        // Both values are read by the property name, so every element must expose
                        // that property.
                        Object right = PropertyUtils.getProperty(o2, sort.getName());

                        // 降序
                        if ("DESC".equalsIgnoreCase(sort.getManner())) {
                            // Swapping the two sides makes the ascending comparisons below produce
                            // descending order.
                            Object swap = left;
                            left = right;
                            right = swap;
                        }

                        // 获取属性数据类型
                        Class<?> typeClass = PropertyUtils.getPropertyType(o1, sort.getName());

                        // The flags are "is non-null", and false sorts first, so a null goes
                        // before a value and two nulls are equal. Because the swap above happens
                        // first, DESC puts nulls last.
                        if (left == null || right == null) {
                            comparisonChain = comparisonChain.compareFalseFirst(left != null, right != null);
                            continue;
                        }

                        // 长整形比较
                        if (typeClass == Long.class || typeClass == long.class) {
                            // The string round-trip compares values numerically. For example, 5L
                            // and 12L give -1, not the string order of "5" and "12".
                            comparisonChain = comparisonChain.compare(Long.valueOf(String.valueOf(left)), Long.valueOf(String.valueOf(right)));
                        }

                        // 整形
                        if (typeClass == Integer.class    || typeClass == int.class) {
                            comparisonChain = comparisonChain.compare(Integer.valueOf(String.valueOf(left)), Integer.valueOf(String.valueOf(right)));
                        }

                        // double
                        if (typeClass == Double.class || typeClass == double.class) {
                            comparisonChain = comparisonChain.compare(Double.valueOf(String.valueOf(left)), Double.valueOf(String.valueOf(right)));
                        }

                        // float
                        if (typeClass == Float.class || typeClass == float.class) {
                            comparisonChain = comparisonChain.compare(Float.valueOf(String.valueOf(left)), Float.valueOf(String.valueOf(right)));
                        }

                        // boolean
                        if (typeClass == Boolean.class || typeClass == boolean.class) {
                            // Boolean ordering puts false before true.
                            comparisonChain = comparisonChain.compare(Boolean.valueOf(String.valueOf(left)), Boolean.valueOf(String.valueOf(right)));
                        }

                        // 其它可比较类型
                        if (!typeClass.isPrimitive() && typeClass != Long.class && typeClass != Integer.class && typeClass != Double.class
                                && typeClass != Float.class && typeClass != Boolean.class) {
                            // This branch covers non-primitive types outside the listed wrappers,
                            // such as String or BigDecimal.
                            comparisonChain = comparisonChain.compare((Comparable<?>) left, (Comparable<?>) right);
                        }
                        
                    } catch (Exception e) {
                        // A failure on one key prints the stack trace and moves on, so that key
                        // adds nothing to the chain.
                        e.printStackTrace();
                    }
                }
                // Prints the result to standard output on every comparison the sort makes.
                System.out.println("结果" + comparisonChain.result());
                // ComparisonChain yields the first non-zero comparison, or 0 when every key ties.
                return comparisonChain.result();
            }
        });
    }

    
    /**
     * 排序公式定义
     *
     */
    static class SortFormula {
        /**
         * name is the bean property to read.
         */
        private String name;
        /**
         * manner "DESC" (any case) means descending; any other value means ascending.
         */
        private String manner;
        
        public SortFormula(String name, String manner) {
            this.name = name;
            this.manner = manner;
        }

        /**
         * 获取name
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * 设置name
         * @param name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 获取manner
         * @return manner
         */
        public String getManner() {
            return manner;
        }

        /**
         * 设置manner
         * @param manner manner
         */
        public void setManner(String manner) {
            this.manner = manner;
        }
        
    }
    
}
