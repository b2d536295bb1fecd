/*
 * Static helpers that run SQL through a shared Commons DbUtils QueryRunner on connections borrowed
 * from DBUnitManager, keyed by a data-source key and a transaction id. Overloads without a transId
 * generate a GUID, ask for a one-shot connection (isONE true) and release it and its pool entry in
 * finally. Overloads taking a transId ask for a connection with isONE false and leave it open, so
 * several statements can share the transaction opened by beginTransaction and finished by
 * endTransaction. Rows come back as maps, beans or a single-column list. SQL and parameter
 * failures are rethrown as DBException.
 */
package com.calnotor.pre.utils.db;

import com.atomikos.icatch.jta.UserTransactionManager;
import com.calnotor.pre.utils.common.BasicUtil;
import com.calnotor.pre.utils.common.ParamUtil;
import com.calnotor.pre.utils.exceptions.ParamException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.apache.commons.dbutils.handlers.ColumnListHandler;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @description: sql操作 工具类
 */
public class SqlRunner {

    private static final Log log = LogFactory.getLog(SqlRunner.class);

    /**
     * Built without a DataSource, so each call here passes its Connection explicitly and the
     * runner never opens or closes connections itself.
     */
    private static final QueryRunner _g_runner = new QueryRunner();

    /**
     * Collects the first column of every row; BigInteger values are narrowed with longValue so
     * callers asking for Long.class receive Long. For example, BigInteger 42 becomes 42L, and
     * values beyond the long range keep only their low 64 bits.
     */
    private static final ColumnListHandler _g_columnListHandler = new ColumnListHandler() {
        @Override
        protected Object handleRow(ResultSet rs) throws SQLException {
            Object obj = super.handleRow(rs);
            if (obj instanceof BigInteger) {
                return ((BigInteger) obj).longValue();
            }
            return obj;
        }
    };

    /**
     * Single-value handler with the same BigInteger-to-long narrowing as the column list handler
     * above.
     */
    private static final ScalarHandler _g_scaleHandler = new ScalarHandler() {
        @Override
        public Object handle(ResultSet rs) throws SQLException {
            Object obj = super.handle(rs);
            if (obj instanceof BigInteger) {
                return ((BigInteger) obj).longValue();
            }
            return obj;
        }
    };


    /**
     * 判断该队列是否是基本数据类型
     */
    private static final boolean _IsPrimitive(Class<?> clazz) {
        // Decides how the query overloads map results: a true result sends the query to the
        // first-column handler and a false one to BeanListHandler, which maps columns to bean
        // properties. The list check uses exact class equality, so Short.class, which is not
        // listed, would be treated as a bean class.
        return clazz.isPrimitive() || PrimitiveClasses.contains(clazz);
    }

    /**
     * Filled through an anonymous ArrayList subclass initializer; the order of the entries has no
     * effect because it is only used for contains.
     */
    @SuppressWarnings("serial")
    private static final List<Class<?>> PrimitiveClasses = new ArrayList<Class<?>>() {{
        add(Long.class);
        add(Integer.class);
        add(String.class);
        add(Date.class);
        add(java.sql.Date.class);
        add(Timestamp.class);
        add(Double.class);
        add(BigDecimal.class);
        add(Boolean.class);
    }};


    /**
     * 获取数据库连接
     *
     * @param dbUnitKey 多数据源 码值
     * @param isONE     true 一次连接
     * @throws DBException
     */
    public static Connection getConnection(final String dbUnitKey, final String transId, final Boolean isONE) throws DBException {
        // Any exception from the manager becomes a DBException that carries only the original
        // message text.
        try {
            return DBUnitManager.getInstance().getConnection(dbUnitKey, transId, isONE);
        } catch (SQLException e) {
            throw new DBException(e.getMessage());
        } catch (Exception e) {
            throw new DBException(e.getMessage());
        }
    }

    /**
     * Restores auto-commit before closing, so the connection is handed back in its default mode.
     * The finally block still closes it if setAutoCommit throws, and a connection that is already
     * closed is skipped.
     */
    public static void closeConnection(final String dbUnitKey, final String transId, final Connection conn) {
        try {
            if (conn != null) {
                if (conn.isClosed()) {
                } else {
                    try {
                        conn.setAutoCommit(true);
                    } finally {
                        conn.close();
                    }
                }
            }
        } catch (SQLException ex) {
            throw new DBException(ex);
        } finally {
            // The per-transaction pool entry is released even when conn is null or closing it
            // throws.
            closeUtxConnPool(transId);
        }
    }

