package com.calnotor.pre.offline.core;

/**
 * <p>pre tag</p>
 * 
 */
public enum PreTag {

    /**
     * <p>
     * 全量触发计算：FullCalc(1)
     * </p>
     */
    FullCalc(1),
    
    /**
     * <p>
     * 增量触发计算: IncremCalc(2)
     * </p>
     */
    IncremCalc(2),
    
    /**
     * <p>
     * 试算 TryCalc(3)
     * </p>
     */
    TryCalc(3),
    
    /**
     * <p>模型计算</p>
     * <p>ModelCalc 4</p>
     */
    ModelCalc(4);

    /**
     * The code is the numeric value passed in each constant's declaration, for example 1 for
     * FullCalc.
     */
    private int code;

    /**
     * <p>构造函数</p>
     * @param i 代码
     */
    PreTag(int i) {
        code = i;
    }

    /**
     * 获取代码
     * @return 代码
     */
    public int getCode() {
        return code;
    }
};
