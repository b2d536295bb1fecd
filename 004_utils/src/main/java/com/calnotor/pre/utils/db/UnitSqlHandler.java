/*
 * Static query helpers that take connections from a per-thread DBUnitTest instance and run one
 * query each through DbUtils, returning row maps or a single bean. The thread-local is filled
 * either by constructing an instance or lazily on the first getConnection. Each connection is
 * closed by try-with-resources once its query finishes.
 */
package com.calnotor.pre.utils.db;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.log4j.Logger;

/**
 * @description: DB操作工具
 */
public class UnitSqlHandler {

    private static Logger log = Logger.getLogger(UnitSqlHandler.class);

    /**
     * Holds one DBUnitTest reference per thread. It is set by the constructor or by the lazy check
     * in getConnection.
     */
    private static ThreadLocal<DBUnitTest> localThread = new ThreadLocal<DBUnitTest>();

    /**
     * A failure to obtain the instance is only logged, so construction always succeeds.
     * getConnection will try again later because the slot is still empty.
     */
    public UnitSqlHandler() {
        // 实例中进行DB初始化
        try {
            localThread.set(DBUnitTest.getInstance());
        } catch (Exception e) {
            log.error("Database initialization failed " + e.getMessage());
        }
    }

    public static Connection getConnection(String dbKey) throws Exception {

        // Fills the current thread's slot on first use, so the static methods work without an
        // instance ever being constructed.
        if (null == localThread.get()) {
            localThread.set(DBUnitTest.getInstance());
        }
        return localThread.get().getConnection(dbKey);
    }

    /**
     * @Description 数据库执行
     */
    public static List<Map<String, Object>> query(String dbKey, String sql) throws Exception {
        // Each query method closes the connection it took from the pool once it is done.
        QueryRunner query = new QueryRunner();
        try (Connection conn = getConnection(dbKey)) {
            return query.query(conn, sql, new MapListHandler());
        }
    }

    public static List<Map<String, Object>> query(String dbKey, String sql, Object[] params) throws Exception {
        QueryRunner query = new QueryRunner();
        try (Connection conn = getConnection(dbKey)) {
            return query.query(conn, sql, new MapListHandler(), params);
        }
    }

    /**
     * 返回类型反射
     */
    public static <T> T query(String dbKey, Class<T> beanClass, String sql, Object[] params) throws Exception {
        // BeanHandler maps only the first row and returns null when there are no rows.
        QueryRunner query = new QueryRunner();
        try (Connection conn = getConnection(dbKey)) {
            return query.query(conn, sql, new BeanHandler<T>(beanClass), params);
        }
    }

}
