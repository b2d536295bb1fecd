package com.calnotor.pre.offline.core;

import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;

/**
 * <p>数据模型抽象类</p>
 *
 */
public abstract class AbstractJDBCDataModel implements DataModel {

    /**
     * <p>日志记录</p>
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * <p>当前类类名</p>
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * <p>
     * 实例化参数：数据库连接单元
     * </p>
     */
    protected String unitKey;

    /**
     * <p>
     * 实例化参数：SQL语句
     * </p>
     */
    protected String sql;

    /**
     * <p>
     * 实例化参数：SQL参数
     * </p>
     */
    protected Object[] params;

    /**
     * <p>构造函数</p>
     */
    public AbstractJDBCDataModel() {

    }

    /**
     * <p>构造函数</p>
     * @param unitKey
     * @param sql
     * @param params
     */
    public AbstractJDBCDataModel(String unitKey, String sql, Object[] params) {
        // The three values are stored as given; the constructor checks none of them, so null or
        // empty values reach subclasses unchanged.
        this.unitKey = unitKey;
        this.sql = sql;
        this.params = params;
    }

}
