/*
 * Data holder for one resource type and its access flags. It is built either fully through the
 * ten-argument constructor, or with defaults through the no-argument one and then set field by
 * field. toString reflects over all fields.
 */
package com.calnotor.pre.core.model;

import org.apache.commons.lang.builder.ToStringBuilder;

//资源类型及访问权限
public class UserResTypeModel {
	//资源类型 ( NTag )
	private long ntag;
	//所属用户角色Code CUserId
	private String ccode ;
	//资源类型名称
	private String cname;
	//字典类型 CVKey
	private String cvkey;
	//资源所属 
	private String ccls;
	//NRANK
	private long nrnk=0;
	//是否全体用户访问    	isAll
	private String isAll;
	//是否可以授权     	isCtl
	private String isCtl;
	
	private String isUse;
	
	private String resIdStr;
	
	
	/**
	 * Arguments are stored as given with no checks, so null strings stay null, unlike the
	 * no-argument constructor, which fills every string field.
	 */
	public UserResTypeModel(long ntag ,String ccode,String cname, String cvkey,String ccls, long nrnk ,String isAll,  String isCtl, String isUse ,String resIdStr ){
		this.ntag=ntag;
		this.ccode=ccode;
		this.cname=cname;
		this.cvkey=cvkey;
		this.ccls=ccls;
		this.nrnk=nrnk;
		this.isAll=isAll;
		this.isCtl=isCtl;
		this.isUse=isUse;
		this.resIdStr=resIdStr;
	}
	/**
	 * Defaults are Y for both the all-users and grant flags, N for isUse, 0 for the numeric
	 * fields, and empty strings elsewhere.
	 */
	public UserResTypeModel(){		
		this.ntag=0;
		this.ccode="";
		this.cname="";
		this.cvkey="";
		this.ccls="";
		this.nrnk=0;
		this.isAll="Y";		
		this.isCtl="Y";
		this.isUse="N";
		this.resIdStr="";
	}
	
	public void setNtag(long ntag){
		this.ntag = ntag;
	}
	public long getNtag(){
		return this.ntag;
	}
	public void setCcode(String ccode){
		this.ccode = ccode;
	}
	public String getCcode(){
		return this.ccode;
	}
	public void setCname(String cname){
		this.cname = cname;
	}
	public String getCname() {
		return cname;
	}
	public void setCvkey(String cvkey){
		this.cvkey = cvkey;
	}
	public String getCvkey(){
		return this.cvkey;
	}
	public void setCcls(String ccls){
		this.ccls = ccls;
	}
	public String getCcls(){
		return this.ccls;
	}
	
	public void setNrnk(long nrnk) {
		this.nrnk = nrnk;
	}
	public long getNrnk() {
		return nrnk;
	}
	
	public void setResIdStr(String resIdStr) {
		this.resIdStr = resIdStr;
	}
	public String getResIdStr() {
		return resIdStr;
	}
	public void setIsAll(String isAll) {
		this.isAll = isAll;
	}
	public String getIsAll() {
		return isAll;
	}	
	public void setIsCtl(String isCtl) {
		this.isCtl = isCtl;
	}
	public String getIsCtl() {
		return isCtl;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public String getIsUse() {
		return isUse;
	}	

	
	
	/**
	 * Uses commons-lang reflection, so newly added fields show up in the output without changing
	 * this method.
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
