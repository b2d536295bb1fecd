/*
 * Fel function MAX reads the property named by args[1] from a range of CustomerSaleModel rows and
 * returns the largest value using lambdaj. When args[0] is "NUSR", only rows sharing the current
 * row's NUSR are used, and all of them take part. Otherwise the range comes from args[2] as
 * "START:END", where FIRSTROW, CURRENTROW and LASTROW are resolved against the full list and the
 * 1-based row given at construction.
 */
package com.calnotor.pre.offline.core.kpifunction;

import ch.lambdaj.Lambda;

import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.google.common.collect.Lists;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;
import org.hamcrest.Matchers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * max函数计算
 *
 */
public class Max extends CommonFunction {
    
    /**
     * <p>日志</p>
     */
    private static final Logger logger = LoggerFactory.getLogger(Max.class);

    /**
     * 集合列表
     */
    private List<CustomerSaleModel> list;
    
    /**
     * 当前游标
     */
    private int row;

    /**
     * CONST-FIRSTROW 首行
     */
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
     * @param list
     * @param row
     */
    public Max(List<CustomerSaleModel> list, int row) {
        this.list = list;
        this.row = row;
    }

    @Override
    public String getName() {
        return "MAX";
    }

    /* (non-Javadoc)
     * @see com.greenpineyu.fel.function.Function#call(java.lang.Object[])
     */
    @Override
    public Object call(Object[] args) {
        
        // 开始下标
        int startIndex = 0;
        // 结束下标
        int endIndex = 0;
        
        // 是否按用户范围
        String scope = String.valueOf(args[0]);
        
        // 当前计算集
        List<CustomerSaleModel> dataList = null;
        
        boolean isUser = false;
        
        // Any other value of args[0], including "null" for a missing argument, selects the whole
        // list.
        if ("NUSR".equals(scope)) {
            // 用户范围
            isUser = true;
            // 获取当前用户
            long currNusr = list.get(row - 1).getNUSR();
            // Keeps, in their original order, the rows whose NUSR equals the current row's.
            dataList = Lambda.select(list, Lambda.having(Lambda.on(CustomerSaleModel.class).getNUSR(), Matchers.is(new Long(currNusr))));
        } else {
            // 全部范围
            dataList = list;
        }
        
        // args[2] is only parsed for the whole-list scope; the user scope ignores it.
        if (!isUser) {
            
            // 解析索引范围
            StringTokenizer rowScope = new StringTokenizer(String.valueOf(args[2]), ":");
            
            // 是否按开始范围
            boolean isFirst = true;
            
            while (rowScope.hasMoreTokens()) {

                // 重置范围
                String calcScope = rowScope.nextToken();
                
                if (calcScope.equals(FIRSTROW)) {
                    if (isFirst) {
                        // 首行
                        startIndex = 0;
                    } else {
                        // 结束于首行
                        endIndex = 0;
                    }
                } else if (calcScope.equals(LASTROW)) {
                    if (isFirst) {
                        // LASTROW maps to list.size(), which is an exclusive bound as an end.
                        startIndex = list.size();
                    } else {
                        endIndex = list.size();
                    }
                } else if (calcScope.equals(CURRENTROW)) {
                    if (isFirst) {
                        // CURRENTROW starts at row - 1 and ends at row. For example,
                        // "FIRSTROW:CURRENTROW" with row 4 covers indexes 0 to 3.
                        startIndex = row - 1;
                    } else {
                        endIndex = row;
                    }
                }
                
                isFirst = false;
            }
            
        } else {
            // In the user scope, every matched row takes part.
            startIndex = 0;
            endIndex = dataList.size();
        }
        
        List<Object> calcData = Lists.newArrayList();

        // A failed property read ends the loop. The values collected up to that point still go to
        // Lambda.max.
        try {
            
            // 计算
            for (int i = startIndex; i < endIndex; i++) {
                CustomerSaleModel model = dataList.get(i);
                // PropertyUtils reads the bean property by name, so args[1] must name a readable
                // property of CustomerSaleModel.
                Object value = PropertyUtils.getProperty(model, String.valueOf(args[1]));
                calcData.add(value);
            }
            
        } catch (Exception e) {
            
            logger.error("获取{}属性值出错 ==> ", String.valueOf(args[1]), e);
        }
        
        // Lambda.max picks the largest of the collected values, so they must be comparable with
        // one another.
        Object result = Lambda.max(calcData);
        
        return result;
    }

}
