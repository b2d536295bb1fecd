/*
 * Registers database units on first use from a per-key properties file and hands out JDBC
 * connections grouped by a caller-held transaction id. registerDbUnit reads conf/<key>.properties
 * from the classpath root and validates it. Depending on jdbc.registerMode it builds a DBCP pool,
 * an Atomikos data source or both, then records the key's dbType and XA flag in static maps.
 * getConnection takes the DBCP pool when isONE is true and the Atomikos bean otherwise, caching
 * each connection in utxConnPool under transId and key. The expected order is
 * beginUserTransaction, getConnection calls, then endUserTransaction, or commit followed by
 * closeUtxConnPool, on one thread, since JTA binds a transaction to its thread.
 */
package com.calnotor.pre.utils.db;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.atomikos.jdbc.AtomikosDataSourceBean;
import com.atomikos.jdbc.nonxa.AtomikosNonXADataSourceBean;
import com.calnotor.pre.utils.common.BasicUtil;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * 数据库资源管理池
 * 支持 DBCP 与 Atomikos 数据源注册，分布式事务基于 Atomikos
 */
public class DBUnitManager {

	/**
	 * URL prefix of the DBCP PoolingDriver: a registered pool is reached as PREFIX + ":" +
	 * dbUnitKey, and PREFIX + ":" alone finds the driver itself.
	 */
	private static final String PREFIX = "jdbc:apache:commons:dbcp";

    private static Logger log = Logger.getLogger(DBUnitManager.class);

    /******************数据源池维护******************/
    /** 维护已经注册的链接ID列表信息 **/
    private static Map<String, String> dbUnitKeys = Collections.synchronizedMap(new HashMap<String, String>()); // dbCode::sqlType

    /** 维护已经注册的链接资源是否为支持XA **/
    private static Map<String, Boolean> _dbUnitIsXAs = Collections.synchronizedMap(new HashMap<String, Boolean>()); // dbCode::boolean

    /**
     * Created only by getInstance. registerDbUnit resolves the classpath root through it, so
     * getInstance must run before the first registration, or the lookup fails and is rethrown as
     * DBException.
     */
    private static DBUnitManager instance;

    /**
     * Holds the GenericObjectPool built for each key in DBCP or AUTO mode; connections are taken
     * through the PoolingDriver, not through this map.
     */
    private static Map<String, Object> dbUnitPoolDBCP = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * Holds either an AtomikosDataSourceBean or an AtomikosNonXADataSourceBean per key, so readers
     * must choose the cast from _dbUnitIsXAs, as getConnection does.
     */
    private static Map<String, Object> dbUnitPoolXAXA = Collections.synchronizedMap(new HashMap<String, Object>());

    public static DBUnitManager getInstance() throws Exception {
        if (instance == null) {
            instance = new DBUnitManager();
        }
        return instance;
    }

    private DBUnitManager() throws Exception {

    }

    /**
     * 根据dbUnit获取db的类型
     *
     * @return sqlType
     */
    public String getSqlType(String dbUnitKey) {
        // Registration happens lazily here. The first call for a key may read its properties file
        // and build pools, and a missing or invalid file surfaces as an unchecked DBException.
        DBUnitManager.registerDbUnit(dbUnitKey); // 注册dbUnit
        // The MYSQL fallback applies to a missing or empty type.
        String sqlType = dbUnitKeys.get(dbUnitKey);
        if (sqlType == null || sqlType.isEmpty()) {
            sqlType = "MYSQL";
        }
        return sqlType;
    }

    /**
     * 获取dbUnit是否支持XA的标志
     *
     * @param dbUnitKey 链接key
     * @return
     */
    private static boolean getIsXA(String dbUnitKey) {
        DBUnitManager.registerDbUnit(dbUnitKey); // 注册dbUnit
        // The flag comes from jdbc.isNonXA: the text TRUE, in any case, stores false here, and any
        // other value stores true.
        return _dbUnitIsXAs.get(dbUnitKey);
    }

