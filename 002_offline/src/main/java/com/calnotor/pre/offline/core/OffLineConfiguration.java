package com.calnotor.pre.offline.core;

/**
 * 
 * 线下配置
 *
 */
public interface OffLineConfiguration {

    /**
     * 客户细分
     *
     */
    class CustomerClassification {
        
        /**
         * <p>客户细分最大处理数量:classification.customer.handle.number</p>
         */
        public static final String CUSTOMER_HANDLE_NUMBER = "classification.customer.handle.number";
    }

    /**
     * 个体兴趣
     *
     */
    class Interest {
        
        /**
         * <p>客户个体兴趣</p>
         */
        public static final String CUSTOMER_HANDLE_NUMBER = "intst.customer.handle.number";
    }


    /**
     * 
     * 客户打标
     *
     */
    class CustomerTagging {

        /**
         * <p>客户打标最大数量:tag.customer.handle.number</p>
         */
        public static final String CUSTOMER_HANDLE_NUMBER = "tag.customer.handle.number";
        
    }
}
