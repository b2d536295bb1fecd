/*
 * Counts rows for Fel formulas under the function name COUNT, like Count but reading currentRow as
 * 1-based. The engine calls call with a scope, a column name and an interval. Scope and column are
 * only logged; the count comes from the interval, the list size and currentRow.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CountBak extends CommonFunction {
	private static Logger log = LoggerFactory.getLogger(CountBak.class);
	
    private List<CustomerSaleModel> list;
    private int currentRow;
    public String getName() {
        return "COUNT";
    }
  
    public CountBak(List<CustomerSaleModel> list,int currentRow){
        this.list = list;
        this.currentRow = currentRow;
    }
    
    /**
     * Returns an Integer, or 0 when the argument count is not three, the interval matches no
     * branch, or an exception is caught and logged.
     */
    public Object call(Object[] arguments) {
    	int countValue = 0;
    	try{
    	 //FIRSTROW:LASTROW
	        if(arguments != null && arguments.length == 3){
	        	Object scope = arguments[0] ; 
	        	String value = String.valueOf(arguments[1]) ; //需要计算的列
	        	log.info("计算的列：" + value);
	        	Object interval = arguments[2] ; 
	        	String regex = "\\w+\\s+in\\s+\\(\\w+(\\,\\w+)*\\)";//正则表达式，排除TOPN   
	        	if("GROUP".equals(scope)){
	        		log.info("GROUP");
	        	} else if("ALL".equals(scope)){
	        		log.info(scope.toString());
	        	}else if("NUSER".equals(scope)){
	        		log.info(scope.toString());
	        	}
    		
	        	int countEntire = list.size();
                // Returns the list size at once, ignoring currentRow.
                if("FIRSTROW:LASTROW".equals(interval)){
		                countValue = countEntire ;
		                log.info("总数："+  countValue);
		                return countValue;
	                }
	            
	                // currentRow is 1-based, as in CURRENTROW:LASTROW: with currentRow 3 this returns 3.
	                if("FIRSTROW:CURRENTROW".equals(interval)){
		                log.info(interval.toString());
		                countValue = currentRow ;
	                }else if("CURRENTROW:LASTROW".equals(interval)){
	                	log.info(interval.toString());
	                	// With 10 rows and currentRow 3 this gives 8, the rows from the third to
	                	// the tenth inclusive.
	                	countValue = countEntire - currentRow + 1 ;
	                }else if(String.valueOf(interval).matches(regex)){//TODO 这里需要添加类似CURRENTTMIXOD(5):CURRENTTMIXOD(3);的区间计算
	                
	                }else{
		                log.info("计算区间信息不正确");
	                }	        
        	}
        	
    	}catch(Exception e){
    		log.error("计算count异常："+e);
    	}

        return countValue;
    }
}
