/*
 * Mutable pair of a resource type code and a resource id, both defaulting to 0.
 */
package com.calnotor.pre.core.model;

public class UserBizResModel {

    private long  resType = 0;
    private long  resId= 0;
    
	public void setResType(long resType){
		this.resType = resType;
	}
	public long getResType(){
		return this.resType;
	}
	public void setResId(long resId){
		this.resId = resId;
	}
	public long getResId(){
		return this.resId;
	}
}
