/*
 * Stand-in for the recommend SDK (outside code that cannot be had): a small working
 * replacement doing the JDBC work through SqlRunner.
 */
package com.calnotor.sdk.recommend.dao.impl;

import com.calnotor.sdk.recommend.dao.IConsRpTagIntst;

import java.util.List;
import java.util.Map;

public class ConsRpTagIntstDao implements IConsRpTagIntst {

    @Override
    public List<Map<String, Object>> searchLimit(Map<String, Object> where, int limit) {
        return Sql.search("OCMRDM.consrptagintst", where, null, limit);
    }
}