    public static void closeUtxConnPool(final String transId) {
        try {
            // Releases whatever the manager holds for this transaction id; checked and runtime
            // failures alike become a DBException with the message only.
            DBUnitManager.getInstance().closeUtxConnPool(transId);
        } catch (SQLException e) {
            throw new DBException(e.getMessage());
        } catch (Exception e) {
            throw new DBException(e.getMessage());
        }
    }


    /**
     * 根据unit key 获取对应的数据库类型
     *
     * @param dbUnitKey
     */
    public static String getSqlType(final String dbUnitKey) {
        try {
            // Each failure from the manager, including an unknown key, is reported as a
            // DBException.
            DBUnitManager dbPoolConn = DBUnitManager.getInstance();
            return dbPoolConn.getSqlType(dbUnitKey);
        } catch (Exception e) {
            throw new DBException(e.getMessage());
        }
    }

    /**
     * 根据unit key 获取对应的数据库类型 插入语句关键字 如果为phoenix 则为upsert
     *
     * @param dbUnitKey
     */
    public static String getInsertKey(final String dbUnitKey) {
        // The type comparison ignores case, so "phoenix" or "PHOENIX" both give "UPSERT INTO ",
        // and any other type gives "INSERT INTO ". Both keywords end with a space, ready for a
        // table name to be appended.
        String sqlType = getSqlType(dbUnitKey);
        if (sqlType.equalsIgnoreCase("PHOENIX")) {
            return "UPSERT INTO ";
        } else {
            return "INSERT INTO ";
        }
    }

