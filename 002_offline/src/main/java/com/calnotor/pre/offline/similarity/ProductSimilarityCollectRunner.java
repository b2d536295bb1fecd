/*
 * Second-stage aggregation of product similarity for one nrid, region and category. run loads the
 * SMFrp rows for those keys. Rows sharing the same product pair are collapsed to the one with the
 * highest nsimideg. For each first product, it then keeps at most the configured number of pairs
 * with the highest similarity. The survivors are converted to RPSimi rows and saved one by one,
 * and a CRM log entry records the run. begin must parse the JSON before run reads NRID, REGION and
 * CATEGORY.
 */
package com.calnotor.pre.offline.similarity;

import ch.lambdaj.Lambda;

import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.core.kpifunction.Sort;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.similarity.model.RPSimi;
import com.calnotor.pre.offline.similarity.model.SMFrp;
import com.calnotor.pre.offline.similarity.repository.RPSimiDataModel;
import com.calnotor.pre.offline.similarity.repository.SMFrpDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.collection.Groups;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 商品相似度二次汇总
 * 
 * 
 */
public class ProductSimilarityCollectRunner extends AbstractRunner implements ParameterKey {

    private static final Logger log = LoggerFactory.getLogger(ProductSimilarityCollectRunner.class);

    private static final String TAG = "Offline-Simiarity.Product2";
    
    public ProductSimilarityCollectRunner() {
        
    }

    public ProductSimilarityCollectRunner(String json, String transactionId) {
        super(json, transactionId);
    }

    public String submit(String json, String transactionId) {
        String result = "";
        try {
            ProductSimilarityCollectRunner task = new ProductSimilarityCollectRunner(json, transactionId);
            result = task.start();
        } catch (Exception e) {
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }
        return result;
    }

    @Override
    protected void run() throws OffLineException {
    	long startTime = System.currentTimeMillis();
        Object[] params = new Object[] {
        		this.parameters.getLong("NRID"),
        		this.parameters.getLong("REGION"),
        		this.parameters.getLong("CATEGORY")
        };
        
        //查询相似度
        SMFrpDataModel frpDataModel = new SMFrpDataModel();
        List<SMFrp> sms = frpDataModel.querySMFrpByNpcat(params);
        // This is never reassigned, so the CRM log always receives 0 for nbfmt.
        long nbfmt = 0;
        
        //删除相同键值
        List<List<SMFrp>> groups = Groups.group(sms, "nrpida","nrpidb");
        
        // The list is rebuilt to hold exactly one row per (nrpida, nrpidb) pair.
        sms = Lists.newArrayList();
        for(List<SMFrp> group : groups) {
        	// Lambda.sort orders ascending by nsimideg, so the last element is the highest. With
        	// degrees 0.2, 0.7 and 0.5, the 0.7 row is kept.
        	List<SMFrp> sorted = Lambda.sort(group, Lambda.on(SMFrp.class).getNsimideg());
        	sms.add(sorted.get(sorted.size()-1));
        }
        
        List<SMFrp> resSms = Lists.newArrayList();
        List<List<SMFrp>> seGroups = Groups.group(sms, "nrpida");
        int recommendNum = ConfigurationHandler.getInteger("recommend.number.product");
        for(List<SMFrp> list : seGroups){
        	// Groups no larger than the limit are kept whole and need no sort. With a limit of 5,
        	// a group of 3 keeps all 3. A group of 8 is sorted by nsimideg descending and cut to
        	// its first 5.
        	if(recommendNum>=list.size()){
        		resSms.addAll(list);
        		continue;
        	}

        	Sort.by(list, "nsimideg:desc");
        	resSms.addAll(list.subList(0, recommendNum));
        }
        
        RPSimiDataModel rpDataModel = new RPSimiDataModel(); 
        for(int i = 0; i < resSms.size(); i++){
        	SMFrp frp = resSms.get(i);
        	RPSimi rp = transformSMFrp(frp);
        	rpDataModel.save(rp);
        }
        
        long endTime = System.currentTimeMillis();
       
        int formatDate = ConvertHelper.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	    // REGION and CATEGORY are passed as strings. No try block surrounds the saves above, so an
	    // exception there means this log entry is not written.
	    recordCrmLog(this.parameters.getLong("NRID"), nbfmt, "RPSIMI", 
	    		this.parameters.getLong("REGION")+"", this.parameters.getLong("CATEGORY")+"", "0", "0", "0", formatDate, startTime, endTime);
    }

    /**
     * Copies the key fields and the similarity, and fixes nneighbor at 1 and nmodtyp at 81310, the
     * same values the customer runner sets.
     */
    public RPSimi transformSMFrp(SMFrp frp){
    	RPSimi rp = new RPSimi();
    	rp.setNrid(frp.getNrid());
    	rp.setNregion(frp.getNregion());
    	rp.setNrpida(frp.getNrpida());
    	rp.setNrpidb(frp.getNrpidb());
    	rp.setNsimideg(frp.getNsimideg());
    	rp.setNneighbor(1);
    	rp.setNmodtyp(81310L);
    	return rp;
    }
    
    @Override
    public void begin() throws OffLineException {
        log.info(TAG, "开始进行商品相似度二次汇总 ==> [json:{}, transactionId:{}]", json, transactionId);
        // Only JSON parsing is checked here; no parameter value is validated.
        try {
            this.parameters = new Parameters(json);
        } catch (IOException e) {
        	log.error(TAG, "计算顾客相似度出现错误 ==> ", e);
            throw new InvlidParameterException("Invlid Parameter 'json'");
        }
    }
    
    @Override
    public void end() {
        log.info(TAG, "结束商品相似度二次汇总 ==> [json:{}, transactionId:{}]", json, transactionId);
    }

}
