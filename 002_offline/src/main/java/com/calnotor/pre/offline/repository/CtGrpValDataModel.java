/*
 * Stores and reads grouped value ranges in the ctgrpval table of the OCMTDM schema. Inserts are
 * upserts: each record's thirteen fields are bound in column order, with the start and end values
 * turned into decimals at scale 4, and each record is written with its own statement. getGrpVal
 * looks up rows by eight key columns and returns them sorted by nendval1 in ascending order.
 * Errors are logged with their stack trace rather than thrown.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.CtGrpVal;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

import java.util.List;

public class CtGrpValDataModel extends AbstractJDBCDataModel {

    /**
     * This is the decimal scale passed to ConvertHelper.parseDecimal for nstaval1 and nendval1.
     */
    private final int scale = 4;
    private static final Logger log = LoggerFactory.getLogger(CtGrpValDataModel.class);
    private static final String TAG = "JDBCDataModel-CtGrpVal";
    /**
     * The two %s slots take the statement verb and the schema name. Each insert fills them, and
     * builderSQL may also overwrite the template with the filled text; after that, formatting it
     * again yields the same string.
     */
    private static String SQL =
            "%s %s.ctgrpval(nrid, nbfmt, cdkey, ndim1, ndtag, " +
                    "npcat, ckey, nconsmark, ntag, nstaval1, " +
                    "nendval1, tcrd, tmdd) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String GETSQL = String.format(
            "select * from %s.ctgrpval where " +
                    "nrid=? and nbfmt=? and cdkey=? and ndim1=? and ndtag=? and " +
                    "npcat=? and ckey=? and nconsmark=? " +
                    "order by nendval1 asc",
            "OCMTDM");

    public CtGrpValDataModel() {
        super("SOCRMHB", null, null);
    }

    public CtGrpValDataModel(Object[] params) {
        super("SOCRMHB", SQL, params);
    }

    public int insert(List<CtGrpVal> grps) {
        this.builderSQL();
        int i = 0;
        try {
            // Each record is upserted on its own, and insert(CtGrpVal) catches a failing record's
            // exception, so the loop goes on with the rest.
            for (CtGrpVal grp : grps) {
                this.insert(grp);
            }
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
        return i;
    }

    public int insert(CtGrpVal grp) {
        int i = 0;
        try {
            Object[] params = new Object[]{
                    grp.getNrid(),
                    grp.getNbfmt(),
                    grp.getCdkey(),
                    grp.getNdim1(),
                    grp.getNdtag(),
                    grp.getNpcat(),
                    grp.getCkey(),
                    grp.getNconsmark(),
                    grp.getNtag(),
                    ConvertHelper.parseDecimal(grp.getNstaval1(), scale),
                    ConvertHelper.parseDecimal(grp.getNendval1(), scale),
                    grp.getTcrd(),
                    grp.getTmdd()
            };
            String sql = String.format(SQL, "upsert into", "OCMTDM");
            logger.debug(tag, "sql:{}", sql);
            // Writes go to the "OCMTDM" unit named here, not to the unitKey set by the
            // constructor.
            i = SqlRunner.update("OCMTDM", sql, params);
            logger.debug(tag, "sql:{} result:{}", sql, i);
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
        return i;
    }

    private void builderSQL() {
        SQL = String.format(SQL, "upsert into", "OCMTDM");
    }

    /**
     * The given params replace the instance's stored params and must follow the GETSQL order:
     * nrid, nbfmt, cdkey, ndim1, ndtag, npcat, ckey, nconsmark.
     */
    public List<CtGrpVal> getGrpVal(Object[] params) {
        this.params = params;

        List<CtGrpVal> data = null;
        try {
            data = SqlRunner.query(unitKey, CtGrpVal.class, GETSQL, this.params);
            // An empty result gives null, and on an exception data is still null because the
            // assignment never completed.
            if (null == data || data.size() <= 0) {
                return null;
            }
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
        }
        return data;
    }
}