    /**
     * @param dbUnitKey    配置文件 指定数据库连接标识
     * @param sql          带参数的sql ?
     * @param paramMapList sql参数对象集合
     * @param inResCtl     返回类型控制器 默认0
     * @Description 根据SQL参数对象, 组装实际SQL
     */
    public static List<Map<String, Object>> query(final String dbUnitKey, final String sql, List<Map<String, Object>> paramMapList,
                                                  final Integer inResCtl) {

        // A fresh GUID gives this call its own transaction id, so its connection and pool entry
        // are released together in the finally block.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);

            StringBuffer strbSQL = new StringBuffer(sql);

            // auditSqlParam may rewrite the buffer in place while collecting positional parameters
            // from the map list, so the SQL printed and executed next is the rewritten text.
            // inResCtl is handed to it unchanged.
            List<Object> paraList = ParamUtil.auditSqlParam(strbSQL, paramMapList, inResCtl);
            System.out.println(strbSQL.toString());
            Object[] objParam = paraList.toArray();

            // An empty parameter list uses the runner overload without parameters.
            if (objParam.length == 0) {
                return _g_runner.query(conn, strbSQL.toString(), new MapListHandler());
            } else {
                return _g_runner.query(conn, strbSQL.toString(), new MapListHandler(), objParam);
            }
        } catch (ParamException e) {
            // The key is prefixed without a separator, so the message reads
            // "dbUnitKey=<key><message>".
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } catch (SQLException e) {
            throw new DBException(e);
        } catch (Exception e) {
            // Any other exception, runtime ones included, is printed and then wrapped with its
            // cause.
            e.printStackTrace();
            throw new DBException(e);
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * Uses inResCtl 0. Re-wrapping puts the key prefix in front of the inner message again, so for
     * parameter errors the key appears twice.
     */
    public static List<Map<String, Object>> query(final String dbUnitKey, final String sql, List<Map<String, Object>> paramMapList) {
        try {
            return query(dbUnitKey, sql, paramMapList, 0);
        } catch (DBException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        }
    }

    /**
     * @param dbUnitKey    配置文件 指定数据库连接标识
     * @param beanClass    装载返回结果集的对象
     * @param sql          带参数的sql ?
     * @param paramMapList sql参数对象集合
     * @Description 根据SQL参数对象, 组装实际SQL
     */
    public static <T> List<T> query(final String dbUnitKey, Class<T> beanClass, final String sql, List<Map<String, Object>> paramMapList, Integer inResCtl) {
        // Same SQL rewriting as the map-returning variant, but it builds either a single-column
        // list or beans according to beanClass. Only ParamException and SQLException are wrapped
        // here; runtime exceptions pass through.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);

            StringBuffer strbSQL = new StringBuffer(sql);

            List<Object> paraList = ParamUtil.auditSqlParam(strbSQL, paramMapList, inResCtl);
            Object[] objParam = paraList.toArray();
            // The cast is unchecked. The first-column handler returns whatever the driver gives
            // (apart from the BigInteger narrowing), so the column type must match beanClass or a
            // ClassCastException appears when elements are read.
            if (_IsPrimitive(beanClass)) {
                if (objParam.length == 0) {
                    return (List<T>) _g_runner.query(conn, strbSQL.toString(), _g_columnListHandler);
                } else {
                    return (List<T>) _g_runner.query(conn, strbSQL.toString(), _g_columnListHandler, objParam);
                }
            } else {
                if (objParam.length == 0) {
                    return _g_runner.query(conn, strbSQL.toString(), new BeanListHandler<T>(beanClass));
                } else {
                    return _g_runner.query(conn, strbSQL.toString(), new BeanListHandler<T>(beanClass), objParam);
                }
            }
        } catch (ParamException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * @param dbUnitKey    配置文件 指定数据库连接标识
     * @param beanClass    装载返回结果集的对象
     * @param sql          带参数的sql ?
     * @param paramMapList sql参数对象集合
     * @Description 根据SQL参数对象, 组装实际SQL
     */
    public static <T> List<T> query(final String dbUnitKey, Class<T> beanClass, final String sql, List<Map<String, Object>> paramMapList) {
        try {
            // Uses inResCtl 0; the DBException is re-wrapped with the key prefix added a second
            // time.
            return query(dbUnitKey, beanClass, sql, paramMapList, 0);
        } catch (DBException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        }
    }


    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param beanClass 装载返回结果集的对象
     * @param sql       带参数的sql
     * @param params    sql参数 值
     * @Description 指定beanClass 单表查询使用, 自动转化
     */
    public static <T> List<T> query(final String dbUnitKey, Class<T> beanClass, final String sql, Object... params) {
        // The SQL and params go to the driver as given, with no auditSqlParam rewriting. A call
        // with exactly one extra argument resolves to the single-parameter overload below, and a
        // call with none resolves to the three-argument overload, before Java considers varargs.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);

            if (_IsPrimitive(beanClass)) {
                //基本类型的返回值
                return (List<T>) _g_runner.query(conn, sql, _g_columnListHandler, params);
            } else {
                //Object类型的返回值
                return _g_runner.query(conn, sql, new BeanListHandler<T>(beanClass), params);
            }
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param beanClass 装载返回结果集的对象
     * @param sql       带参数的sql
     * @param param     单个sql参数值
     * @Description 指定beanClass 单表查询使用, 自动转化
     */
    public static <T> List<T> query(final String dbUnitKey, Class<T> beanClass, final String sql, Object param) {
        // The single value is passed as the only positional parameter, bound to the first '?' in
        // sql.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);

            if (_IsPrimitive(beanClass)) {
                //基本类型的返回值
                return (List<T>) _g_runner.query(conn, sql, _g_columnListHandler, param);
            } else {
                //Object类型的返回值
                return _g_runner.query(conn, sql, new BeanListHandler<T>(beanClass), param);
            }

        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }


    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param beanClass
     * @param sql
     * @return 1 -- 多表查询 不带参数的 指定对象选项
     */
    public static <T> List<T> query(final String dbUnitKey, Class<T> beanClass, final String sql) {
        // For SQL with no placeholders; result mapping follows the same primitive-or-bean choice
        // as the other bean overloads.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);

            if (_IsPrimitive(beanClass)) {
                return (List<T>) _g_runner.query(conn, sql, _g_columnListHandler);
            } else {
                return _g_runner.query(conn, sql, new BeanListHandler<T>(beanClass));
            }
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param sql       查询sql语句
     * @return 1 -- 多表查询 不带参数的 不指定对象选项
     */
    public static List<Map<String, Object>> query(final String dbUnitKey, final String sql) {
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            // Each row becomes a map from column label to value.
            conn = getConnection(dbUnitKey, transId, true);

            return _g_runner.query(conn, sql, new MapListHandler());
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }


    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param params    sql n个参数
     * @return 1 -- 多表查询 带参数的 不指定对象选项
     */
    public static List<Map<String, Object>> query(final String dbUnitKey, final String sql, Object... params) {
        // Chosen only when the arguments fit neither the two-argument form nor the List-of-maps
        // form, since Java tries non-varargs overloads first.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);
            return _g_runner.query(conn, sql, new MapListHandler(), params);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /***
     * 提供修改数据的方法（增删改）, 事务内使用, 不关闭连接
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param sql
     * @param params
     */
    public static int update(final String transId, final String dbUnitKey, final String sql, Object... params) {
        // A connection with isONE false is bound to the caller's transId and is not closed here;
        // it stays open for later statements in the same transaction. The return value is the
        // affected row count.
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, false);
            return _g_runner.update(conn, sql, params);
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        }
    }

    /***
     * 提供修改数据的方法（增删改） 不允许参数, 事务内使用, 不关闭连接
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param sql
     */
    public static int update(final String transId, final String dbUnitKey, final String sql) {
        // A call with three String arguments resolves to this overload rather than
        // update(dbUnitKey, sql, Object), and the first argument is read as transId.
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, false);
            return _g_runner.update(conn, sql);
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        }
    }

    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param params    sql参数
     * @Description 数据操作(insert update delete)
     */
    public static int update(final String dbUnitKey, final String sql, Object... params) {
        // Opens its own one-shot connection under a new GUID and closes it after the statement, so
        // the change is not part of any transaction begun with beginTransaction.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);
            return _g_runner.update(conn, sql, params);
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @param param     单个sql参数
     * @Description 数据操作(insert update delete)
     */
    public static int update(final String dbUnitKey, final String sql, Object param) {
        // The value is bound to the single '?'; a String value selects the transactional
        // three-String overload instead.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);
            return _g_runner.update(conn, sql, param);
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * @param dbUnitKey 配置文件 指定数据库连接标识
     * @Description 数据操作(insert update delete)
     */
    public static int update(final String dbUnitKey, final String sql) {
        // Runs sql with no parameters and returns the affected row count.
        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);
            return _g_runner.update(conn, sql);
        } catch (SQLException e) {
            throw new DBException("dbUnitKey=" + dbUnitKey + e.getMessage());
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }


    /**
     * Each inner array of params is one set of bound values for sql, and the result holds one
     * update count per set. For example, params of length 3 gives an array of three counts.
     */
    public static int[] batch(final String dbUnitKey, final String sql, Object[][] params) {

        String transId = BasicUtil.getGUID();
        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, true);
            return _g_runner.batch(conn, sql, params);
        } catch (SQLException e) {
            throw new DBException(e);
        } finally {
            closeConnection(dbUnitKey, transId, conn);
        }
    }

