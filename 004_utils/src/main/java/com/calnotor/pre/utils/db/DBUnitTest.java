/*
 * Builds one DBCP BasicDataSource for each dbUnit_*.properties file under conf/db of the classpath
 * root and serves connections from them by key. The setup runs once, in the constructor, which is
 * reached only through the synchronized getInstance. After that, getConnection reads only the
 * static connections map.
 */
package com.calnotor.pre.utils.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * 数据库操作类，提供连接池注入 并且维护单例的数据库操作对象
 */
public class DBUnitTest {
	/**
	 * 日志记录类
	 */
	private static Logger log = Logger.getLogger(DBUnitTest.class);
	/**
	 * 需要初始化的数据库操作类文件存放路径
	 */
	private String location;
	
	/**
	 * 存储注入的数据源
	 */
	private static ConcurrentHashMap<String, DataSource> connections = new ConcurrentHashMap<String, DataSource>();

	private static ConcurrentHashMap<String, String> dbNames = new ConcurrentHashMap<String, String>();

	private static DBUnitTest instance;

	/**
	 * 数据库操作基本类 负责获取单例的数据库操作对象，并为其注入数据库连接
	 * 配置文件位置为类路径下的conf/db
	 *
	 */
	private DBUnitTest() throws Exception {
		init();
	}

	public static synchronized DBUnitTest getInstance() throws Exception {
		if (instance == null)
			instance = new DBUnitTest();
		return instance;
	}

	/**
	 * 根据配置文件完成数据库连接注入的初始化
	 * 
	 * @throws Exception IO异常或文件格式错误
	 */
	private void init() throws Exception {
		// 确定配置文件根路径
		if (null != location && !"".equals(location)) {
			// location is resolved against the classpath root; when it is unset the root itself is
			// used, and conf/db is appended below.
			location = new File(getClass().getClassLoader().getResource("").toURI()).getPath() + File.separator + location;
		} else {
			location = new File(getClass().getClassLoader().getResource("").toURI()).getPath() + File.separator;
		}
		// 定义找dir路径
		File confDir = new File(location + "conf/db");
		// 筛选 dbUnit_*.properties 配置文件
		File[] confs = confDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.matches("^dbUnit_\\w*.properties$");
			}
		});
		// 文件的绝对路径 所有的数据库属性文件
		for (int i = 0; i < confs.length; i++) {
			// Reached only when conf/db exists; otherwise listFiles returns null, reading
			// confs.length throws, and getInstance fails.
			log.debug("db configure file path" + (i + 1) + ":" + confs[i].getAbsolutePath());
			// init propertis
			Properties properties = new Properties();
			try (FileInputStream in = new FileInputStream(confs[i])) {
				properties.load(in);
			}
			// All keys share one map, so two files with the same key leave only the one read last,
			// and listFiles gives no fixed order.
			String dbKey = properties.getProperty("jdbc.id");
			if (null == dbKey || "".equals(dbKey)) {
				// Without jdbc.id the key comes from the file name. dbUnit_order.properties gives
				// order, but dbUnit_my_db.properties gives my, because only the text between the
				// first and second underscore is kept.
				dbKey = confs[i].getName().split("_")[1].split("\\.")[0];
			}
			String driverClassName = properties.getProperty("jdbc.driverClass"), jdbcUrl = properties.getProperty("jdbc.url"), username = properties.getProperty("jdbc.username"),
					password = properties.getProperty("jdbc.password"), initSizeStr = properties.getProperty("jdbc.initialSize"), maxActiveStr = properties.getProperty("jdbc.maxActive"),
					maxIdleStr = properties.getProperty("jdbc.maxIdle"), maxWaitStr = properties.getProperty("jdbc.maxWait"), readOnlyStr = properties.getProperty("jdbc.readOnly"), maxStatementsStr = properties
							.getProperty("jdbc.maxStatements");
			// Absent values fall back to initialSize 15, maxActive 10, maxIdle 10, maxWait 10 and
			// 15 open statements; a present but non-numeric value throws NumberFormatException out
			// of init.
			int initialSize = null == initSizeStr ? 15 : Integer.parseInt(initSizeStr), maxActive = null == maxActiveStr ? 10 : Integer.parseInt(maxActiveStr), maxIdle = null == maxIdleStr ? 10
					: Integer.parseInt(maxIdleStr), maxWait = null == maxWaitStr ? 10 : Integer.parseInt(maxWaitStr), maxOpenStatements = null == maxStatementsStr ? 15 : Integer.parseInt(maxStatementsStr);
			// Only the text true, in any case, makes connections read-only by default.
			boolean defaultReadOnly = null == readOnlyStr ? false : Boolean.parseBoolean(readOnlyStr);
			// 建立连接池对象
			BasicDataSource datasource = new BasicDataSource();
			datasource.setDriverClassName(driverClassName);
			datasource.setUsername(username);
			datasource.setPassword(password);
			datasource.setUrl(jdbcUrl);
			datasource.setInitialSize(initialSize);
			datasource.setMaxActive(maxActive);
			datasource.setMaxIdle(maxIdle);
			datasource.setMaxWait(maxWait);
			datasource.setDefaultReadOnly(defaultReadOnly);
			datasource.setMaxOpenPreparedStatements(maxOpenStatements);
			// 将数据源放入连接池
			connections.put(dbKey, datasource);
		}
	}

	
	/**
	 * Unknown keys raise NameNotFoundException; known ones borrow from the BasicDataSource, which
	 * may wait up to maxWait when the pool is exhausted.
	 */
	protected Connection getConnection(String dbKey) throws SQLException, NameNotFoundException {
		Connection conn = null;
		if (connections.containsKey(dbKey)) {
			conn = connections.get(dbKey).getConnection();
		} else {
			throw new NameNotFoundException("'" + dbKey + "' datasource not found");
		}
		return conn;
	}
}
