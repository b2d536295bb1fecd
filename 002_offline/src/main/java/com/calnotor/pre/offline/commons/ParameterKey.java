/*
 * Shared string keys for parameter maps; several, such as NRID and NCONSGRP, match column names
 * used in the queries here, while count, score and data are lowercase.
 */
package com.calnotor.pre.offline.commons;

public interface ParameterKey {
    String NRID = "NRID";
    String NBFMT = "NBFMT";
    String CDKEY = "CDKEY";
    String NDIM1 = "NDIM1";
    String CKEY = "CKEY";
    String ISFULL = "ISFULL";
    String NCONSGRP = "NCONSGRP";
    String NSEQ = "NSEQ";
    String NITEM1 = "NITEM1";
    String NITEM2 = "NITEM2";
    String NCONSMARK = "NCONSMARK";
    String REGION = "REGION";
    String CATEGORY = "CATEGORY";
    //统一计数的key
    String COUNT = "count";
    String SCORE = "score";
    String DATA = "data";
    String INTERESTTRY = "interest.try.4000.10300220";
    String INTERESTRETRY = "interest.retry.4000.10300220";
    String CONSINTST = "CONSINTST";

}
