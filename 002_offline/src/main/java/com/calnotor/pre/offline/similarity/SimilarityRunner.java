/*
 * Parses the job JSON and requires a positive NRID; run has an empty body, so the only work is the
 * parsing and check done in begin.
 */
package com.calnotor.pre.offline.similarity;

import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimilarityRunner  extends AbstractRunner
{
	private static final Logger log = LoggerFactory.getLogger(SimilarityRunner.class);
	
	/**
	 * The parameters this runner's begin() parsed.
	 */
	private Parameters parameters = null;
	
	
	public SimilarityRunner(){}
	
	public SimilarityRunner(final String json, final String transactionId) 
	{
		super(json,transactionId);
	}
	
	@Override
	protected void run() throws OffLineException {
		
	}

	@Override
	public void begin() throws OffLineException 
	{
		log.debug("开始兴趣度计算...");
		try {
			// Because this class declares its own parameters field, checkParams reads what is
			// parsed here.
			parameters = new Parameters(json);
		} catch (IOException e) {
			throw new InvlidParameterException();
		}
		
		//检查公有参数
		checkParams();
	}
	
	private void checkParams() throws InvlidParameterException {
		// A missing NRID reads as 0, so it fails in the same way as zero or a negative value such
		// as -1.
		long rid = parameters.getLong("NRID",0L);
		if(rid<=0)
		{
			throw new InvlidParameterException("Invlid Parameter nrid.");
		}
	}

	@Override
	public void end() {
	}

}
