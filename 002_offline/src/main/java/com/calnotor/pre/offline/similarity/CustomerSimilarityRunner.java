/*
 * Computes, for one nrid and consumer mark, each customer's nearest neighbours from interest
 * degrees and stores them as similarity rows. run resolves the organization to get nbfmt. It then
 * builds a data model over OCMRDM.CONSRPINTST (customer NCID, product NRPID, preference
 * NINTSTDEG), filtered to that nrid, nbfmt and mark. Users are scored with Euclidean similarity
 * inside a nearest-neighbour neighbourhood. Each user's first neighbours, up to a configured or
 * sysparm-overridden count, are saved through RConsSimiDataModel, and a CRM log row follows. begin
 * must parse and check the JSON before run reads NRID and NCONSMARK.
 */
package com.calnotor.pre.offline.similarity;

import com.alibaba.fastjson.JSON;
import com.calnotor.pre.mahout.datamodel.DataModelFactory;
import com.calnotor.pre.mahout.neighborhood.NeighborhoodFactory;
import com.calnotor.pre.offline.commons.ParameterKey;
import com.calnotor.pre.offline.commons.Parameters;
import com.calnotor.pre.offline.core.AbstractRunner;
import com.calnotor.pre.offline.core.ConfigurationHandler;
import com.calnotor.pre.offline.core.TaskResponse;
import com.calnotor.pre.offline.exceptions.InvlidParameterException;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.offline.model.Organizations;
import com.calnotor.pre.offline.repository.OrganizationsDataModel;
import com.calnotor.pre.offline.similarity.model.RConsSimi;
import com.calnotor.pre.offline.similarity.repository.RConsSimiDataModel;
import com.calnotor.pre.tools.log.Logger;
import com.calnotor.pre.tools.log.LoggerFactory;
import com.calnotor.pre.utils.ConvertHelper;
import com.calnotor.pre.utils.db.SqlRunner;
import com.calnotor.pre.utils.exceptions.ExceptionHelper;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.mahout.cf.taste.common.TasteException;
import org.apache.mahout.cf.taste.impl.common.LongPrimitiveIterator;
import org.apache.mahout.cf.taste.model.DataModel;
import org.apache.mahout.cf.taste.neighborhood.UserNeighborhood;
import org.apache.mahout.cf.taste.similarity.UserSimilarity;

/**
 * 计算顾客相似度的算法
 *
 * 使用最近邻域算法计算顾客相似度
 *
 * 获取顾客最近的NN个相似顾客
 *
 */
public class CustomerSimilarityRunner extends AbstractRunner implements ParameterKey {

    private static final Logger log = LoggerFactory.getLogger(CustomerSimilarityRunner.class);

    private static final String TAG = "Offline-CustomerSimilarity";

    public CustomerSimilarityRunner() {
    }

    public CustomerSimilarityRunner(String json, String transactionId) {
        super(json, transactionId);
    }

    /**
     * A new instance handles each request. Failures become TaskResponse JSON, and the result
     * string is logged either way.
     */
    public String submit(String json, String transactionId) {
        String result = "";
        try {
            CustomerSimilarityRunner task = new CustomerSimilarityRunner(json, transactionId);
            result = task.start();
        } catch (Exception e) {
            result = TaskResponse.transform(new OffLineException(e)).toJSONString();
        }
        log.info(TAG, "本次执行完成 ==> [Result:{}]", result);
        return result;
    }

