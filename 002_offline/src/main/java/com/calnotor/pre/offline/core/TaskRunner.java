package com.calnotor.pre.offline.core;

import com.calnotor.pre.offline.exceptions.OffLineException;

/**
 * 任务执行
 *
 */
public interface TaskRunner {

    /**
     * 开始
     * @throws OffLineException 
     */
    void begin() throws OffLineException;

    /**
     * 执行
     * @return TaskResponse
     * @throws OffLineException
     */
    String start() throws OffLineException;

    /**
     * 释放资源
     */
    void end();

}
