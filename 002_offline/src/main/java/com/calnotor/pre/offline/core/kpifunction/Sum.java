/*
 * Evaluates the SUM formula function over a list of CustomerSaleModel rows, relative to one
 * current row. call chooses the data set, either all rows or only the rows that share the current
 * row's NUSR. It then sends that set to parseRows for a row range or to parseIns for an id filter,
 * going by the third argument. Both read the named bean property from each chosen row, and
 * Lambda.sum adds up the collected values. The list and the 1-based row number come from the
 * two-argument constructor.
 */
package com.calnotor.pre.offline.core.kpifunction;

import ch.lambdaj.Lambda;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.google.common.collect.Lists;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.hamcrest.Matchers;

/**
 * 求元素数据的和
 * 
 */
public class Sum extends CommonFunction {

    private static final Logger logger = LoggerFactory.getLogger(Sum.class);

    private static final String TAG = "Offline-KPI.SUM";

    private List<CustomerSaleModel> list;

    /**
     * 1-based number of the current row: call reads list.get(row - 1), and CURRENTROW maps to row
     * - 1 as a start or to row as an exclusive end.
     */
    private int row;

    public Sum() {

    }

    public Sum(List<CustomerSaleModel> list, int row) {
        this.list = list;
        this.row = row;
    }

    @Override
    public String getName() {
        return "SUM";
    }

    private static final String FIRSTROW = "FIRSTROW";

    private static final String CURRENTROW = "CURRENTROW";

    private static final String LASTROW = "LASTROW";

    /**
     * Formula "A:B" sets startIndex from A and endIndex from B; end is exclusive, so
     * "FIRSTROW:CURRENTROW" with row 3 sums indexes 0, 1 and 2, and "CURRENTROW:LASTROW" starts
     * at index 2.
     */
    private List<Object> parseRows(boolean isUser, List<CustomerSaleModel> dataList, String valueName,
        String formula) {
        logger.info(TAG, "SUM parseRows valueName:{}, formula:{}", valueName, formula);
        List<Object> calcData = Lists.newArrayList();
        int startIndex = 0;
        int endIndex = 0;
        // Only the first token sets startIndex, and every later token sets endIndex. So
        // "FIRSTROW:LASTROW" over 5 rows reads indexes 0 to 4. An unknown token leaves its index
        // at 0, and a one-token formula keeps endIndex 0 and yields an empty list.
        if (!isUser) {
            StringTokenizer rowScope = new StringTokenizer(formula, ":");
            boolean isFirst = true;
            while (rowScope.hasMoreTokens()) {
                String scope = rowScope.nextToken();
                if (scope.equals(FIRSTROW)) {
                    if (isFirst) {
                        startIndex = 0;
                    } else {
                        endIndex = 0;
                    }
                }
                else if (scope.equals(LASTROW)) {
                    if (isFirst) {
                        startIndex = dataList.size();
                    } else {
                        endIndex = dataList.size();
                    }
                }
                else if (scope.equals(CURRENTROW)) {
                    if (isFirst) {
                        startIndex = row - 1;
                    } else {
                        endIndex = row;
                    }
                }
                isFirst = false;
            }
        } else {
            // For a NUSR scope the formula is ignored and the whole filtered list is read.
            startIndex = 0;
            endIndex = dataList.size();
        }
        // 取出当前属性值
        try {
            for (int i = startIndex; i < endIndex; i++) {
                CustomerSaleModel model = dataList.get(i);
                Object value = PropertyUtils.getProperty(model, valueName);
                calcData.add(value);
            }
        }
        catch (Exception e) {
            // The values gathered before the failing row are still returned, so the sum then
            // covers only part of the range.
            logger.error(TAG, "获取{}属性值出错 ==> ", valueName, e);
        }
        return calcData;
    }

    private List<Object> parseIns(List<CustomerSaleModel> dataList, String valueName,
        String formula) {
        logger.info(TAG, "SUM parseIns valueName:{}, formula:{}", valueName, formula);
        List<Object> calcData = Lists.newArrayList();
        String name = null;
        String scopeStr = null;
        // A in (1,2,3)
        String[] ins = StringUtils.splitByWholeSeparator(formula, " in ");
        List<Long> scopes = Lists.newArrayList();
        // Splitting "NCAT in (1,2)" on " in " gives name "NCAT" and, once both brackets are
        // removed, scopeStr "1,2".
        if(null != ins && ins.length == 2) {
            name = ins[0];
            scopeStr = ins[1];
            if(ins[1].contains("(")) {
                scopeStr = ins[1].replace("(", "");
            }
            if(scopeStr.contains(")")) {
                scopeStr = scopeStr.replace(")", "");
            }
        }
        // One id such as "(5)" or several separated by commas; a formula without " in " has none.
        if(null != scopeStr) {
            String[] ids = StringUtils.split(scopeStr, ",");
            for(String id: ids) {
                // Long.valueOf runs outside the try, so an id with a space, such as " 2" from "(1,
                // 2)", throws NumberFormatException out of call.
                scopes.add(Long.valueOf(id));
            }
        }
        try {
            for (CustomerSaleModel model : dataList) {
                Object scopeValue = PropertyUtils.getProperty(model, name);
                // List.contains compares with Long.equals, so a row matches only when its property
                // value is a Long with the same number; an Integer 1 does not match 1L.
                if(scopes.contains(scopeValue)) {
                    Object value = PropertyUtils.getProperty(model, valueName);
                    calcData.add(value);
                }
            }
        }
        catch (Exception e) {
            logger.error("获取{}属性值出错 ==> ", valueName, e);
        }
        return calcData;
    }

    @Override
    public Object call(Object[] args) {
        logger.info(TAG, "Start KPI.SUM Function ==> [params:{}]", JSON.toJSONString(args));
        String scope = String.valueOf(args[0]);
        List<CustomerSaleModel> dataList = null;
        boolean isUser = false;
        if ("NUSR".equals(scope)) {
            isUser = true;
            // Because row is 1-based, row 3 reads the third element's NUSR, and the select keeps
            // every row with that NUSR, the current one included.
            long currNusr = list.get(row - 1).getNUSR();
            dataList = Lambda.select(list,
                Lambda.having(Lambda.on(CustomerSaleModel.class).getNUSR(), Matchers.is(new Long(currNusr))));
        } else {
            dataList = list;
        }
        List<Object> calcData = Lists.newArrayList();
        // FIRSTROW:CURRENTROW
        if (String.valueOf(args[2]).contains(":")) {
            calcData = parseRows(isUser, dataList, String.valueOf(args[1]), String.valueOf(args[2]));
        }
        // in (1,2,3)
        if (String.valueOf(args[2]).contains("in")) {
            calcData = parseIns(dataList, String.valueOf(args[1]), String.valueOf(args[2]));
        }
        Object result = Lambda.sum(calcData);
        logger.info("End KPI.SUM Function ==> [Result:{}]", result);
        return result;
    }
}
