/*
 * Queries the organizations table of the OCMMDM schema in three ways. getOrganizations() returns
 * all organizations for an nrid and nbfmt with a fixed column list, getOrganizations(Object[])
 * returns one organization by nrid and noid, and search runs the same nrid and nbfmt lookup with a
 * caller-chosen column list. The first and the last use the params given to the constructor, while
 * the single lookup takes its own arguments. Each call logs its SQL and arguments, and on an error
 * it logs the error and returns null.
 */
package com.calnotor.pre.offline.repository;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrganizationsDataModel extends AbstractJDBCDataModel {

    private static final Logger log = LoggerFactory.getLogger(OrganizationsDataModel.class);

    private static final String TABLE_PREFIX = String.format("%s.",
            "OCMMDM");

    /**
     * This comma-separated column list is spliced as text into SQL_BY_NRID, and the three-argument
     * constructor replaces it.
     */
    private String fields = " nrid,nbfmt,noid,nprov,ncity ";

    /**
     * The query leaves out nrid, so objects loaded with it carry only nbfmt, noid, nprov and
     * ncity.
     */
    public static final String SQL = String.format(
            "SELECT nbfmt, noid,nprov,ncity FROM %sorganizations WHERE nrid=? and nbfmt=?",
            TABLE_PREFIX);

    /**
     * This is built during field initialisation, before any constructor body runs, so it always
     * starts with the default column list; search rebuilds it.
     */
    public String SQL_BY_NRID = String.format(
            "SELECT %s FROM %sorganizations WHERE nrid=? and nbfmt=?",
            fields,
            TABLE_PREFIX);

    public static final String ORG_SQL = String.format(
            "SELECT nrid,nbfmt,noid,nprov,ncity FROM %sorganizations WHERE nrid=? and noid=?",
            TABLE_PREFIX);


    public OrganizationsDataModel() {
        super("OCMMDM", null, null);
    }

    public OrganizationsDataModel(Object[] params) {
        super("OCMMDM", SQL, params);
    }

    /**
     * No SQL is passed here; the custom fields take effect through search, which rebuilds its
     * query from them.
     */
    public OrganizationsDataModel(Object[] params, String fields) {
        super("OCMMDM", null, params);
        this.fields = fields;
    }

    public List<Organizations> getOrganizations(){
        List<Organizations> orgs = null;
        try {
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,SQL, JSON.toJSONString(params));
            orgs = SqlRunner.query(unitKey, Organizations.class, SQL, params);
        } catch (Exception e) {
            log.error("Query the [organizations] error [sql:{}, parameters:{}]==> {}", SQL, params, e);
        }
        return orgs;
    }

    /**
     * The arguments come in the order nrid, noid, and the method returns the first match or null.
     */
    public Organizations getOrganizations(Object[] params){
        Organizations org = null;
        try {
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,ORG_SQL, JSON.toJSONString(params));
            List<Organizations> orgs = SqlRunner.query(unitKey, Organizations.class, ORG_SQL, params);
            if(orgs!=null && orgs.size()>0){
                org = orgs.get(0);
            }
        } catch (Exception e) {
            log.error("Query the [organizations] error [sql:{}, parameters:{}]==> {}", SQL, params, e);
        }
        return org;
    }

    public List<Organizations> search(){
        List<Organizations> orgs = null;
        try {
            // Rebuilding here picks up fields set after initialisation; for example, fields "
            // nrid,noid " gives "SELECT  nrid,noid  FROM OCMMDM.organizations WHERE nrid=? and
            // nbfmt=?".
            SQL_BY_NRID = String.format(
                    "SELECT %s FROM %sorganizations WHERE nrid=? and nbfmt=?",
                    fields,
                    TABLE_PREFIX);
            logger.debug(tag, "scheme:{} sql:{} parm:{}", unitKey,SQL_BY_NRID, JSON.toJSONString(params));
            orgs = SqlRunner.query(unitKey, Organizations.class, SQL_BY_NRID, params);
        } catch (Exception e) {
            log.error("Query the [organizations] error [sql:{}, parameters:{}]==> {}", SQL_BY_NRID, params, e);
        }
        return orgs;
    }


}
