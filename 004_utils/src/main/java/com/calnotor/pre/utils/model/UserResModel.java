package com.calnotor.pre.utils.model;

/**
 * 用户资源表ModeL
 */
public class UserResModel {

	
/**
 *     nresid	number(9)	Y					资源表ID
       nrestypeid	number(9)	Y					资源类型ID
 */
	private Long restype = 0L;	//关联资源类型
	/**
	 * Both ids default to 0 rather than null.
	 */
	private Long resid = 0L;	//资源表ID

	public void setRestype(Long restype){
		this.restype = restype;	
	}
	
	public Long getRestype(){
		return restype;
	}
	public void setResid(Long resid){
		this.resid = resid;	
	}
	
	public Long getResid(){
		return resid;
	}
	
}
