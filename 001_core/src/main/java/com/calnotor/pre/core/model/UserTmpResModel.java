/*
 * Mutable holder for a resource type, an all-users flag, a resource id string, a link and a key.
 * Every field is private and reached through its getter and setter.
 */
package com.calnotor.pre.core.model;

public class UserTmpResModel {

	//资源类型，Tag
	private long resType ;
    //是否全员授权
	private String isAll ;
    //授权具体资源Id
	private String resIdStr ;
	
	private String resLink;
	
	private String resKey;
	
	// resets the fields to their default values
	public void UserBizTmpModel(){
		// Until this method is called the fields keep Java defaults, 0 and null. It leaves resKey
		// unchanged and sets the string fields to a single space.
		this.resType = 0;
		this.isAll = "N";
		this.resIdStr = " ";
		this.resLink = " ";
		
				
	}
	
	public void setResType(long resType){
		this.resType = resType;
	}
	
	public long getResType(){
		return this.resType;
	}
	
	public void setResIdStr(String resIdStr){
		this.resIdStr = resIdStr;
	}
	
	public String getResIdStr(){
		return this.resIdStr;
	}
	
	public void setIsAll(String isAll){
		this.isAll = isAll;
	}
	
	public String getIsAll(){
		return this.isAll;
	}
	
	public void setResLink(String resLink){
		this.resLink = resLink;
	}
	
	public String getResLink(){
		return this.resLink;
	}
	
	public void setResKey(String resKey){
		this.resKey = resKey;
	}
	
	public String getResKey(){
		return this.resKey;
	}
	
}
