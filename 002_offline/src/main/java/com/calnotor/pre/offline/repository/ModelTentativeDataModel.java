/*
 * Manages rows of the modeltentative table in the OCMTDM schema through the OCMTDM_MY unit. It
 * inserts records, updates a row's status either by its key columns or by nseq, finds the nseq of
 * a row with a given status, and deletes matching rows. delete first reads the rows it is about to
 * remove and hands them to the log DAO, then issues the delete with the same arguments. Every
 * database error goes to ExceptionHelper.throwDBException with this class's tag, so failure
 * handling rests on that helper rather than on return values.
 */
package com.calnotor.pre.offline.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.ModelTentative;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.sdk.recommend.dao.IModelTentativeLog;
import com.calnotor.sdk.recommend.dao.impl.ModelTentativeLogDao;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelTentativeDataModel extends AbstractJDBCDataModel {

    @Resource
    private IModelTentativeLog modelTentativeLogDao = new ModelTentativeLogDao();

    private static final Logger log = LoggerFactory.getLogger(ModelTentativeDataModel.class);

    public final static String GET_SQL = "";

    private static final String TAG = "JDBCDataModel-ModelTenTative";

    private static final String TABLE_PREFIX = String.format("%s.modeltentative", "OCMTDM");

    private static String INSERT_SQL = String.format(
            "INSERT INTO %s(nseq,nusr,nmodeltyp,nrid,nbfmt, " +
                    "cdkey, ndim1, ckey, nitem1, nitem2, " +
                    "nmtenflg , nmtensta, cext,nsta,ntzn," +
                    "tcrd)" +
                    "value(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
            TABLE_PREFIX);

    /**
     * The placeholders take the set values first (nmtensta, tmttime), then nmodeltyp, nmtenflg,
     * nrid, nbfmt, cdkey, ndim1, ckey, nitem1, nitem2; save binds them in that order.
     */
    private static String SAVE_SQL = String.format(
            "update %s set nmtensta =?,tmttime=? where nmodeltyp=? and  nmtenflg =? " +
                    "and nrid=? and nbfmt=? and cdkey = ? and ndim1=? and ckey=? and nitem1=? and nitem2=? ",
            TABLE_PREFIX);

    private static String CHANGE_SQL = String.format(
            "update %s set nmtensta =? where nseq =?",
            TABLE_PREFIX);

    /**
     * Returns at most one nseq for a row in the given status, with arguments bound in the order
     * nmodeltyp, cdkey, ndim1, ckey, nmtenflg, nmtensta.
     */
    private static String SQL = String.format(
            "select nseq from %s where  nmodeltyp=? and cdkey=? and ndim1=? and ckey=?  and nmtenflg =? and nmtensta=? LIMIT 1",
            TABLE_PREFIX);

    /**
     * SEARCH_SQL and DELETE_SQL share the same five conditions in the same order, so delete can
     * use one argument array for both.
     */
    private static String SEARCH_SQL = String.format(
            "select * from %s where nmodeltyp=? and cdkey=? and ndim1=? and ckey=? and nmtenflg=?",
            TABLE_PREFIX);

    private static String DELETE_SQL = String.format(
            "delete from %s where nmodeltyp=? and cdkey =? and ndim1=? and ckey=? and nmtenflg=?",
            TABLE_PREFIX);

    public ModelTentativeDataModel() {
        super("OCMTDM_MY", SQL, null);
    }

    public ModelTentativeDataModel(Object[] params) {
        super("OCMTDM_MY", SAVE_SQL, params);
    }

    public int insert(ModelTentative model) {
        int i = 0;
        try {
            // These are sixteen values in INSERT_SQL column order, with nseq first and tcrd last.
            Object[] params = new Object[]{model.getNseq(), model.getNusr(), model.getNmodeltyp(), model.getNrid(),
                    model.getNbfmt(), model.getCdkey(), model.getNdim1(), model.getCkey(), model.getNitem1(),
                    model.getNitem2(), model.getNmtenflg(), model.getNmtensta(), model.getCext(), model.getNsta(),
                    model.getNtzn(), model.getTcrd()};
            i = SqlRunner.update(unitKey, INSERT_SQL, params);
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return i;
    }

    public int save(ModelTentative model) {
        int i = 0;
        try {
            Object[] params = new Object[]{model.getNmtensta(), model.getTmttime(), model.getNmodeltyp(),
                    model.getNmtenflg(), model.getNrid(), model.getNbfmt(), model.getCdkey(), model.getNdim1(),
                    model.getCkey(), model.getNitem1(), model.getNitem2()};

            i = SqlRunner.update(unitKey, SAVE_SQL, params);
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return i;
    }

    public int delete(Object[] params) {
        int i = 0;
        try {
            // Rows are read before the delete so that a copy can be logged. When nothing matches,
            // search returns null, and that null is what the log DAO receives.
            List<Map<String, Object>> list = this.search(params);
            modelTentativeLogDao.insert(list);
            i = SqlRunner.update(unitKey, DELETE_SQL, params);

            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey, DELETE_SQL, JSON.toJSONString(params));
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return i;
    }

    public int save(ModelTentative model, boolean flag) {
        int i = 0;
        try {
            // Only the status changes, and the row is picked by nseq alone.
            Object[] params = new Object[]{model.getNmtensta(), model.getNseq()};
            i = SqlRunner.update(unitKey, CHANGE_SQL, params);
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return i;
    }

    public Long getModelTentativeModel(ModelTentative model) {
        try {
            Object[] params =
                    new Object[]{model.getNmodeltyp(), model.getCdkey(), model.getNdim1(), model.getCkey(),
                            model.getNmtenflg(), model.getNmtensta()};

            List<Map<String, Object>> data = SqlRunner.query(unitKey, SQL, params);
            // The column is read as "NSEQ" in upper case. No rows gives 0, so 0 means not found.
            Long nseq = 0 == data.size() ? 0L : ConvertHelper.parseLong(data.get(0).get("NSEQ"));
            return nseq;
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        // This line is reached only if throwDBException returns without throwing.
        return -1L;
    }

    public List<Map<String, Object>> search(Object[] params) {
        try {
            List<Map<String, Object>> data = SqlRunner.query(unitKey, SEARCH_SQL, params);
            // A null result and an empty result are both turned into null.
            if (null == data || data.isEmpty()) {
                return null;
            }
            return data;
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return null;
    }

    public ModelTentative getModelTentative(Object[] params) {
        ModelTentative mt = null;
        try {
            List<ModelTentative> result = SqlRunner.query(unitKey, ModelTentative.class, GET_SQL, params);
            if (null != result && result.size() > 0) {
                mt = result.get(0);
            }
        } catch (Exception e) {
            ExceptionHelper.throwDBException(TAG, e);
        }
        return mt;
    }

}
