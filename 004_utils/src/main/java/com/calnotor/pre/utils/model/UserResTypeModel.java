/*
 * Plain bean for one user resource permission type, holding its flags as strings and its resource
 * IDs packed into one string. The no-argument constructor gives every field a non-null default,
 * while the full constructor stores arguments as given. toString reflects over all fields through
 * commons-lang.
 */
package com.calnotor.pre.utils.model;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 用户资源权限类型表	
 */
public class UserResTypeModel {

	private Long ntag;		//顺序号
	private String ccode;	//检索码
	private String cname;	//资源名称
	private String cvkey;	//类对象
	private String ccls;	//备注
	private Long nrnk = 0L;	//顺序
	private String isAll ; //所有数据
	private String isCtl ; //操作控制
	private String isUse ; //仓库所有控制
	
	private String resIdStr;	//所有的资源ID

	/**
	 * Arguments are stored without checks, so a null passed here replaces the default the
	 * no-argument constructor would set.
	 */
	public UserResTypeModel(Long ntag,String ccode,String cname,String cvkey,String ccls,Long nrnk,String isAll,String isCtl,String isUse,String resIdStr){
		this.ntag = ntag;
		this.ccode = ccode;
		this.cname = cname;
		this.cvkey = cvkey;
		this.ccls = ccls;
		this.nrnk = nrnk;
		this.isAll = isAll;
		this.isCtl = isCtl;
		this.isUse = isUse;
		
		this.resIdStr = resIdStr;
	}
	
	/**
	 * Defaults: isAll and isCtl are "Y", isUse is "N", numbers are 0 and text is empty, so getters
	 * on a fresh instance never return null.
	 */
	public UserResTypeModel(){
		this.ntag = 0L;
		this.ccode = "";
		this.cname = "";
		this.cvkey = "";
		this.ccls = "";
		this.nrnk = 0L;	
		this.isAll = "Y";
		this.isCtl = "Y";
		this.isUse = "N";
		this.resIdStr = "";
	}

	public void setNtag(Long ntag){
		this.ntag = ntag;	
	}
	
	public Long getNtag(){
		return ntag;
	}
	public void setCcode(String ccode){
		this.ccode = ccode;	
	}
	
	public String getCcode(){
		return ccode;
	}
	public void setCname(String cname){
		this.cname = cname;	
	}
	
	public String getCname(){
		return cname;
	}
	public void setCvkey(String cvkey){
		this.cvkey = cvkey;	
	}
	
	public String getCvkey(){
		return cvkey;
	}
	public void setCcls(String ccls){
		this.ccls = ccls;	
	}
	
	public String getCcls(){
		return ccls;
	}
	public void setNrnk(Long nrnk){
		this.nrnk = nrnk;	
	}
	
	public Long getNrnk(){
		return nrnk;
	}

	public void setResIdStr(String resIdStr)
	{
		this.resIdStr = resIdStr;	
	}
	
	public String getResIdStr()
	{
		return resIdStr;
	}
		
	public void setIsAll(String isAll)
	{
		this.isAll = isAll;	
	}
	
	public String getIsAll()
	{
		return isAll;
	}

	public void setIsCtl(String isCtl)
	{
		this.isCtl = isCtl;	
	}
	
	public String getIsCtl()
	{
		return isCtl;
	}	
	
	public void setIsUse(String isUse)
	{
		this.isUse = isUse;	
	}
	
	public String getIsUse()
	{
		return isUse;
	}
	
	@Override
	public String toString(){
	
	return ToStringBuilder.reflectionToString(this);
		
	}
	
}
