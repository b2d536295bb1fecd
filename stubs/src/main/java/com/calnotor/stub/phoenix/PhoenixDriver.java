/*
 * Stand-in for the Apache Phoenix JDBC driver (Phoenix over HBase is not rebuilt here): accepts
 * jdbc:phoenix:<host>:<port> URLs and hands on to MariaDB through mysql-connector-j, turning a
 * statement's leading UPSERT INTO into REPLACE INTO and changing nothing else.
 */
package com.calnotor.stub.phoenix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class PhoenixDriver implements Driver {

    private static final String PREFIX = "jdbc:phoenix:";

    private static final Pattern UPSERT = Pattern.compile("^(\\s*)UPSERT(\\s+INTO\\b)", Pattern.CASE_INSENSITIVE);

    static {
        try {
            DriverManager.registerDriver(new PhoenixDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Leading UPSERT INTO becomes REPLACE INTO; any other statement is returned as it is.
     */
    public static String translate(String sql) {
        // Only a leading UPSERT INTO is rewritten. MariaDB's REPLACE deletes the old row and
        // inserts a new one, so columns the statement leaves out take their defaults, whereas
        // Phoenix's UPSERT keeps their stored values.
        return sql == null ? null : UPSERT.matcher(sql).replaceFirst("$1REPLACE$2");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String hostPort = url.substring(PREFIX.length());
        // The MariaDB connection starts with JDBC's default auto-commit on, whereas a Phoenix
        // connection starts with auto-commit off.
        Connection target = DriverManager.getConnection(
                "jdbc:mysql://" + hostPort + "/?useSSL=false&allowPublicKeyRetrieval=true", info);
        return wrap(target, Connection.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T wrap(final Object target, Class<T> type) {
        return (T) Proxy.newProxyInstance(PhoenixDriver.class.getClassLoader(), new Class<?>[] {type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args != null && args.length > 0 && args[0] instanceof String
                                && (method.getName().startsWith("prepare") || method.getName().startsWith("execute")
                                || method.getName().equals("addBatch"))) {
                            args[0] = translate((String) args[0]);
                        }
                        try {
                            Object result = method.invoke(target, args);
                            if (result instanceof Statement && method.getName().equals("createStatement")) {
                                return wrap(result, Statement.class);
                            }
                            return result;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