    /**
     * Starts a JTA transaction bound to the calling thread through Atomikos and returns a fresh
     * GUID that the transaction itself never sees. Callers pass that GUID as transId to
     * getConnection and endUserTransaction, which use it only as the key for cached connections.
     */
    public String beginUserTransaction() throws Exception {
    	UserTransaction utx = new UserTransactionImp();
    	//事务超时时间
    	utx.setTransactionTimeout(28800000); 
    	utx.begin(); 
        return BasicUtil.getGUID();
    }	
    
    /**
     * 分布式事务方式 结束并清理连接池
     * @param transId 事务上下文标识
     * @param error 为true时回滚，否则提交
     */
    public void endUserTransaction(String transId,boolean error) throws DBException {
    	// A new UserTransactionImp still acts on the calling thread's current transaction, so this
    	// must run on the thread that called beginUserTransaction.
    	UserTransaction utx = new UserTransactionImp();
    	
        try {
        	utx.setTransactionTimeout(600000); //事务超时时间
        	// With no active transaction nothing is committed or rolled back, but the finally
        	// block still closes the cached connections.
        	if (utx.getStatus() != Status.STATUS_NO_TRANSACTION) { 
        		if (error) {
    				utx.rollback();
        		}else {
        			utx.commit();
        		}
        	} else { 
        		System.out.println("WARNING: closeConnection called outside a tx"); 
        	} 
			
		} catch (Exception e) {
			// Only the message is kept; the original exception and its stack trace are not passed
			// on.
			throw new DBException(e.getMessage());
		}finally {
			// Runs on success and failure alike, so the connections cached under transId are
			// closed and its entry removed even when commit or rollback throws.
			closeUtxConnPool(transId);
		} 
        
    }
    
    
    /**
     * 分布式事务方式 提交
     * 事务提交后不清理连接池
     * @throws DBException
     */
    public void commit() throws DBException  {
    	// Unlike endUserTransaction, this leaves the cached connections open and in utxConnPool,
    	// so the caller still has to call closeUtxConnPool with the same transId.
    	UserTransaction utx = new UserTransactionImp();
		try {
			if (utx.getStatus() != Status.STATUS_NO_TRANSACTION) { 
				utx.commit();
	        } else { 
	            System.out.println("WARNING: closeConnection called outside a tx"); 
	        }  
		} catch (Exception e) {
			throw new DBException(e.getMessage());
		}
    }
    
    /**
     * 事务连接池添加新连接
     * @param transId   事务上下文标识
     * @param dbUnitKey 链接key
     * @param dbConn    新连接对象
     */
    private static void addUtxConnPool(String transId,String dbUnitKey,Connection dbConn) {
    	// The inner map is created on first use and put back into the outer map each time; a
    	// second connection for the same transId and key replaces the earlier entry.
    	Map<String,Connection> connMap = utxConnPool.get(transId);
		if (connMap == null) {
			connMap = new HashMap<String,Connection>();
		}
		connMap.put(dbUnitKey, dbConn);
		utxConnPool.put(transId, connMap);
    }
    
    /**
     * 事务上下文连接池
     * 每个事务中包含多个 数据库编号 、连接对象信息
     */
    private static Map<String,Map<String,Connection>> utxConnPool = Collections.synchronizedMap(new HashMap<String,Map<String,Connection>>());
    
    
    /**
     * 根据事务标识清理连接池
     * @param transId 事务上下文标识
     * @throws DBException
     */
    public static final void closeUtxConnPool(String transId) throws DBException {
    	// A null transId is ignored, and a transId with no cached connections just has its entry
    	// removed.
    	if (transId == null)
    		return;
        Map<String,Connection> connMap = utxConnPool.get(transId);
        if (connMap == null) {
        	utxConnPool.remove(transId);
        	return;
        }
        // closeConnection looks each connection up again by key and does not modify connMap, so
        // closing inside this iteration does not disturb it.
        for (Map.Entry<String, Connection> entry : connMap.entrySet()) {
        	String key = entry.getKey();
        	closeConnection(key,transId);
		}    
        // Removing the outer entry is what drops the references; closeConnection alone leaves them
        // in the map.
        utxConnPool.remove(transId);
    }
    
