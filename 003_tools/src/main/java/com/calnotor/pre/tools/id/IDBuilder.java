/*
 * Hands out numeric ids from counters kept through RedisTools, which is built once per instance
 * from a default or given config path. The no-argument form uses the fixed key, a key alone goes
 * to makeId, and key plus field adds one to a hash field.
 */
package com.calnotor.pre.tools.id;

import com.calnotor.pre.tools.redis.RedisTools;
import com.calnotor.pre.utils.exceptions.PreException;

public class IDBuilder {

	private final String key="pre.tool.idbuilder.id";
	private final long step=1L;
	private RedisTools instance=null;

	public IDBuilder(){
		try{
			this.initInstance();
		}catch(Exception e){
			// Any setup failure is rethrown as PreException carrying only the cause's message.
			throw new PreException("IDBuilder Exception:"+e.getMessage());
		}
	}

	public IDBuilder(String path){
		try{
			this.initInstance(path);
		}catch(Exception e){
			throw new PreException("IDBuilder Exception:"+e.getMessage());
		}
	}

	private void initInstance(String path){
		if(null==this.instance){
			this.instance=new RedisTools(path);
		}
	}
	private void initInstance(){
		if(null==this.instance){
			this.instance=new RedisTools();
		}
	}

	public long generateId(){
		return generateId(key);
	}
    public long generateId(String key){
    	return this.instance.makeId(key);
    }
    public long generateId(String key,String field){
    	return this.instance.hincrBy(key, field, this.step);
    }

    /**
     * 获得无重复ID 
     * @param key
     * @param field
     * @param len 要获得id的长度   len=8  那么获得的id长度为8位
     * @return
     */
    public long generateId(String key,String field,int len){
    	// Each length gets its own field, e.g. "order" with len 8 becomes "order.8"; 10^7 is
    	// added, so a count of 5 returns 10000005, staying eight digits until the count passes
    	// 89999999.
    	long id = generateId(key,String.format("%s.%d", field,len));
    	return id+getfixedLength(len);
    }
    
    private long getfixedLength(long len){
    	return (long)Math.pow(10, len-1);
    }
	
}
