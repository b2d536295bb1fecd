/*
 * Fel function COUNT returns how many rows lie in a range. The range is read from the third
 * argument as "START:END", where each part is FIRSTROW, CURRENTROW or LASTROW, and is resolved
 * against the list and 1-based row given at construction. The first two arguments are not read.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 计算函数 count
 * count(a.MACNT63,a.KCATEGORY,'FIRSTROW:LASTROW')
 *
 */
public class Count extends CommonFunction {

    /**
     * 集合列表
     */
    @SuppressWarnings("unused")
    private List<CustomerSaleModel> list;
    
    /**
     * 当前游标
     */
    @SuppressWarnings("unused")
    private int row;

    /**
     * CONST-FIRSTROW 首行
     */
    @SuppressWarnings("unused")
    private static final String FIRSTROW = "FIRSTROW";

    /**
     * CONST-CURRENT-累计到当前行
     */
    @SuppressWarnings("unused")
    private static final String CURRENTROW = "CURRENTROW";

    /**
     * CONST-LASTROW 最后一行
     */
    @SuppressWarnings("unused")
    private static final String LASTROW = "LASTROW";

    /**
     * 构造函数
     */
    public Count() {
    }

    /**
     * 构造函数
     * @param list
     * @param row
     */
    public Count(List<CustomerSaleModel> list, int row) {
        this.list = list;
        this.row = row;
    }

    @Override
    public String getName() {
        return "COUNT";
    }

    /* (non-Javadoc)
     * @see com.greenpineyu.fel.function.Function#call(java.lang.Object[])
     */
    @Override
    public Object call(Object[] args) {

        // 保存计算结果
        Object result = null;

        // 开始索引
        int startIndex = 0;

        // 结束索引
        int endIndex = 0;

        // 解析索引范围
        StringTokenizer rowScope = new StringTokenizer(String.valueOf(args[2]), ":");

        // 是否开始范围
        boolean isFirst = true;

        // The first token sets startIndex and every later token sets endIndex. With a single
        // token, endIndex stays 0.
        while (rowScope.hasMoreTokens()) {

            String scope = rowScope.nextToken();

            if (scope.equals(FIRSTROW)) {

                if (isFirst) {

                    startIndex = 0;

                } else {

                    endIndex = 0;
                }

            } else if (scope.equals(LASTROW)) {

                if (isFirst) {

                    // LASTROW maps to list.size(), one past the last index, so it works as an
                    // exclusive end.
                    startIndex = list.size();

                } else {

                    endIndex = list.size();
                }

            } else if (scope.equals(CURRENTROW)) {

                if (isFirst) {

                    // CURRENTROW uses the row given at construction, which is 1-based.
                    startIndex = row - 1;

                } else {

                    // As an end, CURRENTROW is the exclusive bound row. For row 3, rows 0 to 2 are
                    // included.
                    endIndex = row;
                }
            }

            // 标记重置
            isFirst = false;

        }

        // 统计计算结果
        result = endIndex - startIndex;

        // The result is an Integer. For example, "CURRENTROW:LASTROW" with row 3 over 10 rows
        // gives 10 - 2 = 8.
        return result;
    }



}
