/*
 * Works out, for one user and retailer, which resource ids the user may use for each resource type
 * named by a parameter key. Submit checks its arguments and copies them into instance fields. It
 * then reads the resource types of the given class from the tags table and keeps those whose cvkey
 * matches a parameter key. Next it queries the resource rows owned by the user or the user's
 * groups and groups their resids by type. Each step reports problems through BasicRunner's return
 * code and message, and Submit throws ResException when CheckError reports one, except that an
 * ERR_IGNORE from the resource query is let through.
 */
package com.calnotor.pre.utils.common;

import com.calnotor.pre.utils.collection.CollectionOper;
import com.calnotor.pre.utils.db.DBException;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ResException;
import com.calnotor.pre.utils.model.UserResModel;
import com.calnotor.pre.utils.model.UserResTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each Submit call overwrites the instance fields below, and the private steps read their inputs
 * from those fields, not from arguments.
 */
public class UserRes extends BasicRunner{
	private static Logger log = Logger.getLogger(UserRes.class);

	// 常量变量
	private static final String DB_UNIT = "SOCRMSNS";
	private static final long  ADMIN_USER = 0L;
	private static final String ADMIN_ROLE = "ADMIN";
	
	// 全局变量
	private Long _nrid = 0L;
	private Long _nusr = 0L;
	private String _ResCls = "NRESBIZTYP";
	private Integer _RetIsSQL = 0;
	private List<Map<String, Object>> _SqlParamList = new ArrayList<Map<String, Object>>();
	private StringBuffer _SQL = new StringBuffer();
	/**
	 * Filled by buildResTypeList with the tag rows whose cvkey appears as a parameter key; Submit
	 * and auditParamByRes walk it in that order.
	 */
	private List<UserResTypeModel> _resTypeList = new ArrayList<UserResTypeModel>();
	/**
	 * Comma-joined ntag values of _resTypeList, such as "10003,10004", spliced into the IN filter
	 * of createBizResList.
	 */
	private String _resTypeStr = "";
	
	public UserRes(){
		log.debug("loaded UserRes...");
	}

	/*
	 * 功能: 输入参数检查
	 * 输入:
	 *   inNrid : 零售商代码
	 *   inNusr : 用户代码
	 *   inResCls : NRESAPPTYP/NRESBIZTYP/NRESTAGTYP/NRESETYTYP 资源分类
	 *   inRetIsSQL : 审计返回值选择, 0参数类,1 SQL类
	 *   inoutSqlParam : sqlParamList输入参数
	 *   inoutSQL : 原始SQL
	 */	
	private void CheckPara(Long inNrid, Long inNusr, String inResCls, Integer inRetIsSQL, List<Map<String, Object>> inoutSqlParam, StringBuffer inoutSQL) {
		initRetCodeMsg();

		_nrid = inNrid;
		_nusr = inNusr;
		_ResCls = inResCls;
		_RetIsSQL = inRetIsSQL;
		// The caller's list is copied into the instance's list instead of being kept, so
		// SetMapListByKey replacing entries in _SqlParamList does not touch the caller's list.
		_SqlParamList.clear();
		_SqlParamList.addAll(inoutSqlParam);
		_SQL = inoutSQL;
		
		// The negative check runs only when both codes are non-null; for example nrid 3 with nusr
		// -1 is rejected, but a null nusr skips this check.
		if ( _nrid != null && _nusr != null && ( _nrid < 0 || _nusr < 0)) {
			setRetCodeMsg(BasicUtil.ERR_CANCEL, BasicUtil.TranCharset("用户、零售商传入代码错误，请检查"));
		}
		
		if ( !"NRESAPPTYP".equals(_ResCls) && !"NRESBIZTYP".equals(_ResCls) && !"NRESTAGTYP".equals(_ResCls) && !"NRESETYTYP".equals(_ResCls) ) {
			String lstr = "资源分类传入错误,必须为:NRESAPPTYP-NRESBIZTYP-NRESTAGTYP-NRESETYTYP";
			setRetCodeMsg(BasicUtil.ERR_CANCEL, lstr);
		}
		
		// Only 0 (parameter result) and 1 (SQL result) are accepted.
		if ( _RetIsSQL != 0 && _RetIsSQL != 1 ) {
			setRetCodeMsg(BasicUtil.ERR_CANCEL, "审计返回值选择为SQL或参数两类，分别为1、0");
		}
		
		if (_SqlParamList == null || _SqlParamList.size() == 0) {
			setRetCodeMsg(BasicUtil.ERR_CANCEL, "必须要有参数才需要审计，请检查ParamMap");
		}
		
		// The 15-character minimum applies only when an SQL result is requested; Submit passes 0
		// and an empty buffer, so this check never fires on that path.
		if ( (_SQL == null || _SQL.length() < 15 ) && _RetIsSQL == 1 ) {
			setRetCodeMsg(BasicUtil.ERR_CANCEL, "SQL无效，请检查_SQL");
		}

	}
	
