/*
 * Writes CtGrpVal rows into the OCMTDM ctgrpval table through the SOCRMHB unit, one upsert
 * statement per element. The constructor passes no SQL or parameters to the base class, so
 * insertList supplies both: for each element it builds a 16-value array in column order and sends
 * it with the fixed INSERT_SQL.
 */
package com.calnotor.pre.offline.tag.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.CtGrpVal;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class CTGrpValDataModel extends AbstractJDBCDataModel{
    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    /**
     * Formats to "upsert into OCMTDM.ctgrpval(...)" with 16 placeholders, so the array built in
     * insertList must keep this exact column order.
     */
    private static final String INSERT_SQL = String.format("%s %sctgrpval(nrid,nbfmt,cdkey,ndim1,ndtag,npcat,nconsgrp,ckey,ntag,nstaval1,nendval1,nstaval2,nendval2,ntzn,tcrd,tmdd) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "upsert into", TABLE_PREFIX);
    public CTGrpValDataModel() {
        super("SOCRMHB", null, null);
    }

    /**
     * 批量插入ctgrpval数据
     * @param list
     * @return
     */
    public int insertList(List<CtGrpVal> list) {
        int ret = 0;
        try {
            for (CtGrpVal grpVal : list) {
                Object[] params = new Object[16];
                params[0] = grpVal.getNrid();
                params[1] = grpVal.getNbfmt();
                params[2] = grpVal.getCdkey();
                params[3] = grpVal.getNdim1();
                params[4] = grpVal.getNdtag();
                params[5] = grpVal.getNpcat();
                // The nconsgrp column takes the value of getNconsmark.
                params[6] = grpVal.getNconsmark();
                params[7] = grpVal.getCkey();
                params[8] = grpVal.getNtag();
                params[9] = grpVal.getNstaval1();
                params[10] = grpVal.getNendval1();
                params[11] = grpVal.getNstaval2();
                params[12] = grpVal.getNendval2();
                params[13] = grpVal.getNtzn();
                params[14] = grpVal.getTcrd();
                params[15] = grpVal.getTmdd();


                // ret is overwritten on each pass, so the method returns the update count of the
                // last row only; an empty list returns 0 without touching the database.
                ret = SqlRunner.update(unitKey, INSERT_SQL, params);
            }
        } catch (Exception e) {
            // An exception stops the loop and is thrown on. Rows written before it stay written.
            e.printStackTrace();
            throw e;
        }
        return ret;
    }
}
