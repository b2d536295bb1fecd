/*
 * Upserts and reads customer tag rows on the SOCRMHB unit, choosing the target table from two
 * flags fixed at construction. isTry picks the test schema instead of OCMTDM, and isItemTag picks
 * rconsitemtag instead of rconstag. The constructor fills the insert template once through
 * builderSQL, after which insertLists sends one upsert per CustomerTag. search fills its own
 * select template with the same two choices on first use.
 */
package com.calnotor.pre.offline.tag.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.tag.model.CustomerTag;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;

import java.util.List;
import java.util.Map;

public class ConsumterTagDataModel extends AbstractJDBCDataModel {
    private final Logger logger = LoggerFactory.getLogger(ConsumterTagDataModel.class);
    private final String TAG = "Offline-DataModel.ConsumterTag";

    private static final String TABLE_PREFIX = String.format("%s.", "OCMTDM");
    private static final String TABLE_TEST = "test.";
    private static final String TABLE_TAG = "rconstag";
    private static final String TABLE_ITEMTAG = "rconsitemtag";

    private boolean isTry;
    private boolean isItemTag;

    /**
     * Formatting with three "%s" arguments leaves the template as it was, so builderSQL can later
     * fill in the keyword, schema and table; 19 placeholders follow.
     */
    private String SQL = String.format("%s %s%s(nrid, nbfmt, cdkey, ndtag, npcat, ckey, ncid, nseq, ntag, nconsmark, ntagval, ntagval2, dstart, dend, nsta, tcrd, tmdd, ccrb, cmdb) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "%s", "%s", "%s");

    private String query = "SELECT ncid,ntag FROM %s%s WHERE nrid=? ANd nbfmt=? AND cdkey=? And ckey=? AND ndtag=? and npcat=?";

    public ConsumterTagDataModel(boolean isTry, boolean isItemTag) {
        this.unitKey = "SOCRMHB";
        // sql is assigned before builderSQL runs, so it holds the template with its %s markers
        // still in place, not the filled statement.
        this.sql = this.SQL;
        this.isTry = isTry;
        this.isItemTag = isItemTag;
        logger.debug(tag, "constructor isTry:{},isItemTag:{}", isTry, isItemTag);
        builderSQL();
    }

    private void builderSQL() {
        // Example: isTry false and isItemTag true give "upsert into OCMTDM.rconsitemtag(...)";
        // isTry true and isItemTag false give "upsert into test.rconstag(...)".
        this.SQL = String.format(SQL, "upsert into", (isTry ? TABLE_TEST : TABLE_PREFIX), (isItemTag ? TABLE_ITEMTAG : TABLE_TAG));
        logger.debug(tag, "builderSql  isTry:{},isItemTag:{} sql:{}", isTry, isItemTag, SQL);
    }

    public List<Map<String, Object>> search(Object[] params) {
        // The field is overwritten with the filled text, so on later calls no %s is left and
        // String.format returns it unchanged. params must hold six values: nrid, nbfmt, cdkey,
        // ckey, ndtag, npcat.
        query = String.format(query, (isTry ? TABLE_TEST : TABLE_PREFIX), (isItemTag ? TABLE_ITEMTAG : TABLE_TAG));
        // Unlike insertLists, errors from this query are not caught here and reach the caller.
        List<Map<String, Object>> ret = SqlRunner.query(unitKey, query, params);
        logger.info(TAG, "[Result:{}, UNITKEY:{}, SQL:{}, Params:{}]", ret, unitKey, query, params);
        return ret;
    }

    public int insertLists(List<CustomerTag> list) {
        int ret = 0;
        try {
            for (CustomerTag customerTag : list) {
                // Values follow the column list of SQL one to one, 19 in all.
                Object[] param = new Object[19];
                param[0] = customerTag.getNrid();
                param[1] = customerTag.getNbfmt();
                param[2] = customerTag.getCdkey();
                param[3] = customerTag.getNdtag();
                param[4] = customerTag.getNpcat();
                param[5] = customerTag.getCkey();
                param[6] = customerTag.getNcid();
                param[7] = customerTag.getNseq();
                param[8] = customerTag.getNtag();
                param[9] = customerTag.getNconsmark();
                param[10] = customerTag.getNtagval();
                param[11] = customerTag.getNtagval2();
                param[12] = customerTag.getDstart();
                param[13] = customerTag.getDend();
                param[14] = customerTag.getNsta();
                param[15] = customerTag.getTcrd();
                param[16] = customerTag.getTmdd();
                param[17] = customerTag.getCcrb();
                param[18] = customerTag.getCmdb();

                // Only the last row's update count survives in ret; an empty list returns 0
                // without touching the database.
                ret = SqlRunner.update(unitKey, SQL, param);
                logger.info(TAG, "[Result:{}, UNITKEY:{}, SQL:{}, Params:{}]", ret, unitKey, SQL, JSON.toJSONString(param));
            }
        } catch (Exception e) {
            // The first failure ends the loop and is thrown on. Earlier upserts are not undone.
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
            throw e;
        }
        return ret;
    }
}
