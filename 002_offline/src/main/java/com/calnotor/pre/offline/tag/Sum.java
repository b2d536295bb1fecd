/*
 * Sums a named numeric property over part of a customer sales list for Fel formulas, under the
 * function name SUM. The list and current row are fixed at construction. call takes a scope, a
 * property name and an interval, reads the property from each row with PropertyUtils and adds the
 * values as doubles. Scope is only logged, and the interval picks which rows are summed.
 */
package com.calnotor.pre.offline.tag;

import com.atomikos.beans.PropertyUtils;
import com.calnotor.pre.offline.tag.model.CustomerSaleModel;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.List;

import org.apache.log4j.Logger;

public class Sum extends CommonFunction{
	private static Logger log = Logger.getLogger(Sum.class);
	
    private List<CustomerSaleModel> list;
    private int currentRow;
    /**
     * The whole-list sum of the last FIRSTROW:LASTROW call, summed again on every call.
     */
    private Double sumEntire = null;

    public String getName() {
        return "SUM";
    }
  
    public Sum(List<CustomerSaleModel> list,int currentRow){
        this.list = list;
        this.currentRow = currentRow;
    }
    
    /**
     * Returns a Double. With other than three arguments, an unmatched interval or a caught
     * exception, it returns whatever was summed so far, or 0 if nothing.
     */
    public Object call(Object[] arguments) {
    	double sumValue = 0;
    	try{
    	 //FIRSTROW:LASTROW
	        if(arguments != null && arguments.length == 3){
	        	Object scope = arguments[0] ; 
	        	String value = String.valueOf(arguments[1]) ; //需要计算的列
	        	log.info("计算的列：" + value);
	        	Object interval = arguments[2] ; 
	        	// Routes intervals like word in (a,b) to a branch that adds nothing.
	        	String regex = "\\w+\\s+in\\s+\\(\\w+(\\,\\w+)*\\)";//正则表达式，排除TOPN   
	            
	        	if("GROUP".equals(scope)){
	        		log.info("GROUP");
	        	} else if("ALL".equals(scope)){
	        	}else if("NUSR".equals(scope)){
	        		log.info(scope);
	        	}
	        	int countEntire = list.size();
                // Sums the bound list's named column on every call.
                if("FIRSTROW:LASTROW".equals(interval)){
	                	
	                		 for (int i = 0; i < countEntire; i++) {                         
	                             CustomerSaleModel modelData = list.get(i);
	                             // A null property value fails at unboxing and the exception lands
	                             // in the catch, so the partial sum is returned and sumEntire
	                             // stays unchanged.
	                             Double nvalue = (Double) PropertyUtils.getProperty(modelData, value);
	                             sumValue = sumValue + nvalue;
	                         }
	                		 sumEntire = sumValue;	                		 
	                	
		                log.info("总数："+  sumEntire);
		                return sumEntire;
	                }
	                

	                if("FIRSTROW:CURRENTROW".equals(interval)){
		                log.info(interval);

		                // Sums indices 0 to currentRow-1: with 5 rows and currentRow 2, rows 0 and
		                // 1.
		                for (int i = 0; i < currentRow; i++) {
	                        
	                        CustomerSaleModel modelData = list.get(i);
	                        double nvalue = (Double) PropertyUtils.getProperty(modelData, value);
	                        sumValue = sumValue + nvalue;
	                    }
	                }else if("CURRENTROW:LASTROW".equals(interval)){
	                	log.info(interval);
	                	
	                	// Starts at index currentRow: with 5 rows and currentRow 2, rows 2, 3 and
	                	// 4 are summed.
	                	for (int i = currentRow; i < countEntire; i++) {
	                        
	                        CustomerSaleModel modelData = list.get(i);
	                        double nvalue = (Double) PropertyUtils.getProperty(modelData, value);
	                        sumValue = sumValue + nvalue;
	                    }
	                }else if(String.valueOf(interval).matches(regex)){//TODO 这里需要添加类似CURRENTTMIXOD(5):CURRENTTMIXOD(3);的区间计算
	                
	                }else{
		                log.info("计算区间信息不正确");
	                }	        
        	}
        	
    	}catch(Exception e){
    		e.printStackTrace();
    		log.error("计算sum异常："+e);
    	}

        return sumValue;
    }
}