    /**
     * 从事务连接池中移除单个连接
     * @param transId   事务标识
     * @param dbUnitKey 链接key
     */
    private static void removeUtxConnPoolConn(String transId,String dbUnitKey) {
    	// Drops only the map reference and does not close the connection.
    	Map<String,Connection> connMap = utxConnPool.get(transId);
    	if (connMap == null)
    		return;
    	connMap.remove(dbUnitKey);
    }
    
    /**
     * 获取事务上下文维护的数据库连接
     * @param transId
     * @param dbUnitKey
     * @return
     */
    private static Connection getUtxConn(String transId,String dbUnitKey) {
    	// Returns null when the transaction has no map or no entry for the key, which
    	// getConnection treats as a cache miss.
    	Map<String,Connection> connMap = utxConnPool.get(transId);
    	if (connMap == null)
    		return null;
    	return connMap.get(dbUnitKey);
    }
    
    /**
     * 从数据库连接池中获取一个链接
     *
     * @param dbUnitKey 链接key
     * @param transId 事务上下文
     * @param isONE 是否单数据源场景
     * @return 获取连接失败，则抛出 DBException (运行时错误)
     *
     * @throws DBException
     */
    public static final Connection getConnection(String dbUnitKey,String transId,Boolean isONE) throws DBException {
        // 从pool 中获得到一个链接
        if (dbUnitKey == null || dbUnitKey.isEmpty())
        	throw new DBException("dbUnitKey \u4e0d\u80fd\u4e3a\u7a7a");
        // transId is required even when isONE is true, because both branches cache the connection
        // under transId and key for closeUtxConnPool to return later.
        if (transId == null || transId.isEmpty())
        	throw new DBException("transId \u4e0d\u80fd\u4e3a\u7a7a");
        if (isONE == null)
        	throw new DBException("isONE \u4e0d\u80fd\u4e3a\u7a7a");
        
        registerDbUnit(dbUnitKey); // 注册dbUnit
        boolean autoCommit = false; 
        String connMsg = "";
        try {
        	// A cached, still-open connection for this transId and key is returned as is, so
        	// repeated calls inside one transaction share one Connection; a closed one is
        	// replaced.
        	Connection dbConn = getUtxConn(transId, dbUnitKey);
			if (dbConn == null || dbConn.isClosed()) {			
				// isONE true uses the DBCP pool through DriverManager. For example, key order
				// gives jdbc:apache:commons:dbcp:order, which resolves only if the key was
				// registered in DBCP or AUTO mode.
				if (isONE) {
					autoCommit = true;
					connMsg = PREFIX + ":" + dbUnitKey;
					dbConn = DriverManager.getConnection(connMsg);
				}else {
					// Otherwise the Atomikos bean is used with autoCommit false, so the
					// transaction manager decides the commit. For example, transId T1 and key
					// order pass T1@order. This needs XAXA or AUTO mode, since DBCP mode leaves no
					// entry in dbUnitPoolXAXA.
					autoCommit = false;					
					connMsg = transId + "@" + dbUnitKey;
					if (getIsXA(dbUnitKey)) {
						AtomikosDataSourceBean dsXA = (AtomikosDataSourceBean) dbUnitPoolXAXA.get(dbUnitKey);
						dbConn = dsXA.getConnection(connMsg);
					} else {
						AtomikosNonXADataSourceBean dsNonXA = (AtomikosNonXADataSourceBean) dbUnitPoolXAXA.get(dbUnitKey);
						dbConn = dsNonXA.getConnection(connMsg);
					}
					
				}
				dbConn.setAutoCommit(autoCommit);
				addUtxConnPool(transId, dbUnitKey, dbConn);
			}return dbConn;
		} catch (Exception e) {
			// Any failure becomes a DBException whose text is the key, a fixed message and the
			// cause's message.
			throw new DBException(dbUnitKey + "\u83b7\u53d6\u8fde\u63a5\u5f02\u5e38" + e.getMessage());
		}
        
    }

