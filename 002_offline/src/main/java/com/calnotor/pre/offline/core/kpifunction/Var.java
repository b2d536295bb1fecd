/*
 * Implements the VAR formula function: it looks up a value through VarValues and converts a
 * non-empty result with DateUtils.getMillis using the yyyyMMdd pattern.
 */
package com.calnotor.pre.offline.core.kpifunction;

import com.calnotor.pre.utils.string.StringUtil;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.date.DateUtils;
import com.greenpineyu.fel.function.CommonFunction;

/**
 * 参数获取函数
 * 
 */
public class Var extends CommonFunction {

	private static final Logger log = LoggerFactory.getLogger(Var.class);

	private static final String tag = Var.class.getSimpleName();
	
	private long nrid = 0;
	
	private long nbfmt = 0;
	

    public Var() {}
    
    public Var(long nrid,long nbfmt) {
    	this.nrid = nrid;
    	this.nbfmt = nbfmt;
    }
	
	interface ValueKey {
		static final String TODAY = "TODAY";
	}

    @Override
    public String getName() {
        return "VAR";
    }

    @Override
    public Object call(Object[] args) {
    	String key = String.valueOf(args[0]);
		Object result = null;
		try {
			// A positive nrid selects the getLastStatDate lookup for nrid and nbfmt; the default 0
			// uses the key registry.
			if (nrid > 0) {
				result = VarValues.getValue(nrid,nbfmt,key);
			} else {
				result = VarValues.getValue(key);
			}
			// A null or empty result is returned unconverted.
			if (null != result && StringUtil.areNotEmpty(String.valueOf(result))) {
				result = DateUtils.getMillis(String.valueOf(result), "yyyyMMdd");
			}
			return result;
		} catch (OffLineException e) {
			// call declares no checked exceptions, so the OffLineException becomes a
			// RuntimeException that keeps only the message.
			throw new RuntimeException(e.getMessage());
		}
    }
}
