/*
 * Writes one CctLog record into the cctlog table of the OCMTDM schema as an upsert. insert first
 * fills the shared SQL template with the statement verb and the schema name. It then binds the
 * record's fifteen fields in column order and runs the statement on the instance's unitKey. Any
 * failure is logged and reported as zero rows.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.CctLog;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;

public class CctLogDataModel extends AbstractJDBCDataModel {

    private static final Logger log = LoggerFactory.getLogger(CctLogDataModel.class);
    private static final String TAG = "JDBCDataModel-CctLog";
    /**
     * The two %s slots take the statement verb and the schema name. Once buildSQL has filled them,
     * the string holds no format specifiers, so formatting it again leaves it unchanged.
     */
    private static String SQL = "%s %s.cctlog(nrid,nbfmt,cstcls,ckey1,ckey2,ckey3,ckey4,ckey5,tcrd,cdesc,dcst,nsta,dstart,dend,nselqty) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public CctLogDataModel() {
        super("OCMTDM", null, null);
    }

    public CctLogDataModel(Object[] params) {
        super("OCMTDM", SQL, params);
    }

    public int insert(CctLog ctLog) {
        this.buildSQL();

        int i = 0;
        try {
            // The array order must match the column list in SQL one for one, with nrid first and
            // nselqty fifteenth.
            Object[] params = new Object[]{
                    ctLog.getNrid(),
                    ctLog.getNbfmt(),
                    ctLog.getCstcls(),
                    ctLog.getCkey1(),
                    ctLog.getCkey2(),
                    ctLog.getCkey3(),
                    ctLog.getCkey4(),
                    ctLog.getCkey5(),
                    ctLog.getTcrd(),
                    ctLog.getCdesc(),
                    ctLog.getDcst(),
                    ctLog.getNsta(),
                    ctLog.getDstart(),
                    ctLog.getDend(),
                    ctLog.getNselqty()
            };
            i = SqlRunner.update(unitKey, SQL, params);
        } catch (Exception e) {
            log.error(TAG, "插入CctLog出错 ==> ", e);
        }
        return i;
    }

    private void buildSQL() {
        SQL = String.format(SQL, "upsert into", "OCMTDM");
    }

}
