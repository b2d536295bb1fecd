package com.calnotor.pre.offline.model;

import com.calnotor.pre.offline.tag.model.StfItem;

/**
 * OCMSDM.stsumsel 行
 */
public class StSumSel extends StfItem {
}
