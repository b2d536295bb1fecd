/*
 * Builds lists of StfCons records for a StfItem. Each method packs the item's fields and the given
 * nbfmt into a positional parameter array, hands it to a new StfConsDataModel and returns what its
 * getConsByItemAndNoid query yields.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.tag.model.StfCons;
import com.calnotor.pre.offline.tag.model.StfItem;
import com.calnotor.pre.offline.tag.repository.StfConsDataModel;

import java.util.List;

public class TagBuilder {

	public List<StfCons> build(long nbfmt, StfItem item) {

		// The parameter order is nrid, nbfmt, ckey, ntag, npcat, and this overload passes no noid
		// value.
		Object[] params = {item.getNrid(), nbfmt, item.getCkey(), item.getNtag(), item.getNpcat()};
		StfConsDataModel stfConsDataModel = new StfConsDataModel(params);
		List<StfCons> stfCons = stfConsDataModel.getConsByItemAndNoid();

		return stfCons;
	}

	public List<StfCons> build(long nbfmt, StfItem item, long noid) {

		Object[] params = {item.getNrid(), nbfmt, item.getCkey(), item.getNtag(), item.getNpcat(), noid};
		StfConsDataModel stfConsDataModel = new StfConsDataModel(params);
		List<StfCons> stfCons = stfConsDataModel.getConsByItemAndNoid();

		return stfCons;
	}

	public List<StfCons> buildByTime(long nbfmt, StfItem item, long noid, boolean isProduct) {

		Object[] params = null;
		if (isProduct) {
			// For product dimensions the fourth parameter is the item's nrpid in place of ntag.
			// The other positions match the non-product branch.
			params = new Object[]{item.getNrid(), nbfmt, item.getCkey(), item.getNrpid(), item.getNpcat(), noid};
		} else {
			params = new Object[]{item.getNrid(), nbfmt, item.getCkey(), item.getNtag(), item.getNpcat(), noid};
		}

		StfConsDataModel stfConsDataModel = new StfConsDataModel(params);
		List<StfCons> stfCons = stfConsDataModel.getConsByItemAndNoid();

		return stfCons;
	}
}
