/*
 * Builds an in-memory Mahout data model from a preference table. A SELECT is assembled from the
 * column and table names in the parameter map and run on the named database unit. Its rows are
 * first folded into a per-user, per-item map, then turned into Mahout preference arrays inside a
 * GenericDataModel. When several rows share a user and item, only the highest preference is kept.
 */
package com.calnotor.pre.mahout.datamodel;

import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mahout.cf.taste.impl.common.FastByIDMap;
import org.apache.mahout.cf.taste.impl.model.GenericDataModel;
import org.apache.mahout.cf.taste.impl.model.GenericPreference;
import org.apache.mahout.cf.taste.impl.model.GenericUserPreferenceArray;
import org.apache.mahout.cf.taste.model.DataModel;
import org.apache.mahout.cf.taste.model.Preference;
import org.apache.mahout.cf.taste.model.PreferenceArray;

/**
 * Mahout 数据模型工厂：从数据库单元读取偏好表，建立内存数据模型
 */
public class DataModelFactory {

    public enum DATAMODEL {
        HADOOP
    }

    /**
     * @param paraMap dbUnitKey, preferenceTable, userIDColumn, itemIDColumn, preferenceColumn, whereStr
     */
    public static DataModel buildDataModel(DATAMODEL type, Map<String, String> paraMap) {
        // The aliases USERID, ITEMID and PREF fix the keys the loop below reads; whereStr follows
        // WHERE verbatim, so callers must pass a full condition.
        String sql = String.format("SELECT %s AS USERID, %s AS ITEMID, %s AS PREF FROM %s WHERE %s",
                paraMap.get("userIDColumn"), paraMap.get("itemIDColumn"), paraMap.get("preferenceColumn"),
                paraMap.get("preferenceTable"), paraMap.get("whereStr"));
        List<Map<String, Object>> rows = SqlRunner.query(paraMap.get("dbUnitKey"), sql);

        // 同一用户同一物品取最高偏好
        Map<Long, Map<Long, Float>> prefs = new HashMap<Long, Map<Long, Float>>();
        for (Map<String, Object> row : rows) {
            long userID = ConvertHelper.parseLong(row.get("USERID"));
            long itemID = ConvertHelper.parseLong(row.get("ITEMID"));
            // Preferences are narrowed to float, the type a Mahout preference holds.
            float value = (float) ConvertHelper.parseDouble(row.get("PREF"));
            Map<Long, Float> items = prefs.get(userID);
            if (items == null) {
                items = new HashMap<Long, Float>();
                prefs.put(userID, items);
            }
            Float old = items.get(itemID);
            // Example: rows (user 1, item 9, 2.0) then (1, 9, 5.0) keep 5.0; a later 3.0 leaves
            // it, and an equal value keeps the first.
            if (old == null || old < value) {
                items.put(itemID, value);
            }
        }

        // Second pass: each user's item map becomes one GenericUserPreferenceArray, stored under
        // the user ID in Mahout's primitive-keyed map.
        FastByIDMap<PreferenceArray> userData = new FastByIDMap<PreferenceArray>();
        for (Map.Entry<Long, Map<Long, Float>> user : prefs.entrySet()) {
            List<Preference> list = new ArrayList<Preference>();
            for (Map.Entry<Long, Float> item : user.getValue().entrySet()) {
                list.add(new GenericPreference(user.getKey(), item.getKey(), item.getValue()));
            }
            userData.put(user.getKey(), new GenericUserPreferenceArray(list));
        }
        // An empty query result gives an empty userData map.
        return new GenericDataModel(userData);
    }
}
