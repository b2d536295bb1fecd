package com.calnotor.pre.tools;

/**
 * 调用上下文
 */
public interface CallContext {
}
