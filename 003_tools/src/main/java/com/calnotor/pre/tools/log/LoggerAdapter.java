/*
 * Wraps an slf4j logger so that its logging methods put a bracketed tag in front of each message,
 * making log lines easier to read and search. The constructor first resolves the underlying slf4j
 * logger by name, then reads the tag from the "log4j.tag" key of a properties file through
 * ConfigHelper; after that the tag is only read. Each level has a plain family that uses the
 * configured tag, a family whose leading String parameter replaces the tag for that one call, and
 * a Marker family that passes the marker through. The factory in the same package builds a new
 * adapter on each call.
 */
package com.calnotor.pre.tools.log;

import com.calnotor.pre.utils.ConfigHelper;

import org.slf4j.Marker;

/**
 * slf4j日志实现增强类 slf4j接口适配类，主要是在输出内容中添加TAG信息以便于阅读或者搜索日志<br>
 * 
 */
public class LoggerAdapter implements Logger {

	// slf4j接口实例
	private org.slf4j.Logger instance = null;
	// 日志标记
	private String tag = "LoggerAdapter";

	/**
	 * Properties file handed to ConfigHelper in init; the field initializers run before the body
	 * of the String constructor, so this name and key_tag are set by the time init reads them.
	 */
	private String file = "log4j.properties";
	/**
	 * Property key whose value becomes the tag for every call that does not pass its own.
	 */
	private String key_tag = "log4j.tag";

	/**
	 * 默认构造函数
	 */
	public LoggerAdapter() {
		// Without a class, the slf4j logger is named "LoggerAdapter"; the tag is still resolved
		// from the config file.
		this("LoggerAdapter");
	}

	/**
	 * 构造函数
	 * 
	 * @param clazz
	 */
	public LoggerAdapter(Class<?> clazz) {
		// The fully qualified class name becomes the slf4j logger name, so logger categories
		// follow the package of clazz; a null clazz throws a NullPointerException here.
		this(clazz.getName());
	}

	/**
	 * 构造函数
	 * 
	 * @param name
	 */
	public LoggerAdapter(String name) {
		// The slf4j logger has to exist before init runs, because init's failure path logs through
		// it.
		this.instance = org.slf4j.LoggerFactory.getLogger(name);
		// 初始化
		this.init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Three outcomes: the key is found and its value is used; the file is read but the key is
		// absent and "tools-logger" is used; or any exception is thrown and the field keeps its
		// initial "LoggerAdapter", since the assignment never completes.
		try {
			// 读取配置文件
			this.tag = ConfigHelper.getConfigProperties(file).getProperty(key_tag);
			// TAG是否存在
			if (null == tag) {
				this.tag = "tools-logger";
			}
		} catch (Exception e) {
			// Logged directly through slf4j, so this line carries the literal "[tools-logger]"
			// text, not the tag field, with the file name and key filling the two placeholders.
			instance.warn("[tools-logger] 无法读取配置文件{}信息{}", file, key_tag);
		}
	}

	@Override
	public String getName() {
		// Returns the slf4j logger name (the class name or the given name), not the tag.
		return instance.getName();
	}

	// ----------[TRACE] 日志实现-------------
	@Override
	public boolean isTraceEnabled() {
		return instance.isTraceEnabled();
	}

	@Override
	public void trace(String msg) {
		// Concatenation puts the tag first: with tag "tools-logger" and msg "start", the output is
		// "[tools-logger] start".
		instance.trace("[" + tag + "] " + msg);
	}

	@Override
	public void trace(String tag, String msg) {
		// The tag parameter shadows the field, so the caller's value is used. Since (String,
		// String) is more specific than (String, Object), a call such as trace("id {}", "42")
		// resolves here rather than to the format overload and prints "[id {}] 42".
		instance.trace("[" + tag + "] " + msg);
	}

	@Override
	public void trace(String format, Object arg) {
		// The tag is concatenated into the format, so any "{}" inside the tag would be read by
		// slf4j as a placeholder.
		instance.trace("[" + tag + "] " + format, arg);
	}

