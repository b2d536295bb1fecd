/*
 * Shared -1 sentinels for the parameters BizRuleFilter reads. Interface fields are implicitly
 * static and final.
 */
package com.calnotor.pre.core.bizrule;

public interface CoreBizRule {

	public final int index = -1;

	public final int size = -1;

	public final long uid = -1;

	public final long pid = -1;

	public final long rid = -1;

}