    /**
     * Same batch run, but on the transaction's connection, which is left open.
     */
    public static int[] batch(final String transId, final String dbUnitKey, final String sql, Object[][] params) {

        Connection conn = null;
        try {
            conn = getConnection(dbUnitKey, transId, false);
            return _g_runner.batch(conn, sql, params);
        } catch (SQLException e) {
            throw new DBException(e);
        }
    }


    ////////////////-------  以下代码，是为分布式事务写的代码---------///////////////////

    /**
     * 获取用户事物管理
     */
    public static UserTransactionManager getUserTransactionManager() throws DBException {
        // A new manager instance is created on each call; any failure from its constructor is
        // reported with a fixed message prefix.
        try {
            return new UserTransactionManager();
        } catch (Exception ex) {
            throw new DBException("事务管理实例化错误" + ex.getMessage());
        }
    }


    /**
     * The returned id is what the transId overloads of update and batch and endTransaction(String,
     * Boolean) expect.
     */
    public static String beginTransaction() throws DBException {

        try {
            DBUnitManager dbManager = DBUnitManager.getInstance();
            return dbManager.beginUserTransaction();
        } catch (SQLException e) {
            throw new DBException(e.getMessage());
        } catch (Exception e) {
            throw new DBException(e.getMessage());
        }
    }

    /**
     * 关闭服务
     */
    public static void endTransaction(Boolean error) throws DBException {
        // Passes a null transaction id to the manager.
        endTransaction(null, error);
    }


    /**
     * 关闭服务
     *
     * @param error
     * @throws DBException
     */
    public static void endTransaction(String transactionId, Boolean error) throws DBException {

        // The error flag is passed to the manager unchanged, and any failure is wrapped with its
        // cause kept.
        try {
            DBUnitManager utx = DBUnitManager.getInstance();
            utx.endUserTransaction(transactionId, error);
        } catch (Exception ex) {
            throw new DBException(ex);
        }
    }

}
