/*
 * Counts rows of a customer sales list for Fel formulas, under the function name COUNT. The list
 * and a current row index are fixed at construction. The engine calls call with three arguments: a
 * scope, a column name and an interval. Scope and column are only logged, so the count depends on
 * the interval, the list size and currentRow alone.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Count extends CommonFunction {
	private static Logger log = LoggerFactory.getLogger(Count.class);
	
    private List<CustomerSaleModel> list;
    private int currentRow;
    public String getName() {
        return "COUNT";
    }
  
    public Count(List<CustomerSaleModel> list,int currentRow){
        this.list = list;
        this.currentRow = currentRow;
    }
    
    /**
     * Returns an Integer. With other than three arguments, an unmatched interval or any exception
     * (such as a null list), the result stays 0; exceptions are logged, not thrown.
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
	        	// Used only to route intervals of the form word in (a,b) to a branch that leaves
	        	// the count at 0.
	        	String regex = "\\w+\\s+in\\s+\\(\\w+(\\,\\w+)*\\)";//正则表达式，排除TOPN   
	        	if("GROUP".equals(scope)){
	        		log.info("GROUP");
	        		//TODO 返回分组的汇总结果,可能需要在Map中添加该分组
	        	} else if("ALL".equals(scope)){
	        		log.info(scope.toString());
	        	}else if("NUSER".equals(scope)){
	        		log.info(scope.toString());
	        	}
	        	int countEntire = list.size();
                // Returns early with the full size, so with 10 rows the answer is 10 for any
                // currentRow.
                if("FIRSTROW:LASTROW".equals(interval)){
		                countValue = countEntire ;
		                log.info("总数："+  countValue);
		                return countValue;
	                }
	            
	                // currentRow is treated as 0-based here: with 10 rows and currentRow 3 this
	                // gives 4, and CURRENTROW:LASTROW gives 7.
	                if("FIRSTROW:CURRENTROW".equals(interval)){
		                log.info(interval.toString());
		                countValue = currentRow + 1 ;
	                }else if("CURRENTROW:LASTROW".equals(interval)){
	                	log.info(interval.toString());
	                	countValue = countEntire - currentRow ;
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
