/*
 * Extends the SLF4J logger contract with error overloads that take a Throwable first, plus
 * overloads at every level from trace to error that take a leading action string. The action
 * overloads mirror the SLF4J message, one-argument, two-argument, varargs and throwable forms,
 * each pairing the action string with the usual message or format.
 */
package com.calnotor.pre.tools.log;

public interface Logger extends org.slf4j.Logger {
	/**
	 * Lets a caught exception be logged on its own or with a message, with the Throwable placed
	 * before the message rather than after it as in SLF4J.
	 */
	public void error(Throwable t);

	public void error(Throwable t, String msg);

	public void trace(String action, String msg);

	public void trace(String action, String format, Object arg);

	public void trace(String action, String format, Object arg1, Object arg2);

	public void trace(String action, String format, Object... arguments);

	public void trace(String action, String msg, Throwable t);

	public void debug(String action, String msg);

	public void debug(String action, String format, Object arg);

	public void debug(String action, String format, Object arg1, Object arg2);

	public void debug(String action, String format, Object... arguments);

	public void debug(String action, String msg, Throwable t);

	public void info(String action, String msg);

	public void info(String action, String format, Object arg);

	public void info(String action, String format, Object arg1, Object arg2);

	public void info(String action, String format, Object... arguments);

	public void info(String action, String msg, Throwable t);

	public void warn(String action, String msg);

	public void warn(String action, String format, Object arg);

	public void warn(String action, String format, Object... arguments);

	public void warn(String action, String format, Object arg1, Object arg2);

	public void warn(String action, String msg, Throwable t);

	public void error(String action, String msg);

	public void error(String action, String format, Object arg);

	public void error(String action, String format, Object arg1, Object arg2);

	public void error(String action, String format, Object... arguments);

	public void error(String action, String msg, Throwable t);
}