	/*
	 * 功能: 关联生成资源串
	 * 输入:
	 *   bizResList : 资源关联ResId的List
	 * 输出: 
	 *   lstr : 返回资源ResId串, 用,分隔
	 *          sample: 1,2,333,8888,9000,9001,9090 
	 *          
	 */
	private String transResList2Str(List<UserResModel> bizResList){
		// Joins resids with commas, so ids 1, 2 and 333 give "1,2,333"; an empty list gives "".
		String lstr = "";
		for (int j = 0 ; j < bizResList.size(); j++) {
			if (j == 0) {
				lstr = String.valueOf(bizResList.get(j).getResid());
			} else {
				lstr = lstr  + "," + String.valueOf(bizResList.get(j).getResid());
			}
		}
		return lstr;
	}
	
	/*
	 * 功能: 生成资源分类list信息
	 * 输入:
	 * 输出: 
	 *   typeList : 资源分类list
	 */
	private List<UserResTypeModel> createResTypeList(){
		initRetCodeMsg();
		StringBuffer lsql = new StringBuffer();
        // The constant columns fill each model's isall, isctl, isuse and reidstr fields;
        // buildResTypeList later sets isctl and isuse to "Y" on the matched rows.
        lsql.append("SELECT ntag,ccode,cname,cvkey,cstr01,nnum01,'Y' isall,'N' isctl,'' isuse,'' reidstr ");
        lsql.append(" FROM tags ");
        // In Submit, _ResCls has already passed CheckPara's check against the four class names
        // before it is placed in this string.
        lsql.append(" WHERE ckey = '" + _ResCls + "'");
        List<UserResTypeModel> typeList = new ArrayList<UserResTypeModel>();
		try {
    		typeList = SqlRunner.query(DB_UNIT,UserResTypeModel.class,lsql.toString());
    		// An empty tag list is reported as ERR_IGNORE, not ERR_CANCEL, and the empty list is
    		// still returned.
    		if ( typeList.size() == 0 ) {
    			setRetCodeMsg(BasicUtil.ERR_IGNORE,BasicUtil.TranCharset("授权资源类型未定义或用户无数据 "));
     		}
        } 
        catch(DBException e) {
        	setRetCodeMsg(BasicUtil.ERR_CANCEL, e.getMessage());
 		} 				 
        catch(Exception e) {
 			// A generic failure does not replace an ERR_IGNORE that is already set.
 			if ( getRetCode() != BasicUtil.ERR_IGNORE )
              setRetCodeMsg(BasicUtil.ERR_CANCEL, e.getMessage());
        }
        System.out.println(typeList);
		return typeList;
	}
	
