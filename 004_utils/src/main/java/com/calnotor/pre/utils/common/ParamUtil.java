/*
 * Turns SQL text holding placeholders of the form @@key# into a prepared-statement string plus an
 * ordered list of bind values, and supplies string-to-value conversions used for the parameters.
 * auditSqlParam is the entry point: it repeatedly takes the first placeholder, uses
 * parseReplaceOldByKey to find the "column =" text before it, and asks parseValueByKey for the
 * value, which in turn uses the key lookups over a list of parameter maps. When inResCtl is 1, a
 * second list of control maps from UserRes filters those values. Replacements are applied left to
 * right, so the bind list order matches the "?" order.
 */
package com.calnotor.pre.utils.common;

import com.calnotor.pre.utils.exceptions.ParamException;
import com.calnotor.pre.utils.exceptions.ResException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamUtil {
	
	public static final String PKEY_Prefix="@@";//前缀
	public static final String PKEY_Suffix="#";//后缀
	public static final String PARASPLIT=PKEY_Prefix;//多条记录
	public static final String PARAKEYEM=PKEY_Suffix;//参数标识符结束符
	public static final String MVALSPLIT=",";//多参数值分隔符
	public static final String LINESPLIT="~";	
	//参数数据类型
	public static final String PARATYP_INT="I";
	public static final String PARATYP_LONG="L";
	public static final String PARATYP_BINT="B";
	public static final String PARATYP_NUMB="N";
	public static final String PARATYP_CHAR="C";
	public static final String PARATYP_DATE="D";
	public static final String PARATYP_TIME="T";
		
	//参数默认关键字
	public static final String PKEY_ALL="AL_";
	public static final String PKEY_INT="IN_";
	public static final String PKEY_INTBEGIN="IB_";
	public static final String PKEY_INTEND="IE_";
	public static final String PKEY_LONG="LN_";
	public static final String PKEY_LONGBEGIN="LB_";
	public static final String PKEY_LONGEND="LE_";
	public static final String PKEY_NUM="NN_";
	public static final String PKEY_NUMBEGIN="NB_";
	public static final String PKEY_NUMEND="NE_";
	public static final String PKEY_CHAR="CN_";
	public static final String PKEY_CHARBEGIN="CB_";
	public static final String PKEY_CHAREND="CE_";
	public static final String PKEY_DATE="DN_";
	public static final String PKEY_DATEBEGIN="DB_";
	public static final String PKEY_DATEEND="DE_";
	public static final String PKEY_TIME="TN_";
	public static final String PKEY_TIMEBEGIN="TB_";
	public static final String PKEY_TIMEEND="TE_";
	//特殊值处理
	public static final Integer INT_ALL=0;
	public static final Integer INT_MAX=Integer.MAX_VALUE;
	public static final Integer INT_MIN=Integer.MIN_VALUE;
	public static final Long LONG_ALL=0L;
	public static final Long LONG_MAX=Long.MAX_VALUE;
	public static final Long LONG_MIN=Long.MIN_VALUE;	
	public static final Double NUM_ALL=0D;
	public static final Double NUM_MAX=Double.MAX_VALUE;
	/**
	 * NUM_MIN holds -Double.MAX_VALUE, the lowest double.
	 */
	public static final Double NUM_MIN=-Double.MAX_VALUE;
	public static final String CHAR_ALL="%";
	public static final String CHAR_MAX="zzzzzzzzzzzzzzzzzzzz";
	public static final String CHAR_MIN=" ";
	/**
	 * These defaults call BasicUtil once, when the class is initialised, so "current" here means
	 * load time; TIME_DEF, TIME_MAX and TIME_MIN are each taken by a separate call.
	 */
	public static final Date DATE_DEF=BasicUtil.getYesterday();
	public static final Date DATE_MAX=BasicUtil.getCurrentDate();
	public static final Date DATE_MIN=BasicUtil.getSysOpenDate();
	public static final Timestamp TIME_DEF=BasicUtil.getCurrentTime();
	public static final Timestamp TIME_MAX=BasicUtil.getCurrentTime();
	public static final Timestamp TIME_MIN=BasicUtil.getCurrentTime();
	
	/**
	 * Builds a java.sql.Date for the present moment, exposed under the java.util.Date return type.
	 */
	public static Date getCurrentDate(){
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return new java.sql.Date(date.getTime());
	}
	
	/**
	 * Chooses the pattern from the first separator found after position 0: "-" gives yyyy-MM-dd,
	 * "/" gives yyyy/MM/dd, otherwise yyyyMMdd. A parse failure prints the stack trace and yields
	 * null rather than throwing.
	 */
	public static Date StringToDate(String inStr){
		try{
			String lfmtStr = "";
			if(inStr.indexOf("-")>0){
				lfmtStr = "yyyy-MM-dd";
			}else if(inStr.indexOf("/")>0){
				lfmtStr = "yyyy/MM/dd";
			}else{
				lfmtStr = "yyyyMMdd";
			}
			DateFormat fmt = new SimpleDateFormat(lfmtStr);
			return fmt.parse(inStr);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same separator rule as StringToDate, with HH:mm:ss (or HHmmss for the compact form)
	 * appended; failures also return null.
	 */
	public static Date StringToTime(String inStr){
		try{
			String lfmtStr = "";
			if(inStr.indexOf("-")>0){
				lfmtStr = "yyyy-MM-dd HH:mm:ss";
			}else if(inStr.indexOf("/")>0){
				lfmtStr = "yyyy/MM/dd HH:mm:ss";
			}else{
				lfmtStr = "yyyyMMddHHmmss";
			}
			DateFormat fmt = new SimpleDateFormat(lfmtStr);
			return fmt.parse(inStr);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Length decides the parser: a yyyy-MM-dd string is 10 characters and goes to StringToDate,
	 * while anything longer than 11, such as yyyy-MM-dd HH:mm:ss, goes to StringToTime.
	 */
	public static Date ConverDate(String pstr){
		if(pstr.length()>11){
			return StringToTime(pstr);
		}else{
			return StringToDate(pstr);
		}
	}
	
	/**
	 * Null or blank input yields in_def when in_isnull is true and a ParamException otherwise; any
	 * other text goes through ConverDate, so an unparsable string returns null.
	 */
	public static final Date ConverDateValue(String in_value,Date in_def,boolean in_isnull) throws ParamException{
		Date lValue;
		if ( in_value == null || in_value.trim().length()==0 ) {
			if( !in_isnull ){
				throw new ParamException("DATE值不能为空!");
			}
			lValue=in_def;
		} else {
			lValue=ParamUtil.ConverDate(in_value);
		}
		return lValue;
	}
	
	public static final Date ConverDateValue(String in_value,Date in_def)throws ParamException{
		return ConverDateValue(in_value,in_def,true);
	}
	
	public static final Date ConverDateValue(String in_value)throws ParamException{
		return ConverDateValue(in_value,ParamUtil.getCurrentDate(),true);
	}
	
	/**
	 * Blank handling matches ConverDateValue; a real value has every "." removed, so "a.b.c"
	 * becomes "abc".
	 */
	public static final String ConverCharValue(String in_value,String in_def,boolean in_isnull) throws ParamException{
		String lValue;
		if ( in_value == null || in_value.trim().length()==0 ) {
			if( !in_isnull ){
				throw new ParamException("CHAR值不能为空!");
			}
			lValue=in_def;
		} else {
			//此处进行实参处理
			lValue = in_value.replace(".","");
		}
		return lValue;
	 }
	
	public static final String ConverCharValue(String in_value,String in_def)throws ParamException{
		return ConverCharValue(in_value,in_def,true);
	}
	
	public static String ConverCharValue(String in_value)throws ParamException{
		return ConverCharValue(in_value,CHAR_ALL,true);
	}
	
	/**
	 * Blank input follows the same in_isnull rule; other text goes to Double.valueOf, so
	 * non-numeric text raises NumberFormatException rather than ParamException.
	 */
	public static Double ConverNumValue(String in_value, Double in_def,boolean in_isnull) throws ParamException{
		Double lValue;
		if ( in_value == null || in_value.trim().length()==0 ) {
			if( !in_isnull ){
				throw new ParamException("NUMBER值不能为空!");
			}
			lValue=in_def;
		} else {
			lValue=Double.valueOf(in_value);//此处进行实参处理
		}
		return lValue;
	 }
	
	public static Double ConverNumValue(String in_value, Double in_def)throws ParamException{
		return ConverNumValue(in_value,in_def,true);
	}
	
	public static Double ConverNumValue(String in_value)throws ParamException{
		return ConverNumValue(in_value,0D,true);
	}
		
	//根据数据类型返回未知关键字参数的前缀
	public static final String getNPkeyByDataType(String inDataType){
		String pkey="";
	
		if(inDataType.equalsIgnoreCase("String")){
			pkey = PKEY_CHAR;
		}else if(inDataType.equalsIgnoreCase("Integer")){
			pkey = PKEY_INT;
		}else if(inDataType.equalsIgnoreCase("Double")){ 
			pkey = PKEY_NUM;
		}else if(inDataType.equalsIgnoreCase("Long")){
			pkey = PKEY_LONG;
		}else if(inDataType.equalsIgnoreCase("Date")){
			pkey = PKEY_DATE;
		}else if(inDataType.equalsIgnoreCase("Timestamp")){
			pkey = PKEY_TIME;
		}else{
			pkey = PKEY_CHAR;
		}
		
		
		return pkey;
	}
	
	//当前缀是PKEY_ALL 转化PKEY_ALL为pKey对应数据类型的非区间关键字
	public static final String parseLinkKeyByAllKey(String inKey,Object inValue) {
		String linkKey="";
		if(inKey.substring(0,3).equalsIgnoreCase(PKEY_ALL)){
			String dataType=inValue.getClass().getSimpleName();
			linkKey=inKey.substring(3);
			linkKey=getNPkeyByDataType(dataType)+linkKey;			
		}else{
			linkKey=inKey;
		}
		return linkKey;
	}
	
	//按参数值类型(值为空时按关键字)返回空参数的默认值
	public static final Object auditNullParam(String inKey,Object inValue){
		// The value's class decides the type; when the value is null the NullPointerException path
		// uses the key instead, and only the exact single letters I, S, L, N, D, T are recognised,
		// anything else counting as Long.
		String dataType="";
		try{
		dataType=inValue.getClass().getSimpleName();
		}catch(NullPointerException  e){
			if(inKey.equalsIgnoreCase("I")){
				dataType = "Integer";
			}else if(inKey.equalsIgnoreCase("S")){
				dataType = "String";
			}else if(inKey.equalsIgnoreCase("L")){
				dataType = "Long";
			}else if(inKey.equalsIgnoreCase("N")){
				dataType = "Double";
			}else if(inKey.equalsIgnoreCase("D")){
				dataType = "Date";
			}else if(inKey.equalsIgnoreCase("T")){
				dataType = "Timestamp";
			}else{
				dataType = "Long";
			}
		}
		Object outValue = new Object();
		List<Long> tmpList = new ArrayList<Long>(); 
		if(dataType.equalsIgnoreCase("String")){
			outValue = CHAR_ALL;
		}else if(dataType.equalsIgnoreCase("Integer")){
			outValue = ParamUtil.INT_ALL;
		}else if(dataType.equalsIgnoreCase("Double")){ 
			outValue = ParamUtil.NUM_ALL;
		}else if(dataType.equalsIgnoreCase("Long")){
			outValue = ParamUtil.LONG_ALL;
		}else if(dataType.equalsIgnoreCase("Date")){
			outValue = ParamUtil.LONG_ALL;
		}else if(dataType.equalsIgnoreCase("Timestamp")){
			outValue = ParamUtil.TIME_DEF;
		}else if(dataType.equalsIgnoreCase("ArrayList")){
			outValue = tmpList.add(ParamUtil.LONG_ALL);
		}else{
			outValue=inValue;
		}
		
		return outValue;
	}
	
	/*
	 * paraBaseClasses 基础数据类型
	 */
	public static final String getValueDataType(Object inValue)throws ParamException{
		String outDataType="Long";
		// Null or a type outside paraBaseClasses reports "Long"; otherwise the value's simple
		// class name is returned.
		if(checkValueDataType(inValue)){
			outDataType=inValue.getClass().getSimpleName();
		}
		return outDataType;
	}
	
	public static final boolean checkValueDataType(Object inValue){
		boolean valueDataTypeIsOk=false;
		String dataType="";
		try{
		dataType=inValue.getClass().getSimpleName();
		}catch(NullPointerException  e){
			return  valueDataTypeIsOk;
		}
		
		// Comparison is by simple name only, so java.sql.Date and java.util.Date both pass as
		// "Date".
		for(String dt:paraBaseClasses){
			if(dt.equalsIgnoreCase(dataType)){
				valueDataTypeIsOk=true;
				break;
			}
		}
		return valueDataTypeIsOk;
	}	
	
	/**
	 * Picks the type the same way as auditNullParam and returns null for the scalar types and an
	 * empty list for ArrayList; a value of any other class is returned unchanged.
	 */
	public static final Object setValueNull(String inKey,Object inValue){
		String dataType="";
		try{
		dataType=inValue.getClass().getSimpleName();
		}catch(NullPointerException  e){
			if(inKey.equalsIgnoreCase("I")){
				dataType = "Integer";
			}else if(inKey.equalsIgnoreCase("S")){
				dataType = "String";
			}else if(inKey.equalsIgnoreCase("L")){
				dataType = "Long";
			}else if(inKey.equalsIgnoreCase("N")){
				dataType = "Double";
			}else if(inKey.equalsIgnoreCase("D")){
				dataType = "Date";
			}else if(inKey.equalsIgnoreCase("T")){
				dataType = "Timestamp";
			}else{
				dataType = "Long";
			}
		}
		if(dataType.equalsIgnoreCase("String")){
			String strNull = null;
			return strNull;
		}else if(dataType.equalsIgnoreCase("Integer")){
			Integer intNull = null;
			return intNull ;
		}else if(dataType.equalsIgnoreCase("Double")){ 
			Double numNull = null;
			return numNull;
		}else if(dataType.equalsIgnoreCase("Long")){
			Long longNull = null;
			return longNull;
		}else if(dataType.equalsIgnoreCase("Date")){
			java.sql.Date dateNull=null;
			return dateNull;
		}else if(dataType.equalsIgnoreCase("Timestamp")){
			Timestamp timeNull=null;
			return timeNull;
		}else if(dataType.equalsIgnoreCase("ArrayList")){
			List<Object> listNull = new ArrayList<Object>(); 
			return listNull;
		}
		else{
			return inValue;
		}		
	}
	
	/*
	 * 定位参数关键字并匹配参数值 
	 * 用法：getMapListValueByKey()
	 * 返回 参数关键字匹配成功 参数值 匹配不成功 新建的空Object
	 * param
	 * inParamMapList 参数
	 * inkey 关键字
	 */
	public static final Object getMapListValueByKey(List<Map<String,Object>> inParamMapList,String inkey){
		// The fresh Object is a marker that lets callers tell "key absent" apart from "key present
		// with a null value", which returns null.
		Object objVal= new Object();
		if(inParamMapList==null || inParamMapList.size()==0){return objVal;}
		// Maps are scanned in list order and keys compared case-insensitively, so the first
		// matching entry wins even when a later map repeats the key.
		for(Map<String,Object> mapParam : inParamMapList){
			for(Map.Entry<String, Object> entry : mapParam.entrySet()){                   					
				String paraKey = entry.getKey();
				if(paraKey.equalsIgnoreCase(inkey)){
					return entry.getValue();
				}
			}
		}
		return objVal;
	}
	
	/*
	 * 根据参数关键字返回序列号
	 * 用法：findMapListIndexByKey(param,key)
	 * 返回 首个含inkey关键字(不分大小写)的参数Map的序列号；不存在返回-1
	 * param
	 * inMapList 参数
	 * inkey 关键字
	 */
	public static final Integer findMapListIndexByKey(List<Map<String,Object>> inMapList,String inkey) {
		Integer idx=-1;
		if(inMapList==null || inMapList.size()==0){return idx;}
		// idx is advanced before each map is inspected, so it equals that map's position: for
		// [{a:1},{B:2}] and key "b" the result is 1.
		for(Map<String,Object> mapParam : inMapList){
			idx++;
			//检查每个关键字
			for(Map.Entry<String, Object> entry : mapParam.entrySet()){
				String paraKey = entry.getKey();
				if(paraKey.equalsIgnoreCase(inkey)){
					return idx;
				}
			}
		}
		return -1;
	}
	
	/*
	 * 参数关键字及值查找相同key和value的序列号
	 * 用法：findMapListIndexByKeyValue(param,key,Value)
	 * 返回 
	 *         存在key返回序列号  不存在返回-1
	 * param  inMapList 参数
	 *        inkey 关键字
	 * 		  inValue 参数值
	 */
	public static final Integer findMapListIndexByKeyValue(List<Map<String,Object>> inMapList,String inkey,Object inValue){
		Integer idx=-1;
		if(inMapList==null || inMapList.size()==0){return idx;}
		for(Map<String,Object> mapParam : inMapList){
			idx++;
			//根据Key查找Value			
			for(Map.Entry<String, Object> entry : mapParam.entrySet()){
				String paraKey = String.valueOf(entry.getKey());
				Object paraVal = entry.getValue();					
				if(paraKey.equalsIgnoreCase(inkey)){							
					// A collection value is treated as a set of allowed values and matched element
					// by element; for a scalar, equals is called on the stored value, so types
					// must agree, e.g. Long 5 does not match Integer 5.
					if(paraVal instanceof Collection<?>){
						for(Object obj : (List)paraVal){
							if(obj.equals(inValue)){
								return idx;
							}
						}
					}else{
						if(paraVal.equals(inValue)){
							return idx;
						}
					}					
				}
			}
		}
		return -1;
	}
	
	/*
	 * 按关键字替换相应的参数值
	 * 用法：setParaValueByKey(param,key,value)
	 * 返回 关键字序列号 不匹配返回-1
	 * param input in out
	 *       inKey key
	 * 
	 */
	private static final Integer setParaValueByKey(List<Map<String,Object>> inoutList,String inKey,Object inValue) {
		Integer idx=0;
		Integer retIdx=-1;
		// Every map visited up to the match is replaced by a HashMap copy, so their entry order
		// may change; the loop stops after the map holding the key, leaving later maps untouched.
		for(Map<String,Object> mapTemp : inoutList){
			Map<String,Object> newMap = new HashMap<String,Object>();
			for(Map.Entry<String, Object> entryTemp : mapTemp.entrySet()){
				String paraKey = entryTemp.getKey();
				Object paraVal = entryTemp.getValue();
				if(inKey.equalsIgnoreCase(paraKey)){
					paraVal=inValue;
					retIdx=idx;
				}
				newMap.put(paraKey, paraVal);
			}
			inoutList.set(idx, newMap);
			if(retIdx>=0){
				break;
			}
			idx++;
		}
		
		return retIdx;
	}
	
	
	/*
	 * 返回参数或参数集值
	 * 用法:parseStringByValue(parameter)
	 * 返回：参数或转为字符串的参数集合
	 * param:inValue	参数或参数集
	 */
	public static final String parseStringByValue(Object inValue){
		String dataType="";
		String strValue="";
		try{
			// Null reaches the else branch through the "Long" fallback and prints as "null".
			dataType=inValue.getClass().getSimpleName();
		}catch(NullPointerException  e){
			dataType="Long";
		}
		if(dataType.equalsIgnoreCase("String")){
			strValue="'"+String.valueOf(inValue)+"'";
		}else if(dataType.equalsIgnoreCase("ArrayList")){
			// A list prints as "[1, 2]" and loses its brackets, giving "1, 2" for direct use
			// inside an IN clause.
			strValue=String.valueOf(inValue);
			strValue=strValue.replace("[","");
			strValue=strValue.replace("]","");
		}else{
			strValue=String.valueOf(inValue);
		}
		
		return strValue;
	}
	
	
	/*
	 * 根据关键字匹配控制参数并返回控制后的参数值
	 * 用法：parseValueByKey()
	 * 返回：参数可以是参数集 或单个参数
	 * 参数：inParamMapList 参数
	 *      inResMapList 控制参数
	 *      inKey 在此进行参数控制的参数关键字
	 */
	public static final Object parseValueByKey(Integer inResCtl,String inKey,List<Map<String,Object>> inParamMapList,List<Map<String,Object>> inResMapList)throws ParamException{
		//参数不存在是否抛出异常将设置值为null
		Object outValue=getMapListValueByKey(inParamMapList, inKey);
		// A key missing from the parameter maps is replaced by a typed null, so the new Object
		// marker never reaches the SQL.
		if (findMapListIndexByKey(inParamMapList, inKey)<0){
			outValue=setValueNull(inKey, outValue);
		}
		
		//控制参数不存在是否控制
		boolean isAllCtl=false;
		// Filtering is skipped when inResCtl is not 1 or when no control map holds the key; only a
		// key present in both lists is restricted.
		if(inResCtl==1){
			if(findMapListIndexByKey(inResMapList, inKey)<0){
				isAllCtl=true;
			}else{
				isAllCtl=false;
			}
		}else{
			isAllCtl=true;
		}
		
		if(!isAllCtl){
			// With no caller value, the control value itself (possibly a list) becomes the value.
			if(outValue==null){
				if(findMapListIndexByKey(inResMapList, inKey)>=0){
					outValue = getMapListValueByKey(inResMapList, inKey);
				}
			}else{
				//如果是区间 输出列表中的数据在 控制集中
				if(outValue.getClass().getSimpleName().equalsIgnoreCase("ArrayList")){
					// A list keeps only the elements also found in the control entry: [1,2,3]
					// against control [2,3,4] yields [2,3], possibly an empty list.
					List<Object> tmpList=new ArrayList<Object>();
					for(Object obj : (List)outValue){
						if(findMapListIndexByKeyValue(inResMapList, inKey, obj)>=0){
							tmpList.add(obj);
						}
					}
					
					return tmpList; 
				}else{
					// A single value outside the control set is replaced by a typed null, which
					// auditSqlParam later turns into "1=2" for an equality.
					if(findMapListIndexByKeyValue(inResMapList, inKey, outValue)<0){
						outValue=setValueNull(inKey, outValue);
					}
				}
			}
		}		
		return outValue;
	}

	/*
	 * 语句参数标识符前部判断，以空格、”=“分隔
	 * 
	 * @param inStr 主方法传入的str
	 * @param inKey 参数标识符
	 * @return
	 * 如有完整语句参数标识符(. 如 n.nsnd) 返回 语句标识符(nsnd) + 参数标识符(nsndid)
	 */
	public static final String parseReplaceOldByKey(String inStr,String inKey){		
		String lStr = inStr;
		String tmpStr = "";
		boolean chk1=false;
		boolean chk2=false;
		// Walks backwards over the text before the placeholder: spaces and "=" are skipped until
		// "=" is seen, then non-space characters are collected until the next space. For "where
		// n.nsnd = @@nsnd#" this returns "n.nsnd = @@nsnd#"; for "a > @@x#" the ">" stops the walk
		// and only the placeholder is returned.
		lStr = lStr.substring(0,lStr.indexOf(inKey));
		Integer i = lStr.length();
		while(true){
			tmpStr = lStr.substring(i-1,i);
			if(!(chk1||tmpStr.equals(" ")||tmpStr.equals("=")) || chk2 && tmpStr.equals(" ")){
				break;
			}
			chk2 = chk1&&!tmpStr.equals(" ")?true:chk2;
			chk1 = tmpStr.equals("=")?true:chk1;
			i--;
			if(i<=0) break;
		}
		// Both flags must be set, meaning an "=" and a word before it were found; otherwise only
		// the placeholder itself is replaced.
		if(chk1&&chk2){
			tmpStr = lStr.substring(i);
		}else{
			tmpStr = "";
		}
		
		if(tmpStr!=null && !tmpStr.isEmpty()){
			lStr = tmpStr+inKey;
		}else{
			lStr = inKey;
		}

		return lStr;
	}
	
	//参数值基础数据类型
	private static final List<String> paraBaseClasses=new ArrayList<String>(){
		//Collection接口-->List集合接口-->ArrayList集合类(可变长度的集合)
		private static final long serialVersionUID = 1L;
		{
			this.add("Long");
			this.add("Integer");
			this.add("Double");
			this.add("String");
			this.add("Date");
			this.add("Timestamp");
			this.add("ArrayList");
		}
		
	};
		
	/*
	 * 参数控制
	 * 用法：List<Object> auditSqlParam()
	 * 返回：控制后的参数(pstm序列)
	 * param inoutSQL sql语句
	 *       inParamMapList 参数
	 *       inResCtl 控制参数标识
	 */
	public static final List<Object> auditSqlParam(StringBuffer inoutSQL,List<Map<String,Object>> inParamMapList,Integer inResCtl) throws ParamException{
		try{
		//入参验证
		if(inoutSQL==null || inoutSQL.toString().trim().length()==0){
			throw new ParamException("传入inoutSQL不能为空");
		}
		if(inResCtl!=1&&inResCtl!=0){
			throw new ParamException("传入inResCtl不能为空");
		}else if(inResCtl==1 && (inParamMapList==null || inParamMapList.size()==0)){
				throw new ParamException("传入inResCtl=1 inParamMapList不能为空");
			}
		//传入inResCtl=1时 判断nusr是否存在
		if(inResCtl==1&&findMapListIndexByKey(inParamMapList, "nusr")<0){
			throw new ParamException("传入inResCtl=1 nusr不能为空");
		}		
		
		String outSQL=inoutSQL.toString();
		List<Map<String,Object>> resMapList = new ArrayList<Map<String,Object>>();//控制参数
		if (inResCtl==1){
			Long nrid=Long.valueOf(String.valueOf(getMapListValueByKey(inParamMapList, "NRID")));
			Long nusr=Long.valueOf(String.valueOf(getMapListValueByKey(inParamMapList, "NUSR")));			
			UserRes res = new UserRes();  
			// The control maps come from UserRes for these ids and the business resource class;
			// with inResCtl 0 the list stays empty.
			resMapList=res.Submit(nrid, nusr, KeyUtil.RESCLS_BIZ, inParamMapList);
		}
		System.out.println(resMapList);
		
	    String paraKey="";				//参数关键字
	    Object paraVal=null;			//参数关键字达的值
	    String replaceOld="";			//原参数关键字替换部分
	    String replaceNew="";			//目标参数
	    List<Object> outParam=new ArrayList<Object>();
		    
		// Each pass consumes the first remaining "@@", so the loop ends once no prefix is left and
		// outParam grows in the same left-to-right order as the "?" marks.
		while (true) {
			if(outSQL.indexOf(PARASPLIT)<0){break;}
			Integer posSta = outSQL.indexOf(PKEY_Prefix);//参数位置
			Integer posEnd = outSQL.indexOf(PARAKEYEM,posSta);//结束位置 
			String paraKeyAll=outSQL.substring(posSta, posEnd+PARAKEYEM.length());//参数关键字整体
			paraKey=paraKeyAll.replace(PKEY_Prefix, "").replace(PKEY_Suffix,"");   //参数关键字
		    replaceOld=parseReplaceOldByKey(outSQL,paraKeyAll);    //原参数关键字替换部分
		    paraVal=parseValueByKey(inResCtl, paraKey, inParamMapList, resMapList);     //目标值
		    String dataType=getValueDataType(paraVal);    //参数类型
			// An "=" in the replaced fragment marks an equality such as "col = @@k#", which may
			// become "?", an IN list, or a constant condition.
			if(replaceOld.indexOf("=")>0){      //等值比较
				if (BasicUtil.IsNull(paraVal)){			    //参数值不存在特殊处理
					Object objTmp=getMapListValueByKey(inParamMapList, paraKey);
					// A key supplied with a null value drops the condition as "1=1"; otherwise an
					// empty value gives "1=2", except for NRID, whose looked-up object is still
					// bound.
					if(objTmp==null){
						replaceNew="1=1";
					}else{
						if(paraKey.equalsIgnoreCase("NRID")){
							outParam.add(objTmp);
							replaceNew=replaceOld.replace(paraKeyAll, "?");
						}else{
							replaceNew="1=2";
						}
					}						
				}else if(dataType.equalsIgnoreCase("ArrayList")){   //参数值是多参值
					replaceNew="";
					Integer i=-1;
					for(Object obj : (List)paraVal){
						i++;
						outParam.add(obj);
						if(i==0){
							replaceNew="?";							
						}else{
							replaceNew+=","+"?";
						}
					}
					if(BasicUtil.IsNull(replaceNew)){
						replaceNew= "1=2";
					}else{
						replaceNew ="("+replaceNew+")";
						// Every "=" becomes " IN ", so "n.nsnd = @@nsnd#" with [3,5] becomes
						// "n.nsnd  IN  (?,?)" and binds 3 then 5; an empty list yields "1=2".
						replaceNew = replaceOld.replace("=", " IN ").replace(paraKeyAll,replaceNew);
					}
				}else{    //参数值不是多参值
					outParam.add(paraVal);
					replaceNew=replaceOld.replace(paraKeyAll, "?");
				}
			}else{                              //非等值比较
				if (BasicUtil.IsNull(paraVal)){			    //参数值不存在特殊处理
					// Outside equalities an empty value still needs a bind value, so
					// auditNullParam supplies a typed default such as 0L for the "?".
					paraVal=auditNullParam(paraKey, paraVal);
					outParam.add(paraVal);
					replaceNew="?";
				}else if(dataType.equalsIgnoreCase("ArrayList")){   //参数值是集参
					replaceNew="";
					Integer i=-1;
					// A list here becomes bare "?,?" without brackets, so the surrounding SQL must
					// supply them.
					for(Object obj : (List)paraVal){
						i++;
						outParam.add(obj);
						if(i==0){
							replaceNew="?";							
						}else{
							replaceNew+=","+"?";
						}
					}
				}else{     //非空参数值不是集参
					outParam.add(paraVal);
					replaceNew="?";
				}
			}
			
			//按原文替换，不作为正则表达式
			outSQL=outSQL.replaceFirst(Pattern.quote(replaceOld), Matcher.quoteReplacement(replaceNew));		
		}
		// The caller's buffer is overwritten with the final SQL, and the bind list is returned in
		// matching order.
		inoutSQL.replace(0, inoutSQL.length(), outSQL);
		return outParam;
		}catch(ResException re){
			// Failures from the control lookup and from validation both leave as ParamException.
			throw new ParamException(re);
		}catch(ParamException pe){
			throw new ParamException(pe);
		}
	}
}
