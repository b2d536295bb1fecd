/*
 * Turns a collection into the text of an SQL IN list. Strings are single-quoted with inner quotes
 * doubled, other values use their string form, and items are joined by a delimiter that is a comma
 * by default. For example, a, it's and 1 give ('a','it''s',1), while null or empty input gives ().
 */
package com.calnotor.pre.utils.db;

import java.util.Collection;
import java.util.Iterator;

/**
 * sql语句构造器
 *
 */
public class SQLBuilder {
    // 默认分割符
    private static final char delimiter = ',';

    /**
     * @param params
     *            需要查询的列表
     * @param delimiter
     *            分割符
     * @return 形如 ('a','b',1) 的 in 条件
     */
    public static String builderSqlInCondition(Collection<?> params, char delimiter) {
        StringBuilder sqlBuilder = new StringBuilder("(");
        if (null != params && params.size() > 0) {
            Iterator<?> it = params.iterator();
            while (it.hasNext()) {
                Object tmp = it.next();
                // A null item is not a String, so it is appended unquoted as the word null.
                if (tmp instanceof String) { // 参数为字符串类型增加单引号
                    // 字符串中的单引号需转义
                    sqlBuilder.append("'");
                    sqlBuilder.append(((String) tmp).replace("'", "''"));
                    sqlBuilder.append("'");
                } else {
                    // 其余转换为普通字符串 int float double long
                    sqlBuilder.append(tmp);
                }
                sqlBuilder.append(delimiter);
            }
            // 删除最后一个分割符
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            // 拼接上 ）避免格式错误
            return sqlBuilder.append(")").toString();
        }
        // 当查询参数个数为空时直接返回一对括号
        sqlBuilder.append(")");
        return sqlBuilder.toString();
    }

    public static String builderSqlInCondition(Collection<?> params) {
        return builderSqlInCondition(params, delimiter);
    }
}
