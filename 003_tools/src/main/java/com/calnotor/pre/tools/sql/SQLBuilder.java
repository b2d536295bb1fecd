/*
 * Turns a Map or a JavaBean into the column list and VALUES part of an SQL INSERT, appended to a
 * caller-given prefix such as "insert into t". builder picks the overload. Each overload walks its
 * entries or readable properties and writes names and literals into two parallel buffers, each
 * followed by a comma, then swaps that last comma for a closing parenthesis. Strings and unknown
 * types become quoted literals with single quotes doubled; numbers and booleans are written bare;
 * null becomes null.
 */
package com.calnotor.pre.tools.sql;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Map;

public abstract class SQLBuilder{
    /**
     * 将对象或Map装配成SQL
     * **/
    public static <T> String builder(String insertPrefix,T obj)
            throws IllegalArgumentException, IntrospectionException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException{
        // Any Map goes to the Map overload through a raw cast, so its keys are taken as column
        // names; everything else is read as a bean.
        if(obj instanceof Map){
            return builderSQL(insertPrefix, (Map)obj);
        }
        return builderSQL(insertPrefix,obj);
    }

    /**
     * Column order is the map's iteration order. At least one entry is assumed: the closing
     * replace overwrites the last character, which is the trailing comma only when an entry was
     * appended.
     */
    public static String builderSQL(String insertPrefix,Map<String, Object> params) {
        StringBuffer nameBuffer = new StringBuffer("(");
        StringBuffer valueBuffer = new StringBuffer("(");
        // 绑定域模型数据
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();

            nameBuffer.append(name);
            if(value == null){
                valueBuffer.append("null");
            }else if(value instanceof String){
                // Doubling single quotes keeps a value such as O'Hara inside one literal:
                // 'O''Hara'.
                valueBuffer.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
            }else if(value instanceof Double){
                valueBuffer.append(Double.parseDouble(String.valueOf(value)));
            }else if(value instanceof Long){
                valueBuffer.append(Long.parseLong(String.valueOf(value)));
            }else if(value instanceof Integer){
                valueBuffer.append(Integer.parseInt(String.valueOf(value)));
            }else if(value instanceof BigDecimal){
                // toPlainString writes no exponent, e.g. a BigDecimal of 1E+3 is written as 1000.
                valueBuffer.append(new BigDecimal(String.valueOf(value)).toPlainString());
            }else if(value instanceof Number || value instanceof Boolean){
                valueBuffer.append(String.valueOf(value));
            }else{
                valueBuffer.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
            }
            nameBuffer.append(",");
            valueBuffer.append(",");
        }
        // With prefix "insert into t" and entries id=1, name="a" in that order, the buffers
        // "(id,name," and "(1,'a'," end as "insert into t(id,name) values(1,'a')".
        nameBuffer.replace(nameBuffer.length()-1,nameBuffer.length(),")");
        valueBuffer.replace(valueBuffer.length()-1,valueBuffer.length(),")");
        return new StringBuffer(insertPrefix).append(nameBuffer)
                .append(" values").append(valueBuffer)
                .toString();
    }
    /**
     * 将对象的属性装配成SQL
     * **/
    public static <T> String builderSQL(String insertPrefix,T obj)
            throws IntrospectionException, InstantiationException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException{
        StringBuffer nameBuffer = new StringBuffer("(");
        StringBuffer valueBuffer = new StringBuffer("(");
        // 获取bean的描述信息
        BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        // 包括父类及接口的属性。
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            // 获取属性的名字
            String propertyName = propertyDescriptor.getName();
            // Skips the class property from getClass and properties with no getter, so only
            // readable bean properties become columns.
            if (!"class".equals(propertyName) && propertyDescriptor.getReadMethod() != null) {
                nameBuffer.append(propertyName);
                // 获取属性的类型
                Class<?> propertyType = propertyDescriptor.getPropertyType();
                // 获取属性的读方法的返回值
                Object value = propertyDescriptor.getReadMethod().invoke(obj);
                if(value == null){
                    valueBuffer.append("null");
                }else if(propertyType == String.class){
                    valueBuffer.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
                }else if(propertyType == Double.TYPE){
                    valueBuffer.append(Double.parseDouble(String.valueOf(value)));
                }else if(propertyType == Double.class){
                    valueBuffer.append(Double.parseDouble(String.valueOf(value)));
                }else if(propertyType == Long.TYPE){
                    valueBuffer.append(Long.parseLong(String.valueOf(value)));
                }else if(propertyType == Long.class){
                    valueBuffer.append(Long.parseLong(String.valueOf(value)));
                }else if(propertyType == Integer.TYPE){
                    valueBuffer.append(Integer.parseInt(String.valueOf(value)));
                }else if(propertyType == Integer.class){
                    valueBuffer.append(Integer.parseInt(String.valueOf(value)));
                }else if(propertyType == BigDecimal.class){
                    valueBuffer.append(new BigDecimal(String.valueOf(value)).toPlainString());
                }else if(value instanceof Number || value instanceof Boolean){
                    valueBuffer.append(String.valueOf(value));
                }else{
                    valueBuffer.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
                }
                nameBuffer.append(",");
                valueBuffer.append(",");
            }
        }
        // Needs at least one readable property besides class, for the same reason as the Map
        // overload.
        nameBuffer.replace(nameBuffer.length()-1,nameBuffer.length(),")");
        valueBuffer.replace(valueBuffer.length()-1,valueBuffer.length(),")");

        return new StringBuffer(insertPrefix).append(nameBuffer)
                .append(" values").append(valueBuffer)
                .toString();
    }

}