	/*
	 * 功能: 生成资源明细list信息
	 * 输入:
	 *   inRestypStr : 查询资源类型, 多类型时用,隔开。如：10003,10004,10005
	 *   innresbiz : 查询资源Id, 多Id时用,隔开。如：1,3,5,7不设置，直接用null、empty
	 * 输出: 
	 *   List<UserResModel> : restype为nresbiztyp, resid为nresbiz
	 */
	private List<UserResModel> createBizResList(String inRestypStr, String innresbiz){
		initRetCodeMsg();
		List<UserResModel> reslist = new ArrayList<UserResModel>();
		StringBuffer lsql = new StringBuffer();
		// 用户查询数据范围,通过资源分组及用户本身查询
		
		lsql.append("SELECT nresbiztyp restype,nresbiz resid FROM resourcebizrely ");
		// Rows are owned either by a group the user belongs to (owner type NOWNTYP_GROUP) or by the
		// user directly (owner type NOWNTYP_EMPLOYE); both branches are also limited to the same nrid.
		lsql.append(" WHERE ( ( nowntyp = " + KeyUtil.NOWNTYP_GROUP);
		lsql.append("       AND nowner IN ( SELECT ngroup FROM usergroup WHERE nusr = " + String.valueOf(_nusr) + " AND nrid = " + String.valueOf(_nrid) + " ) ) ");
		lsql.append("      OR ( nowntyp = " + KeyUtil.NOWNTYP_EMPLOYE );
		lsql.append("       AND nowner = " + String.valueOf(_nusr) + " ) )" );
		lsql.append("   AND nrid = " + String.valueOf(_nrid) );
		// An empty or null type string adds no type filter, so every type the user owns is
		// returned; the same holds for the resid filter below.
		if ( BasicUtil.IsNull(inRestypStr) == false ) {
			lsql.append(" AND nresbiztyp IN (" + inRestypStr + ")" );
		}
		if ( BasicUtil.IsNull(innresbiz) == false ) {
			lsql.append(" AND nresbiz IN (" + innresbiz + ")" );			
		}

		System.out.println(lsql);

		try {
    		reslist = SqlRunner.query(DB_UNIT,UserResModel.class,lsql.toString());
    		if ( reslist.size() == 0 || reslist == null ) {
    			// No rows is only ERR_IGNORE, which Submit lets through, so each type then maps to
    			// null.
    			setRetCodeMsg(BasicUtil.ERR_IGNORE, BasicUtil.TranCharset("授权资源类型未定义或无数据 "));
    		}
        } 
        catch(DBException e) {
        	setRetCodeMsg(BasicUtil.ERR_CANCEL, e.getMessage());
 		} 				 
        catch(Exception e) {
 			if ( getRetCode() != BasicUtil.ERR_IGNORE )
              setRetCodeMsg(BasicUtil.ERR_CANCEL, e.getMessage());
        }

		return reslist;
	}
    private List<UserResModel> createBizResList(String inRestypStr){
        return createBizResList( inRestypStr,null);
    }
	
	/**
	 * Walks the maps in order and rebuilds each visited one as a new HashMap put back at the same
	 * index. It swaps in inValue for the key matched case-insensitively and stops after the first
	 * map that has it. Example: [{a:1},{B:2}] with key "b" and value 9 becomes [{a:1},{B:9}] and
	 * returns 1; no match returns -1 after copying every map.
	 */
	private Integer SetMapListByKey(List<Map<String, Object>> inList, String inKey, Object inValue){
		Integer idx = 0;
		Integer retIdx = -1;
    	for (Map<String,Object> mapTemp : inList ) {
            Map<String, Object> newMap = new HashMap<String,Object>();
    		
        	for (Map.Entry<String,Object> entryTemp : mapTemp.entrySet() ) {
        		
        		String paraKey = entryTemp.getKey();
        		Object paraVal = entryTemp.getValue();

        		if ( inKey.equalsIgnoreCase(paraKey) ) { 
        			paraVal = inValue; 
        			retIdx = idx;
        			}
           		newMap.put(paraKey, paraVal);
        	}
        	inList.set(idx, newMap);
        	if ( retIdx >= 0 )
        		break;
        	idx++;
    	}
    	return retIdx;
	}

