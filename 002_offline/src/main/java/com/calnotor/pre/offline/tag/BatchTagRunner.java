/*
 * Starts a batch tag calculation by parsing the JSON request in begin() and rejecting it unless
 * NRID, NBFMT and CDKEY are present and nonzero.
 */
package com.calnotor.pre.offline.tag;

import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 顾客贴标批量计算功能
 */
public class BatchTagRunner extends AbstractRunner{

	/**
	 * Logger for this class.
	 */
	private final static Logger log = LoggerFactory.getLogger(BatchTagRunner.class);
	
	private Parameters parameters = null;
	
	/**
	 * @param transactionId
	 * @param json
	 */
	public BatchTagRunner(String transactionId, String json) {
		super(transactionId, json);
	}

	@Override
	protected void run() throws OffLineException{
		
	}

	/**
	 * 解析并校验参数
	 * 
	 * @throws OffLineException
	 */
	@Override
	public void begin() throws OffLineException {
		log.debug("\u5f00\u59cb\u987e\u5ba2\u8d34\u6807\u8ba1\u7b97,\u53c2\u6570{}",json);
		try {
			// A JSON parse failure is rethrown as InvlidParameterException, so callers see every
			// bad request as one exception type.
			parameters=new Parameters(json);
		} catch (IOException e) {
			throw new InvlidParameterException();
		}
		checkParams();
	}

	/**
	 * @Description : 参数校验
	 * @throws InvlidParameterException  
	 */
	private void checkParams() throws InvlidParameterException{
		// Missing keys default to 0 and so fail like an explicit 0; only zero is rejected, so
		// negative values pass, e.g. NBFMT -1 is accepted.
		long rid=parameters.getLong("NRID",0);
		if(rid==0){
			throw new InvlidParameterException("Invlid Parameter rid.");
		}
		long nbfmt=parameters.getLong("NBFMT",0);
		if(nbfmt==0){
			throw new InvlidParameterException("Invlid Parameter nbfmt.");
		}
		// CDKEY is read as a number here, so it has to parse as a long that is not 0.
		long cdkey=parameters.getLong("CDKEY",0);
		if(cdkey==0){
			throw new InvlidParameterException("Invlid Parameter cdkey.");
		}
	}

	@Override
	public void end() {
		
	}

}