    /**
     * 把链接资源放回pool
     *
     * @param dbUnitKey 链接key
     * @param transId 事务上下文标识
     */
    public static final void closeConnection(String dbUnitKey,String transId) throws DBException {
        // 链接资源放回pool 中
        if (dbUnitKey == null || dbUnitKey.isEmpty())
        	throw new DBException("dbUnitKey \u4e0d\u80fd\u4e3a\u7a7a");
        // Unlike a null dbUnitKey, which throws, a null or empty transId returns silently because
        // there is no cache to look in.
        if (transId == null || transId.isEmpty())
        	return;
        try {
        	// The connection stays in utxConnPool after closing; closeUtxConnPool removes the
        	// whole transId entry afterwards.
        	Connection dbConn = getUtxConn(transId, dbUnitKey);
        	//dbConn此处不一定是Atomikos连接
        	//所以关闭连接的时候必须保证autoCommit 的值为true 才不会出异常
			if (dbConn != null && !dbConn.isClosed()){
				dbConn.setAutoCommit(true);
				dbConn.close();
			}
		} catch (Exception e) {
			throw new DBException(e);
		}
    }

    /**
     * 检查数据库配置
     */
    private static void chkDbProperties(Properties properties) throws DBException {
    	if (properties == null) {
            throw new DBException("\u914d\u7f6e\u53c2\u6570\u6587\u4ef6\u3010properties\u3011\u4e3a\u7a7a!");
        }
    	String driverClassName = properties.getProperty("jdbc.driverClass");
        if (driverClassName == null) {
            throw new DBException("\u6570\u636e\u8d44\u6e90\u6ce8\u518c\u3010driverClassName\u3011\u5f02\u5e38!");
        }
        try {
        	// 加载数据库驱动
			Class.forName(properties.getProperty("jdbc.driverClass"));
		} catch (Exception e) {
			throw new DBException("\u68c0\u67e5\u3010driverClassName\u3011\u5f02\u5e38\uff1a" + e.getMessage());
		}
        
        // dbType, isNonXA and registerMode must each be present and non-empty; registerDbUnit
        // applies their meaning later.
        String dbType = properties.getProperty("jdbc.dbType");
        if (dbType == null || dbType.isEmpty()) {
            throw new DBException("\u6570\u636e\u5e93\u914d\u7f6e\u6587\u4ef6\u4e2d\uff0c\u672a\u5b9a\u4e49DbType");
        }
        
        String isNonXA = properties.getProperty("jdbc.isNonXA");
        if (isNonXA == null || isNonXA.isEmpty()) {
            throw new DBException("\u6570\u636e\u5e93\u914d\u7f6e\u6587\u4ef6\u4e2d\uff0c\u672a\u5b9a\u4e49isNonXA");
        }
        
        String registerMode = properties.getProperty("jdbc.registerMode");
        if (registerMode == null || registerMode.isEmpty()) {
        	throw new DBException("\u6570\u636e\u5e93\u914d\u7f6e\u6587\u4ef6\u4e2d\uff0c\u672a\u5b9a\u4e49registerMode");
        }
        // Only the driver class is upper-cased, so dbType must be written in capitals. Driver
        // com.mysql.jdbc.Driver becomes COM.MYSQL.JDBC.DRIVER, which contains MYSQL and passes,
        // while dbType mysql fails.
        if (driverClassName.toUpperCase().indexOf(dbType) < 0) {
            throw new DBException("\u6570\u636e\u5e93\u914d\u7f6e\u6587\u4ef6\u4e2d\uff0cDbType\u548cdriverClass\u4e0d\u4e00\u81f4");
        }        
    }

