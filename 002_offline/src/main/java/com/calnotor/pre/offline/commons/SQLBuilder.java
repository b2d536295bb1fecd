/*
 * Builds a literal insert or upsert statement from a bean's readable properties, writing each
 * value into the text instead of binding it.
 */
package com.calnotor.pre.offline.commons;

import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.google.common.collect.Maps;

import java.beans.PropertyDescriptor;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class SQLBuilder {

    public static final String INSERT_KEY = "insert";
    public static final String UPDATE_KEY = "upsert";

    public static <T> String buildSQL(T bean) {
        // The default keyword is insert; pass UPDATE_KEY to get an upsert.
        return buildSQL(bean, INSERT_KEY);
    }

    // 按 bean 的属性拼接列名和值; "?" stands for the table name, which the caller puts in
    public static <T> String buildSQL(T bean, String insertKey) {
        StringBuffer sqlBuffer = new StringBuffer(insertKey);
        StringBuffer valueBuffer = new StringBuffer("(");
        sqlBuffer.append(" into ?(");
        try {
            PropertyDescriptor[] pros = PropertyUtils.getPropertyDescriptors(bean);
            for (PropertyDescriptor pro : pros) {
                String name = pro.getName();
                // getClass would otherwise add a column named class, and a property with no getter
                // has no value to read.
                if ("class".equals(name) || pro.getReadMethod() == null) {
                    continue;
                }
                Object value = PropertyUtils.getProperty(bean, name);
                System.out.println(name + "=" + value);
                sqlBuffer.append(name).append(",");
                // Null, numbers and booleans go in unquoted; anything else is quoted with inner
                // quotes doubled, so a value a'b becomes 'a''b'.
                if (value == null || value instanceof Number || value instanceof Boolean) {
                    valueBuffer.append(value).append(",");
                } else {
                    valueBuffer.append("'").append(String.valueOf(value).replace("'", "''")).append("',");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Overwrites the trailing comma of each list; for properties name=x then age=20 this gives
        // "insert into ?(name,age) values('x',20)", columns following descriptor order.
        sqlBuffer.setCharAt(sqlBuffer.length() - 1, ')');
        valueBuffer.setCharAt(valueBuffer.length() - 1, ')');
        sqlBuffer.append(" values").append(valueBuffer.toString());
        return sqlBuffer.toString();
    }


    public static void main(String[] args) {
        Map<String, Object> maps = Maps.newHashMap();
        maps.put("name", "sampleuser");
        maps.put("age", 20);
        maps.put("sex", 1);
        CustomerSaleModel cusModel = new CustomerSaleModel();
        cusModel.setDVALUE(1);
        cusModel.setNITEM1(2l);
        cusModel.setNITEM2(3l);
        // An empty keyword makes the text start with " into".
        String sql = buildSQL(maps, "");
        System.out.println(sql);
    }
}
