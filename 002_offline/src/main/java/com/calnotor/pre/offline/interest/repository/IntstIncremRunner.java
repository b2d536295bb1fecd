/*
 * Handles one changed CtfItem by writing a log record through the item DAO and then deleting the
 * matching consumer rows through the cons DAO. Both calls take nrid, nbfmt and cdkey from the
 * shared Parameters under the keys NRID, NBFMT and CDKEY, together with the item's ntag and npcat.
 */
package com.calnotor.pre.offline.interest.repository;

import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.interest.model.CtfItem;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.calnotor.sdk.recommend.dao.ICTFCons;
import com.calnotor.sdk.recommend.dao.ICTFItem;
import com.calnotor.sdk.recommend.dao.impl.CTFConsDao;
import com.calnotor.sdk.recommend.dao.impl.CTFItemDao;

public class IntstIncremRunner implements ParameterKey {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /** 日志 TAG */
    private static final String TAG = "Offline";

    /**
     * New DAOs are built on every call. Both calls share one try block, so if the log call throws,
     * the delete does not run.
     */
    public void addLog(CtfItem item, Parameters parameters) {

        ICTFItem ctfItemDao = new CTFItemDao();
        ICTFCons ctfConsDao = new CTFConsDao();

        try {
            ctfItemDao.log(parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"), parameters.getLong("NDIM1"), item.getNtag(), item.getNpcat());
            ctfConsDao.delete(parameters.getLong("NRID"), parameters.getLong("NBFMT"), parameters.get("CDKEY"), item.getNtag(), item.getNpcat());
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller sees a normal return even
            // when either step failed.
            logger.error(TAG, ExceptionHelper.FormatStackTrace(e), e);
        }

    }
}