	/**
	 * Returns the index of the first map holding inKey, matched case-sensitively, unlike
	 * SetMapListByKey; it returns -1 when no map holds it.
	 */
	private Integer findMapListByKey(List<Map<String, Object>> inList, String inKey){
		Integer idx = 0;
		Integer retIdx = -1;
    	for (Map<String,Object> mapTemp : inList ) {
        	for (Map.Entry<String,Object> entryTemp : mapTemp.entrySet() ) {
        		String paraKey = entryTemp.getKey();

        		if ( inKey.equals(paraKey) ) { retIdx = idx; }
        	}
        	if ( retIdx >= 0 )
        		break;
        	idx++;
    	}
    	return retIdx;
	}
	
	/*
	 * 功能: 根据Map中的(AL_key)直接对比值 处理参数列表分摊公式
	 * 输入:
	 *   inSqlParamList : 参数列表
	 * 输出: 
	 *   List<Map<String, Object>> : map的key不变, value处理 
	 */
	private List<Map<String, Object>> auditParamByParam(List<Map<String, Object>> inSqlParamList) {
		// Builds new maps with the same keys, so the caller's maps are left unchanged.
		List<Map<String, Object>> sqlParamList = new ArrayList<Map<String, Object>>();
    	for (Map<String,Object> mapParam : inSqlParamList ) {
    		Map<String, Object> mapTmp = new HashMap<String,Object>();
        	for (Map.Entry<String,Object> entry : mapParam.entrySet() ) {
        		
        		String paraKey = entry.getKey();
        		Object paraVal = entry.getValue();
        		// The AL_ prefix is matched case-insensitively, and its value becomes a Y/N flag
        		// telling whether the linked key's value is empty.
        		if ( paraKey.regionMatches(true, 0, "AL_", 0, 3) ) {
        			if ( BasicUtil.IsNull(paraVal) ) { paraVal = "N"; }
        			String tmpKey = paraKey.substring(3);

        			Map<String, Object> mapLink = new HashMap<String,Object>();
        			// Example: [{AL_shop:null, shop:5}] finds "shop" in map 0 with a non-empty
        			// value, so AL_shop becomes "N"; with shop null it would be "Y".
        			Integer idx1 = findMapListByKey(inSqlParamList,tmpKey);
        			// 主key不存在时，按关联key判断
        			if ( idx1 < 0  ) {
        				// When the bare key is absent, ParamUtil supplies a linked key. If that
        				// key is also absent, or its value is empty, the flag is "Y". If ParamUtil
        				// returns the AL_ key itself, the value stays as set above.
        				tmpKey = ParamUtil.parseLinkKeyByAllKey(paraKey, paraVal);
        				
    	        		if ( tmpKey.equalsIgnoreCase( paraKey ) == false ) {
    	        			Integer idx2 = findMapListByKey(inSqlParamList,tmpKey);
    	        			if ( idx2 < 0 ) {
    	        				paraVal = "Y";
    	        			} else {
        	        			mapLink = inSqlParamList.get(idx2);
        	        			if ( BasicUtil.IsNull( mapLink.get(tmpKey))  ) {
        	        				paraVal = "Y";
        	        			} else {
        	        				paraVal = "N";
        	        			}	        					
    	        			}
    	        		}
        			} else {
	        			mapLink = inSqlParamList.get(idx1);
	        			if ( BasicUtil.IsNull( mapLink.get(tmpKey))  ) {
       						paraVal = "Y";
        				} else {
        					paraVal = "N";
        				}
        			}
        		} else {
        			// 无前置AL_的空值处理
    				if ( BasicUtil.IsNull(paraVal) ) {
    					// Only empty values of ordinary keys are replaced, using
    					// ParamUtil.auditNullParam.
    					paraVal = ParamUtil.auditNullParam(paraKey, paraVal);
					}
        		}
	    		mapTmp.put( paraKey, paraVal) ;
        	}
        	sqlParamList.add(mapTmp);
    	}
		return sqlParamList;
	}
	
