/*
 * Fetches one tag row by its ntag from the OCMMDM tags table, returning the first match, or null
 * when nothing matches or the query throws.
 */
package com.calnotor.pre.offline.repository;

import com.calnotor.pre.offline.core.AbstractJDBCDataModel;
import com.calnotor.pre.offline.model.Tags;
import com.calnotor.pre.utils.db.SqlRunner;

import java.util.List;

public class TagsDataModel extends AbstractJDBCDataModel{
	
	private static final String TABLE_PREFIX = "OCMMDM";
	
	private String SQL = String.format("SELECT * FROM %s.tags WHERE ntag=?", TABLE_PREFIX);

	public TagsDataModel() {
		// No SQL or parameters are fixed here; queryTagsByNtag passes its own statement and the
		// ntag argument on each call.
		super("OCMMDM", null, null);
		
	}
	
	public  Tags queryTagsByNtag(long ntag){
		List<Tags> tags = null;
		try {
			tags = SqlRunner.query(unitKey, Tags.class, SQL, new Object[]{ntag});
			// A null or empty result gives null, the same as an exception does.
			if(tags==null || tags.size()<=0){
				return null;
			}
			return tags.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
