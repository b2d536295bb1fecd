package com.calnotor.pre.tools.log;

/**
 * slf4j日志实现增强类的工厂类<br>
 * 
 */
public class LoggerFactory {

	/**
	 * 通过类对象获得{@link Logger}资源
	 *
	 * @param clazz 类对象
	 * @return Logger
	 */
	public static Logger getLogger(Class<?> clazz) {
		// A fresh adapter is built on every call, so each call reads the configuration file again
		// for its tag.
		return new LoggerAdapter(clazz);
	}
}