	/*
	 * 功能: 根据Map中的资源分摊控制区分 处理参数列表分摊公式
	 * 输入:
	 *   _SqlParamList, _resTypeList
	 * 输出: 
	 *   List<Map<String, Object>> : map的key不变, value处理 
	 */
	private List<Map<String, Object>> auditParamByRes() {
		Map<String, Object> inputCriteria = new HashMap<String, Object>();
		// This is the instance's list itself, not a copy, so SetMapListByKey below changes
		// _SqlParamList in place.
		List<Map<String, Object>> sqlParamList = _SqlParamList;
		List<Long> resIdList = new ArrayList<Long>();
		Long resId = null;
		Long resType = 0L;
		String resKey = "";

		// Uses _resTypeStr and _resTypeList, so buildResTypeList must have run first.
		List<UserResModel> userReslist = buildUserResList();
		
		// 如果没有可用资源的处理方式
		if ( getRetCode().equals(BasicUtil.ERR_CANCEL) ) {
			return sqlParamList;
		}
		
		// 通过与cvkey对应的restype的对比将对应的值填写为资源Id。
    	for ( int i = 0 ; i < _resTypeList.size(); i++ ) {
    		resType = _resTypeList.get(i).getNtag();
    		resKey = _resTypeList.get(i).getCvkey();
    		resId = null;
    		resIdList.clear();
    		
    		inputCriteria.clear();
    		inputCriteria.put("restype",resType);
    		// For each type, no matching resource leaves null, one match gives a single Long, and
    		// two or more give a list of ids.
    		UserResModel lfind = (UserResModel) CollectionOper.find(userReslist, inputCriteria);
            if ( lfind != null ){
                List<UserResModel> lselect = (List<UserResModel>) CollectionOper.select(userReslist, inputCriteria);
                if ( lselect == null ) {
                	resId = null;
                } else {
                	if ( lselect.size() == 1) {
                		resId = lselect.get(0).getResid();
                	} else {
                		for ( int j = 0 ; j < lselect.size(); j++) {
                			resIdList.add(lselect.get(j).getResid());
                		}
                	}
            	}
            }
            
            // resIdList is filled only in the several-match branch, so a list is written only when
            // the user has two or more ids of this type.
            if ( resIdList.size() >= 1 && resIdList != null ) {
    			// Writes into the first map holding this cvkey; maps after it keep their values.
    			SetMapListByKey(sqlParamList,resKey,resIdList);            	
            } else {
    			SetMapListByKey(sqlParamList,resKey,resId);
            }
    		
    	}
		return sqlParamList;
	}

	private List<UserResModel> buildUserResList(){
		List<UserResModel> userReslist = new ArrayList<UserResModel>();

		// Only the business class runs a query; the other three classes set ERR_CANCEL and return
		// an empty list.
		if ( "NRESBIZTYP".equals(_ResCls) ){
			userReslist = createBizResList( _resTypeStr );
		} else {
			if ( "NRESAPPTYP".equals(_ResCls) ) {
				setRetCodeMsg(BasicUtil.ERR_CANCEL,  "RESCLS_APP 未开通 ");
			} else {
				if ( "NRESTAGTYP".equals(_ResCls) ) {
					setRetCodeMsg(BasicUtil.ERR_CANCEL,  "RESCLS_TAG 未开通 ");
				} else {
					if ( "NRESETYTYP".equals(_ResCls) ) {
						setRetCodeMsg(BasicUtil.ERR_CANCEL,  "RESCLS_ENTRY 未开通 ");
					}
				}
			}
		}
		return userReslist;
	}
	private void buildResTypeList(){
		// The type list and string are reset at the start, so results from an earlier call
		// do not carry over.
		_resTypeList.clear();
		_resTypeStr = "";
		
		initRetCodeMsg();
		Map<String, Object> inputCriteria = new HashMap<String, Object>();
		List<UserResTypeModel> typeList = this.createResTypeList();

        // With no tag rows, _resTypeList stays empty, so Submit's loop adds no maps.
        if ( typeList.size() < 1 || typeList == null ) { return; }
        
    	for ( Map<String, Object> mapParam : _SqlParamList ) {
        	for ( Map.Entry<String, Object> entry : mapParam.entrySet() ) {
        		String paraKey = entry.getKey();
        		inputCriteria.clear();
        		inputCriteria.put("cvkey",paraKey);
        		// The same model object from typeList is marked and added, so its isCtl and isUse
        		// read "Y" afterwards.
        		UserResTypeModel lfind = (UserResTypeModel) CollectionOper.find(typeList, inputCriteria);
                if ( lfind != null ) {
                	lfind.setIsCtl("Y");
                	lfind.setIsUse("Y");
                	_resTypeList.add(lfind);
                	// Example: matches with ntag 10003 and then 10004 give "10003,10004".
                	if ( BasicUtil.IsNull(_resTypeStr) ) {
                		_resTypeStr = lfind.getNtag().toString();
                	} else {
                		_resTypeStr += "," + lfind.getNtag().toString();
                	}
                }
        	}
    	}
		
	}
	
