/*
 * Groups fixed codes by topic in nested classes: connection unit keys for the data models, status
 * and model type codes, table names, configuration and parameter keys, and a JSON map from tag
 * keys to service names. The values are compared or bound as they stand, so changing one changes
 * what stored rows and lookups match.
 */
package com.calnotor.pre.offline.commons;

public abstract class Constants {
    public static final class MODELTYP {
        public static final int TAG = 82310;
        public static final int INTST = 82314;
    }

    public static final class NTZN {
        public static final int ZONE_8 = 8;
    }

    public static final class EDITOR {
        public static final int NUSR = 0; // system;
    }

    public static final class LANGUAGE {
        public static final String ZH = "ZH";
    }

    /**
     * Connection unit keys passed to AbstractJDBCDataModel; SOCRMRDM_MY and SOCRMMDM hold the same
     * value, so either selects the same unit.
     */
    public static final class DB {
        public static final String SOCRMRDM = "OCMRDM";      //主数据
        public static final String SOCRMRDM_MY = "OCMMDM";      //主数据
        public static final String SOCRMTDM = "OCMTDM";      //主数据
        public static final String SOCRMMDM = "OCMMDM";      //主数据
        public static final String SOCRMSDM = "OCMSDM";
        public static final String SOCRMHB = "SOCRMHB";
        /**
         * Same text that RConsGrpDataModel writes with its own literal for the rconsgrp upsert.
         */
        public static final String INSERT_KEY = "upsert into";// upsert into ad3(name,phone,students) values('aa','111','1');
        public static final String TRYCALC_TABLESPACE = "test";  //表空间
        public static final String ADMIN = "ADMIN";
        public static final String SOCRMMDMHB = "SOCRMMDM";
        public static final int ENDDATE = 29991231;
    }

    public static final class STATUS {
        /**
         * Same value as NSTA below.
         */
        public static final int OK = 2021;
        public static final int CALC_NEW = 82410;  //模型任务的初始状态，准备开始执行
        public static final int CALC_IN = 82412;   //模型任务进行中
        public static final int CALC_END = 82414;  //模型任务完成
    }

    public static final class FLAG {
        public static final int FLAG_TRY = 0;
        public static final int FLAG_RETRY = 1;
        public static final int FLAG_RETRY_S = 2;
    }

    public static final class TABLE {
        public static final String CONSDIMDEF = "consdimdef";  //下钻条件表
        public static final String CONSTAGDEF = "constagdef";  //标签表
        public static final String CONSDIMTAGDEF = "consdimtagdef";  //下拉条件_标签表
    }

    public static final class RESTYPE {
        /**
         * Declared long, unlike the int codes around it, so it binds as a long.
         */
        public static final long CUSTOMER = 15510;
    }

    public static final class Recommand {
        public static final class Customer {
            /**
             * Property key names, not counts.
             */
            public static final String RecommandNum = "recommend.number.customer";
        }

        public static final class Product {
            public static final String RecommandNum = "recommend.number.product";
        }

        public static final class Brand {
            public static final String RecommandNum = "recommend.number.brand";
        }
    }

    public static final class similarity {  //相似度
        public static final long REGION = 0;
    }

    public static final class key {
        public static final String TSTIMTYP = "TSTIMTYP"; //时节
        public static final String TPCAT = "TPCAT"; //商品类别
        public static final String TPBRD = "TPBRD";  //品牌
        public static final String TPBRDRAK = "TPBRDRAK";  //品牌档次
        public static final String TPOPTYP = "TPOPTYP";
        /**
         * The slash is part of the key text.
         */
        public static final String TPCAT_NRPPRC = "TPCAT/NRPPRC";
    }

    public static final String KEY = "MODELNSEQ";  // 标识
    public static final int NSTA = 2021; //已激活
    /**
     * JSON object text whose keys are tag key codes and whose values are service names; DEFAULT is
     * one of its four keys, and TR matches the cdkey used in the rconstag lookups.
     */
    public static final String TAGS_TO_CLASS = "{\"TRP\":\"pre.offline.tag.productService\",\"TORG\":\"pre.offline.tag.organizationService\"," +
            "\"TR\":\"pre.offline.tag.retailerService\",\"DEFAULT\":\"pre.offline.tag.tagsService\"}";  //标签类相应的service类
}
