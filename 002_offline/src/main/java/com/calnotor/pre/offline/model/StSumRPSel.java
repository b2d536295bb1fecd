package com.calnotor.pre.offline.model;

import com.calnotor.pre.offline.tag.model.StfItem;

/**
 * OCMSDM.stsumrpsel 行
 */
public class StSumRPSel extends StfItem {
}