    @Override
    protected void run() throws OffLineException {
        long startTime = System.currentTimeMillis();
        Object[] params = new Object[]{parameters.getLong("NRID"), parameters.getLong("NCONSMARK")};
        OrganizationsDataModel orgDataModel = new OrganizationsDataModel();
        // The organization supplies nbfmt for the CRM log, plus the nrid, nbfmt and noid used in
        // the data filter.
        Organizations org = orgDataModel.getOrganizations(params);

        long nbfmt = org.getNbfmt();

        Map<String, String> paraMap = Maps.newHashMap();
        paraMap.put("dbUnitKey", "OCMRDM");
        paraMap.put("preferenceTable", String.format("%s.CONSRPINTST", "OCMRDM"));
        paraMap.put("userIDColumn", "NCID");
        paraMap.put("itemIDColumn", "NRPID");
        paraMap.put("preferenceColumn", "NINTSTDEG");

        // With nrid 1, nbfmt 2 and noid 3 this yields NRID=1 AND NBFMT=2 AND NCONSMARK=3. The
        // values are formatted into the text rather than bound.
        paraMap.put("whereStr", String.format("NRID=%s AND NBFMT=%s AND NCONSMARK=%s", org.getNrid(), org.getNbfmt(), org.getNoid()));

        try {
            DataModel dataModel = DataModelFactory.buildDataModel(DataModelFactory.DATAMODEL.HADOOP, paraMap);
            UserSimilarity similarity = NeighborhoodFactory.userSimilarity(NeighborhoodFactory.SIMILARITY.EUCLIDEAN, dataModel);
            // Passing getNumUsers as the size lets the neighbourhood take in every other user. The
            // per-user cap is applied later with recommendNum.
            UserNeighborhood neighborhood = NeighborhoodFactory.userNeighborhood(NeighborhoodFactory.NEIGHBORHOOD.NEAREST, similarity, dataModel,
                    dataModel.getNumUsers());

            LongPrimitiveIterator userIDs = dataModel.getUserIDs();

            RConsSimiDataModel rconsSimiDataModel = new RConsSimiDataModel();
            // The configured default is replaced by the sysparm CONSNEIGHBOR value for this nrid
            // when a row exists; a non-numeric cparmval throws and fails the run, so no rows are
            // saved.
            int recommendNum = ConfigurationHandler.getInteger("recommend.number.customer");
            List<Map<String, Object>> result = SqlRunner.query("OCMMDM",
                    String.format("SELECT * FROM %s.sysparm where nrid=? and cparm=?", "OCMMDM"),
                    new Object[]{parameters.getLong("NRID"), "CONSNEIGHBOR"});

            if (result != null && result.size()>0) {
                // When several sysparm rows match, only the first row's cparmval is used.
                recommendNum = Integer.parseInt(result.get(0).get("cparmval").toString());
                logger.debug(tag, "recommendNum:{}", recommendNum);
            }
            while (userIDs.hasNext()) {
                Long userID = userIDs.next();
                long[] nris = neighborhood.getUserNeighborhood(userID);

                // Users with no neighbours produce no rows.
                if (null == nris || 0 >= nris.length) {
                    logger.debug(tag, "user:{} no neightborhood", userID);
                    continue;
                }

                // One object per user is reused for all its neighbours; ncidb and the similarity
                // are overwritten before each save.
                RConsSimi consSimi = new RConsSimi();

                consSimi.setNrid(parameters.getLong("NRID"));
                consSimi.setNcida(userID);

                int len = recommendNum;
                // len is the smaller of the two. With recommendNum 10 and 4 neighbours, 4 rows are
                // saved. With 10 neighbours and recommendNum 3, only the first 3 in the
                // neighbourhood's order are saved.
                len = nris.length > len ? len : nris.length;

                for (int i = 0; i < len; i++) {
                    long neid = nris[i];
                    consSimi.setNcidb(neid);
                    consSimi.setNmodtyp(81310L);
                    consSimi.setNneighbor(1);

                    // The similarity is recomputed for each pair from the similarity object. new
                    // BigDecimal(double) keeps the double's exact binary value.
                    consSimi.setNsimideg(new BigDecimal(similarity.userSimilarity(userID, neid)));
                    log.debug(tag, "insert data : {}", JSON.toJSONString(consSimi));
                    rconsSimiDataModel.save(consSimi);
                }
            }
            // The CRM log is only recorded on success.
            long endTime = System.currentTimeMillis();
            int formatDate = ConvertHelper.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            // The mark is passed as a string, with the next four fields fixed at "0". formatDate
            // is the current day as a yyyyMMdd integer.
            recordCrmLog(parameters.getLong("NRID"), nbfmt, "CONSSIMI",
                    parameters.getLong("NCONSMARK") + "", "0", "0", "0", "0", formatDate, startTime, endTime);
        } catch (TasteException e) {
            logger.info(tag, ExceptionHelper.FormatStackTrace(e), e);
        } catch (Exception e) {
            logger.error(tag, ExceptionHelper.FormatStackTrace(e), e);
            throw new OffLineException(e);
        }
    }

    @Override
    public void begin() throws OffLineException {
        log.info(TAG, "开始进行顾客相似度计算 ==> [json:{}, transaction:{}]", json, transactionId);
        try {
            parameters = new Parameters(json);
        } catch (IOException e) {
            log.error("计算顾客相似度出现错误 ==> {}", e.getMessage());
            throw new InvlidParameterException();
        }
        checkParams();
    }

    /**
     * A missing NRID defaults to 0 and is rejected like any non-positive value. NCONSMARK is not
     * checked here.
     */
    private void checkParams() throws InvlidParameterException {
        long rid = parameters.getLong("NRID", 0);
        if (rid <= 0) {
            throw new InvlidParameterException("Invlid Parameter nrid.");
        }

    }

    @Override
    public void end() {
        log.info(TAG, "结束顾客相似度计算 ==> [json:{}, transaction:{}]", json, transactionId);
    }
}