	// 1.1 输入参数检查
	// 1.2 从tags表中读取资源分类, 按inSqlParam的key匹配cvkey生成resTypeList
	// 1.3 生成用户权限List<UserResModel>
	// 1.4 根据resTypeList循环, 按restype生成cvkey对应的资源Id列表
	
    @SuppressWarnings("unchecked")
	public List<Map<String, Object>> Submit(Long inNrid, Long inNusr, String inResCls, List<Map<String, Object>> inSqlParam) throws ResException {
    	// Submit always asks for the parameter-style result, so no SQL text is needed.
    	Integer inRetIsSQL = 0;
    	StringBuffer inoutSQL = new StringBuffer();
		// CheckPara copies the arguments into this instance's fields that every later step reads;
		// it must run before buildResTypeList
		// and buildUserResList, which take _ResCls, _nrid, _nusr and _SqlParamList from those
		// fields.
		CheckPara(inNrid,inNusr,inResCls, inRetIsSQL, inSqlParam, inoutSQL);
		if ( CheckError() )
			throw new ResException(retvalue());

		buildResTypeList();

		if ( CheckError() )
			throw new ResException(retvalue());

		List<UserResModel> userReslist = buildUserResList();
		
		// An ERR_IGNORE here means the user owns no rows of these types; the loop still runs and
		// maps every type to null.
		if ( CheckError() && getRetCode() != BasicUtil.ERR_IGNORE )
			throw new ResException(retvalue());
		
		List<Map<String, Object>> outResMapList = new ArrayList<Map<String, Object>>();
		Map<String, Object> inputCriteria = new HashMap<String, Object>();
		// Builds one single-entry map per matched type, in _resTypeList order. Example: cvkey
		// "shopid" with ntag 10003 and user rows (10003,1) and (10003,5) gives {shopid:[1,5]}.
		// Even a single id is wrapped in a list, unlike auditParamByRes.
		for ( int i = 0 ; i < _resTypeList.size(); i++ ) {
			Long resType = _resTypeList.get(i).getNtag();
			String resKey = _resTypeList.get(i).getCvkey();
			Map<String, Object> resMap = new HashMap<String, Object>();
			inputCriteria.clear();
			inputCriteria.put("restype",resType);
			List<UserResModel> lselect = (List<UserResModel>) CollectionOper.select(userReslist, inputCriteria);
			if ( lselect == null || lselect.size() == 0 ) {
				resMap.put(resKey, null);
			} else {
				List<Object> resValList = new ArrayList<Object>();
				for ( int j = 0 ; j < lselect.size() ; j++) {
					resValList.add(lselect.get(j).getResid());
				}
				resMap.put(resKey, resValList);
			}
			outResMapList.add(resMap);
		}
    	return outResMapList;
    }

}