	@Override
	public void trace(String tag, String format, Object arg) {
		// A three-argument call whose second argument is statically a String resolves here, so the
		// first string becomes the tag: trace("a", "b", x) prints "[a] b".
		instance.trace("[" + tag + "] " + format, arg);
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		instance.trace("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void trace(String tag, String format, Object arg1, Object arg2) {
		instance.trace("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void trace(String format, Object... arguments) {
		// Java only picks a varargs overload when no fixed-arity one fits, for example with three
		// or more format arguments.
		instance.trace("[" + tag + "] " + format, arguments);
	}

	@Override
	public void trace(String tag, String format, Object... arguments) {
		// With four or more arguments whose second is a String, this overload is chosen over the
		// plain varargs one, so the first argument is taken as the tag.
		instance.trace("[" + tag + "] " + format, arguments);
	}

	@Override
	public void trace(String msg, Throwable t) {
		instance.trace("[" + tag + "] " + msg, t);
	}

	@Override
	public void trace(String tag, String msg, Throwable t) {
		instance.trace("[" + tag + "] " + msg, t);
	}

	public boolean isTraceEnabled(Marker marker) {
		// The marker argument is not forwarded; the answer is the level check without a marker.
		return instance.isTraceEnabled();
	}

	@Override
	public void trace(Marker marker, String msg) {
		// Marker overloads forward the marker unchanged and only prefix the text.
		instance.trace(marker, "[" + tag + "] " + msg);
	}

	@Override
	public void trace(Marker marker, String format, Object arg) {
		instance.trace(marker, "[" + tag + "] " + format, arg);
	}

	@Override
	public void trace(Marker marker, String format, Object arg1, Object arg2) {
		instance.trace(marker, "[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void trace(Marker marker, String format, Object... argArray) {
		instance.trace(marker, "[" + tag + "] " + format, argArray);
	}

	@Override
	public void trace(Marker marker, String msg, Throwable t) {
		instance.trace(marker, "[" + tag + "] " + msg, t);
	}

	// ----------[DEBUG] 日志实现-------------
	@Override
	public boolean isDebugEnabled() {
		return instance.isDebugEnabled();
	}

	@Override
	public void debug(String msg) {
		// Debug follows the same three families as trace; the prefix string is built before slf4j
		// checks the level, so the concatenation happens even when debug is off.
		instance.debug("[" + tag + "] " + msg);
	}

	@Override
	public void debug(String tag, String msg) {
		instance.debug("[" + tag + "] " + msg);
	}

	@Override
	public void debug(String format, Object arg) {
		instance.debug("[" + tag + "] " + format, arg);
	}

	@Override
	public void debug(String tag, String format, Object arg) {
		instance.debug("[" + tag + "] " + format, arg);
	}

	@Override
	public void debug(String format, Object arg1, Object arg2) {
		instance.debug("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void debug(String tag, String format, Object arg1, Object arg2) {
		instance.debug("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void debug(String format, Object... arguments) {
		instance.debug("[" + tag + "] " + format, arguments);
	}

	@Override
	public void debug(String tag, String format, Object... arguments) {
		instance.debug("[" + tag + "] " + format, arguments);
	}

	@Override
	public void debug(String msg, Throwable t) {
		instance.debug("[" + tag + "] " + msg, t);
	}

	@Override
	public void debug(String tag, String msg, Throwable t) {
		instance.debug("[" + tag + "] " + msg, t);
	}

	public boolean isDebugEnabled(Marker marker) {
		return instance.isDebugEnabled();
	}

	@Override
	public void debug(Marker marker, String msg) {
		instance.debug(marker, "[" + tag + "] " + msg);
	}

	@Override
	public void debug(Marker marker, String format, Object arg) {
		instance.debug(marker, "[" + tag + "] " + format, arg);
	}

	@Override
	public void debug(Marker marker, String format, Object arg1, Object arg2) {
		instance.debug(marker, "[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void debug(Marker marker, String format, Object... arguments) {
		instance.debug(marker, "[" + tag + "] " + format, arguments);
	}

	@Override
	public void debug(Marker marker, String msg, Throwable t) {
		instance.debug(marker, "[" + tag + "] " + msg, t);
	}

	// ----------[INFO] 日志实现-------------
	public boolean isInfoEnabled() {
		return instance.isInfoEnabled();
	}

	public void info(String msg) {
		// Unlike the concatenating overloads, tag and msg go in as slf4j arguments to a fixed
		// "[{}] {}" pattern, so braces inside msg are printed literally: msg "a{}b" logs as
		// "[tools-logger] a{}b".
		instance.info("[{}] {}", tag, msg);
	}

	@Override
	public void info(String tag, String msg) {
		// Same fixed pattern, filled with the caller's tag instead of the field.
		instance.info("[{}] {}", tag, msg);
	}

	@Override
	public void info(String format, Object arg) {
		// Back to concatenation: the format keeps its placeholders, which slf4j fills from arg.
		instance.info("[" + tag + "] " + format, arg);
	}

	@Override
	public void info(String tag, String format, Object arg) {
		instance.info("[" + tag + "] " + format, arg);
	}

	@Override
	public void info(String format, Object arg1, Object arg2) {
		instance.info("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void info(String tag, String format, Object arg1, Object arg2) {
		instance.info("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void info(String format, Object... arguments) {
		instance.info("[" + tag + "] " + format, arguments);
	}

	@Override
	public void info(String tag, String format, Object... arguments) {
		instance.info("[" + tag + "] " + format, arguments);
	}

	@Override
	public void info(String msg, Throwable t) {
		instance.info("[" + tag + "] " + msg, t);
	}

	@Override
	public void info(String tag, String msg, Throwable t) {
		instance.info("[" + tag + "] " + msg, t);
	}

	@Override
	public boolean isInfoEnabled(Marker marker) {
		// For info, warn and error the marker is passed on to the level check.
		return instance.isInfoEnabled(marker);
	}

	@Override
	public void info(Marker marker, String msg) {
		// The info marker overloads put no space after the closing bracket, so msg "start" becomes
		// "[tools-logger]start".
		instance.info(marker, "[" + tag + "]" + msg);
	}

	@Override
	public void info(Marker marker, String format, Object arg) {
		instance.info(marker, "[" + tag + "]" + format, arg);
	}

	@Override
	public void info(Marker marker, String format, Object arg1, Object arg2) {
		instance.info(marker, "[" + tag + "]" + format, arg1, arg2);
	}

	@Override
	public void info(Marker marker, String format, Object... arguments) {
		instance.info(marker, "[" + tag + "]" + format, arguments);
	}

	@Override
	public void info(Marker marker, String msg, Throwable t) {
		instance.info(marker, "[" + tag + "]" + msg, t);
	}

	// ----------[WARN] 日志实现-------------
	@Override
	public boolean isWarnEnabled() {
		return instance.isWarnEnabled();
	}

	@Override
	public void warn(String msg) {
		instance.warn("[" + tag + "] " + msg);
	}

	@Override
	public void warn(String tag, String msg) {
		// As in trace, the caller's tag replaces the configured one for this call only.
		instance.warn("[" + tag + "] " + msg);
	}

	@Override
	public void warn(String format, Object arg) {
		instance.warn("[" + tag + "] " + format, arg);
	}

	@Override
	public void warn(String tag, String format, Object arg) {
		instance.warn("[" + tag + "] " + format, arg);
	}

	@Override
	public void warn(String format, Object... arguments) {
		instance.warn("[" + tag + "] " + format, arguments);
	}

	@Override
	public void warn(String tag, String format, Object... arguments) {
		instance.warn("[" + tag + "] " + format, arguments);
	}

	@Override
	public void warn(String format, Object arg1, Object arg2) {
		instance.warn("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void warn(String tag, String format, Object arg1, Object arg2) {
		instance.warn("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void warn(String msg, Throwable t) {
		instance.warn("[" + tag + "] " + msg, t);
	}

	@Override
	public void warn(String tag, String msg, Throwable t) {
		instance.warn("[" + tag + "] " + msg, t);
	}

	@Override
	public boolean isWarnEnabled(Marker marker) {
		return instance.isWarnEnabled(marker);
	}

	@Override
	public void warn(Marker marker, String msg) {
		instance.warn(marker, "[" + tag + "] " + msg);
	}

	@Override
	public void warn(Marker marker, String format, Object arg) {
		instance.warn(marker, "[" + tag + "] " + format, arg);
	}

	@Override
	public void warn(Marker marker, String format, Object arg1, Object arg2) {
		instance.warn(marker, "[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void warn(Marker marker, String format, Object... arguments) {
		instance.warn(marker, "[" + tag + "] " + format, arguments);
	}

	@Override
	public void warn(Marker marker, String msg, Throwable t) {
		instance.warn(marker, "[" + tag + "] " + msg, t);
	}

	// ----------[ERROR] 日志实现-------------
	@Override
	public boolean isErrorEnabled() {
		return instance.isErrorEnabled();
	}

	public void error(String msg) {
		// Same fixed "[{}] {}" pattern as info(String), so msg is not scanned for placeholders.
		instance.error("[{}] {}", tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		// The caller's tag fills the first placeholder; the field is not used.
		instance.error("[{}] {}", tag, msg);
	}

	@Override
	public void error(String format, Object arg) {
		instance.error("[" + tag + "] " + format, arg);
	}

	@Override
	public void error(String tag, String format, Object arg) {
		instance.error("[" + tag + "] " + format, arg);
	}

	@Override
	public void error(String format, Object arg1, Object arg2) {
		instance.error("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void error(String tag, String format, Object arg1, Object arg2) {
		instance.error("[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void error(String format, Object... arguments) {
		instance.error("[" + tag + "] " + format, arguments);
	}

	@Override
	public void error(String tag, String format, Object... arguments) {
		instance.error("[" + tag + "] " + format, arguments);
	}

	@Override
	public void error(String msg, Throwable t) {
		instance.error("[" + tag + "] " + msg, t);
	}

	@Override
	public void error(String tag, String msg, Throwable t) {
		instance.error("[" + tag + "] " + msg, t);
	}

	@Override
	public void error(Throwable t) {
		// Delegates to error(String, Throwable) with an empty message, so the output is just
		// "[tools-logger] " followed by the stack trace.
		this.error("", t);
	}

	@Override
	public void error(Throwable t, String tag) {
		// Goes through error(String, Throwable), which adds the field tag as well: with field tag
		// "tools-logger" and tag "db", the message becomes "[tools-logger] [db] " before the stack
		// trace.
		this.error("[" + tag + "] ", t);
	}

	@Override
	public boolean isErrorEnabled(Marker marker) {
		return instance.isErrorEnabled(marker);
	}

	@Override
	public void error(Marker marker, String msg) {
		instance.error(marker, "[" + tag + "] " + msg);
	}

	@Override
	public void error(Marker marker, String format, Object arg) {
		instance.error(marker, "[" + tag + "] " + format, arg);
	}

	@Override
	public void error(Marker marker, String format, Object arg1, Object arg2) {
		instance.error(marker, "[" + tag + "] " + format, arg1, arg2);
	}

	@Override
	public void error(Marker marker, String format, Object... arguments) {
		instance.error(marker, "[" + tag + "] " + format, arguments);
	}

	@Override
	public void error(Marker marker, String msg, Throwable t) {
		// As in the other throwable overloads, the Throwable is passed last so slf4j prints its
		// stack trace after the message.
		instance.error(marker, "[" + tag + "] " + msg, t);
	}

}