    /**
     * Synchronized on the class, so two first-time callers for one key do not both build pools.
     * The key enters dbUnitKeys only after its pools are built, so a failed attempt leaves it
     * unregistered and the next call tries again.
     */
    private static synchronized void registerDbUnit(String dbUnitKey) throws DBException {
        // 如果已经注册过了那么就直接忽略

        String dbType = dbUnitKeys.get(dbUnitKey);
        if (dbType != null) {
            return;
        }
        // 将dbUnit注册到数据源池中
        // ==================获取数据库配置信息==============
        Properties properties = new Properties();
        try {
            // The file is resolved as <classpath root>/conf/<dbUnitKey>.properties from the class
            // loader's root resource, which must be a directory on the file system for the File
            // conversion to work.
            String filePath = new File(instance.getClass().getClassLoader().getResource("").toURI()).getPath() + File.separator;
            log.info("\u5f53\u524d\u8d44\u6e90\u8def\u5f84\uff1a" + filePath);
            File confFile = new File(filePath + "conf/" + dbUnitKey + ".properties");
            if (confFile == null ) {
                throw new DBException(confFile + "\u6570\u636e\u5e93\u914d\u7f6e\u6587\u4ef6\u672a\u5b9a\u4e49");
            }
            // A missing file makes FileInputStream throw, and the exception is wrapped as
            // DBException below.
            try (FileInputStream in = new FileInputStream(confFile)) {
                properties.load(in);
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
         // 检查配置信息
        chkDbProperties(properties);
        
        String registerMode = properties.getProperty("jdbc.registerMode");
        String isNonXA = properties.getProperty("jdbc.isNonXA");
        // XAXA builds only the Atomikos bean, DBCP builds only the DBCP pool, and any other value,
        // such as AUTO, builds both. isNonXA equal to TRUE, in any case, picks the non-XA bean;
        // anything else picks the XA bean.
        if (registerMode.equalsIgnoreCase("XAXA")) {
        	if (isNonXA.equalsIgnoreCase("TRUE")) {
        		registerDbUnitNonXA(dbUnitKey,properties);
        	}else {
        		registerDbUnitXA(dbUnitKey,properties);
        	}        	
        }else if (registerMode.equalsIgnoreCase("DBCP")) {
        	registerDbUnitDBCP(dbUnitKey,properties);
        }else {//AUTO
        	registerDbUnitDBCP(dbUnitKey,properties);
        	if (isNonXA.equalsIgnoreCase("TRUE")) {
        		registerDbUnitNonXA(dbUnitKey,properties);
        	}else {
        		registerDbUnitXA(dbUnitKey,properties);
        	}
        }
        
        // -----------------更新池-----------------
        // 注册dbUnit key
        dbUnitKeys.put(dbUnitKey, properties.getProperty("jdbc.dbType"));
        // 注册事务支持
        if (isNonXA.equalsIgnoreCase("TRUE")) {
        	_dbUnitIsXAs.put(dbUnitKey, false);
        }else {
        	_dbUnitIsXAs.put(dbUnitKey, true);
        }
        
    }
    
    /**
     * jdbc.poolSize, maxWait, maxIdle, minIdle and the two eviction timings must all parse as
     * numbers. Otherwise the NumberFormatException comes back as DBException before the pool is
     * registered with the driver.
     */
    private static void registerDbUnitDBCP(String dbUnitKey,Properties properties) throws DBException {
    	try {
    		// 建立一个链接对象池
            String connectURI = properties.getProperty("jdbc.url");
            
            // The pool is created without a factory; the PoolableConnectionFactory built below
            // attaches itself to it. Borrowers block when the pool is exhausted.
            GenericObjectPool connectionPool = new GenericObjectPool(null,
            		Integer.parseInt(properties.getProperty("jdbc.poolSize")), // maxActive
                    GenericObjectPool.WHEN_EXHAUSTED_BLOCK, // exhaustedAction
                    Long.parseLong(properties.getProperty("jdbc.maxWait")), // maxWait
                    Integer.parseInt(properties.getProperty("jdbc.maxIdle")), // maxIdle
                    Integer.parseInt(properties.getProperty("jdbc.minIdle")), // minIdle
                    Boolean.parseBoolean(properties.getProperty("jdbc.testOnBorrow")), // testOnBorrow
                    false, // testOnReturn
                    Long.parseLong(properties.getProperty("jdbc.timeBetweenEvictionRunsMillis")), // timeBetweenEvictionRunsMillis
                    3, // numTestsPerEvictionRun
                    Long.parseLong(properties.getProperty("jdbc.minEvictableIdleTimeMillis")), // minEvictableIdleTimeMillis
                    Boolean.parseBoolean(properties.getProperty("jdbc.testWhileIdle"))); // testWhileIdle
            
            // 建立一个链接工厂对象
            ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(connectURI,
            																		 properties.getProperty("jdbc.username"),
            																		 properties.getProperty("jdbc.password"));
            // 给Factory 指定一个链接pool
            PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false,
                    true);
            // The last two constructor arguments above make connections default to read-write with
            // autoCommit true. The validation query is set here and is null when
            // jdbc.validationQuery is absent.
            poolableConnectionFactory.setValidationQuery(properties.getProperty("jdbc.validationQuery"));
            
            // Loading PoolingDriver runs its static registration with DriverManager, which
            // getDriver(PREFIX + ":") below relies on.
            Class.forName("org.apache.commons.dbcp.PoolingDriver");
            PoolingDriver driver = (PoolingDriver) DriverManager.getDriver(PREFIX + ":");
            // 以dbUnitKey作为pool名注册
             
            driver.registerPool(dbUnitKey, connectionPool);
            dbUnitPoolDBCP.put(dbUnitKey, connectionPool);
            
    	} catch (Exception e) {
            throw new DBException(e);
        }
    }
    /**
     * jdbc.maxIdle and jdbc.minIdle, named after DBCP settings, become the Atomikos max and min
     * pool sizes; jdbc.poolSize and jdbc.connTimeout must parse as integers.
     */
    private static void registerDbUnitNonXA(String dbUnitKey,Properties properties) throws DBException {
    	try {    		
            // 添加到数据源池中
            AtomikosNonXADataSourceBean dsNonXa = new AtomikosNonXADataSourceBean();
            // The key doubles as the Atomikos unique resource name, so each dbUnitKey is one
            // resource to the transaction manager.
            dsNonXa.setUniqueResourceName(dbUnitKey);
            dsNonXa.setDriverClassName(properties.getProperty("jdbc.driverClass"));
            dsNonXa.setUrl(properties.getProperty("jdbc.url"));
            dsNonXa.setUser(properties.getProperty("jdbc.username"));
            dsNonXa.setPassword(properties.getProperty("jdbc.password"));
            dsNonXa.setTestQuery(properties.getProperty("jdbc.testQuery"));
            
            dsNonXa.setPoolSize(Integer.valueOf(properties.getProperty("jdbc.poolSize")));
            dsNonXa.setMaxPoolSize(Integer.valueOf(properties.getProperty("jdbc.maxIdle")));
            dsNonXa.setMinPoolSize(Integer.valueOf(properties.getProperty("jdbc.minIdle")));
            
            // 登录超时时间
            dsNonXa.setLoginTimeout(Integer.valueOf(properties.getProperty("jdbc.connTimeout")));
            // 最大可持有连接时长
            dsNonXa.setReapTimeout(30000);
            // 借用连接时的最长等待时长
            dsNonXa.setBorrowConnectionTimeout(28800000);

            dbUnitPoolXAXA.put(dbUnitKey, dsNonXa);
    	} catch (Exception e) {
            throw new DBException(e);
        }
    }
    
    /**
     * Atomikos instantiates jdbc.driverXaClass and applies pXa as its bean properties, so the keys
     * set below must match that class's setters.
     */
    private static void registerDbUnitXA(String dbUnitKey,Properties properties) throws DBException {
    	try {
    		// 添加到数据源池中
            AtomikosDataSourceBean ds = new AtomikosDataSourceBean();
            ds.setUniqueResourceName(dbUnitKey);
            ds.setXaDataSourceClassName(properties.getProperty("jdbc.driverXaClass"));
            
            // Properties rejects null values, so a missing jdbc.username, password, url,
            // serverName or databaseName fails here and is rethrown as DBException. portNumber
            // goes through String.valueOf instead.
            Properties pXa = new Properties();
            pXa.setProperty("user", properties.getProperty("jdbc.username"));
            pXa.setProperty("password", properties.getProperty("jdbc.password"));
            pXa.setProperty("URL", properties.getProperty("jdbc.url"));
            pXa.setProperty("serverName", properties.getProperty("jdbc.serverName"));            
            pXa.setProperty("portNumber", String.valueOf(properties.getProperty("jdbc.portNumber")));
            pXa.setProperty("databaseName", properties.getProperty("jdbc.databaseName"));
            pXa.setProperty("autoReconnect", "true"); 
    		pXa.setProperty("autoReconnectForPools", "true"); 
    		pXa.setProperty("failOverReadOnly", "false");  
            
            ds.setTestQuery(properties.getProperty("jdbc.testQuery"));
            ds.setXaProperties(pXa);
            ds.setPoolSize(Integer.valueOf(properties.getProperty("jdbc.poolSize")));
            ds.setMaxPoolSize(Integer.valueOf(properties.getProperty("jdbc.maxIdle")));
            ds.setMinPoolSize(Integer.valueOf(properties.getProperty("jdbc.minIdle")));
            
            // 登录超时时间
            ds.setLoginTimeout(Integer.valueOf(properties.getProperty("jdbc.connTimeout")));
            // 最大可持有连接时长
            ds.setReapTimeout(30000);
            // 借用连接时的最长等待时长
            ds.setBorrowConnectionTimeout(28800000);
            
            dbUnitPoolXAXA.put(dbUnitKey, ds);
    	} catch (Exception e) {
    		throw new DBException(e);
        }
    }
    

    /**
     * 关闭指定的DBCP连接池
     *
     * @param dbUnitKey 连接池名
     */
    public static void closeDBCPConnPool(String dbUnitKey) {
        // Closes the pool through the PoolingDriver by name. dbUnitKeys and dbUnitPoolDBCP keep
        // their entries, so registerDbUnit will not rebuild the pool for that key afterwards.
        try {
            // An SQLException here is only printed.
            PoolingDriver driver = (PoolingDriver) DriverManager.getDriver(PREFIX + ":");
            driver.closePool(dbUnitKey);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印指定DBCP连接池的状态
     *
     * @param dbUnitKey 连接池名
     */
    public static void printDBCPConnPoolStatus(String dbUnitKey) {
        try {
            PoolingDriver driver = (PoolingDriver) DriverManager.getDriver(PREFIX + ":");
            // getConnectionPool throws SQLException for an unknown name, and that exception is
            // logged rather than thrown.
            ObjectPool connectionPool = driver.getConnectionPool(dbUnitKey);
            log.info(String.format("NumActive: %s | NumIdle: %s", connectionPool.getNumActive(),
                    connectionPool.getNumIdle()));
        } catch (SQLException e) {
            log.error("connection pool error:", e);
        }
    }

}
