/*
 * Sorts a list in place and returns the same list. Keys come from a string such as
 * "name:ASC,age:DESC" and are parsed into SortModel pairs. For each pair of elements, the
 * comparator reads each key's bean property and compares the values with the nested
 * Compare.compareObject, stopping at the first key that differs.
 */
package com.calnotor.pre.offline.core.kpifunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * 排序操作
 *
 */
public abstract class Sort {
    
    /**
     * 降序
     */
    public static final String DESC = "DESC";
    
    /**
     * 升序
     */
    public static final String ASC = "ASC";
    
    /**
     * 对一个集合进行排序操作
     * @param sortKeys 排序公式列表
     */
    public static <T> List<T> by(List<T> list, String sortKeys) {
        
        // 排序数据
        final List<SortModel> sorts = parseSortModel(sortKeys);

        // Collections.sort is stable, so elements that tie on every key keep their original order.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T obj1, T obj2) {
                int result = 0;
                
                // Keys are tried in formula order. For example, with "age:DESC,name:ASC", age 30
                // comes before age 20, and equal ages are ordered by name.
                for (SortModel model : sorts) {
                    try {
                        // 获取对象属性
                        Object value1 = PropertyUtils.getProperty(obj1, model.getName());
                        Object value2 = PropertyUtils.getProperty(obj2, model.getName());
                        
                        // 降序
                        if (DESC.equalsIgnoreCase(model.getModel())) {
                            // Passing the arguments in reverse order gives descending order.
                            result = Compare.compareObject(value2, value1);
                        } else {
                            result = Compare.compareObject(value1, value2);
                        }
                        
                        // The first non-zero key decides the order, so later keys are not read.
                        if (result != 0) {
                            break;
                        }
                        
                    } catch (Exception e) {
                        // A key whose read or comparison throws leaves result at 0, so it counts
                        // as a tie and the next key is tried.
                        e.printStackTrace();
                    }
                }
                
                // The result is 0 when every key ties or when no keys were parsed.
                return result;
            }
            
        });
        
        return list;
    }
    
    /**
     * 通用比较操作
     *
     */
    static class Compare{
        
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static int compareObject(Object obj1, Object obj2) {
            
            // 空值在前
            if (obj1 == null || obj2 == null) {
                // Two nulls are equal; otherwise the null side sorts first.
                return obj1 == obj2 ? 0 : (obj1 == null ? -1 : 1);
            }
            
            // 整型
            if (obj1 instanceof Integer) {
                // The type is chosen by obj1 alone, and obj2 is re-parsed from its string form. An
                // Integer 5 against a Long 7 therefore compares 5 with 7. A non-numeric obj2
                // throws NumberFormatException, which the comparator catches.
                Integer num1 = Integer.valueOf(String.valueOf(obj1));
                Integer num2 = Integer.valueOf(String.valueOf(obj2));
                return num1.compareTo(num2);
            }
            
            // 长整型
            if (obj1 instanceof Long) {
                Long num1 = Long.valueOf(String.valueOf(obj1));
                Long num2 = Long.valueOf(String.valueOf(obj2));
                return num1.compareTo(num2);
            }
            
            // 浮点型
            if (obj1 instanceof Float) {
                Float num1 = Float.valueOf(String.valueOf(obj1));
                Float num2 = Float.valueOf(String.valueOf(obj2));
                return num1.compareTo(num2);
            }
            
            // 长浮点型
            if (obj1 instanceof Double) {
                Double num1 = Double.valueOf(String.valueOf(obj1));
                Double num2 = Double.valueOf(String.valueOf(obj2));
                return num1.compareTo(num2);
            }
            
            // BigDecimal
            if (obj1 instanceof BigDecimal) {
                // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as equal.
                BigDecimal num1 = new BigDecimal(String.valueOf(obj1));
                BigDecimal num2 = new BigDecimal(String.valueOf(obj2));
                return num1.compareTo(num2);
            }
            
            // 字符串等其它可比较类型
            if (obj1 instanceof Comparable) {
                // Strings and other Comparable types use their natural order.
                return ((Comparable) obj1).compareTo(obj2);
            }
            
            // Types that cannot be compared throw this exception, which the comparator catches and
            // prints.
            throw new RuntimeException("不支持的类型比较");
        }
    }
    
    /**
     * 解析公式
     */
    private static List<SortModel> parseSortModel(String sortKeys) {
        
        // 保存结果
        List<SortModel> sorts = new ArrayList<SortModel>();

        // 字段解析条件解析
        StringTokenizer tokenizers = new StringTokenizer(sortKeys, ",");

        while (tokenizers.hasMoreTokens()) {

            // 单排序条件
            String token = tokenizers.nextToken();

            // 排序条件解析
            StringTokenizer tokenizer = new StringTokenizer(token, ":");
            
            // Each name must be followed by a rule. A token with no colon makes the second
            // nextToken throw NoSuchElementException.
            while (tokenizer.hasMoreTokens()) {

                // 排序条件名称
                String name = tokenizer.nextToken();
                
                // 排序规则
                String model = tokenizer.nextToken();
                
                // 创建排序属性
                sorts.add(new SortModel(name, model));
            }
        }
        
        // The order of this list is the priority order of the keys.
        return sorts;
    }
    
    /**
     * 排序定义
     *
     */
    static class SortModel {
        
        public SortModel() {
            
        }
        
        public SortModel(String name, String model) {
            this.name = name;
            this.model = model;
        }
        
        /**
         * The bean property read from each element.
         */
        public String name;
        
        /**
         * The sort direction: "DESC" (any case) is descending, and any other value is ascending.
         */
        public String model;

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
         * 获取model
         * @return model
         */
        public String getModel() {
            return model;
        }

        /**
         * 设置model
         * @param model
         */
        public void setModel(String model) {
            this.model = model;
        }
    }
}
