-- Schema of every database and table the offline jobs name (MariaDB).
-- Tables written with Phoenix 'upsert into' (REPLACE INTO here) have keys on their natural keys.

DROP DATABASE IF EXISTS `OCMMDM`;
CREATE DATABASE `OCMMDM`;
DROP DATABASE IF EXISTS `socrmmdm`;
CREATE DATABASE `socrmmdm`;
DROP DATABASE IF EXISTS `SOCRMMDM`;
CREATE DATABASE `SOCRMMDM`;
DROP DATABASE IF EXISTS `OCMTDM`;
CREATE DATABASE `OCMTDM`;
DROP DATABASE IF EXISTS `OCMRDM`;
CREATE DATABASE `OCMRDM`;
DROP DATABASE IF EXISTS `OCMSDM`;
CREATE DATABASE `OCMSDM`;
DROP DATABASE IF EXISTS `socrmrdm`;
CREATE DATABASE `socrmrdm`;
DROP DATABASE IF EXISTS `test`;
CREATE DATABASE `test`;
DROP DATABASE IF EXISTS `SOCRMSNS`;
CREATE DATABASE `SOCRMSNS`;

CREATE TABLE `OCMMDM`.organizations (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  noid BIGINT DEFAULT 0,
  nprov BIGINT DEFAULT 0,
  ncity BIGINT DEFAULT 0,
  ncorp BIGINT DEFAULT 0,
  ccode VARCHAR(64),
  cname VARCHAR(128)
);
CREATE TABLE `OCMMDM`.`keys` (
  ckey VARCHAR(64),
  ccode VARCHAR(64),
  cstr01 VARCHAR(64),
  cstr02 VARCHAR(64),
  PRIMARY KEY (ckey)
);
CREATE TABLE `OCMMDM`.tags (
  ntag BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0,
  ncorp BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ccode VARCHAR(64),
  cname VARCHAR(128),
  cvkey VARCHAR(64),
  cstr01 VARCHAR(64),
  nnum01 DECIMAL(20,6),
  PRIMARY KEY (ntag)
);
CREATE TABLE `OCMMDM`.sysparm (
  nrid BIGINT DEFAULT 0,
  cparm VARCHAR(64),
  cparmval VARCHAR(255)
);
CREATE TABLE `OCMMDM`.productinfo (
  nrid BIGINT DEFAULT 0,
  ncorp BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  ccode VARCHAR(64),
  cname VARCHAR(128)
);
CREATE TABLE `OCMMDM`.retailers (
  nrid BIGINT DEFAULT 0,
  ccode VARCHAR(64),
  cname VARCHAR(128)
);

CREATE TABLE `socrmmdm`.SYSPARM (
  nrid BIGINT DEFAULT 0,
  CPARM VARCHAR(64),
  CPARMVAL VARCHAR(64)
);

CREATE TABLE `SOCRMMDM`.`keys` (
  ckey VARCHAR(64),
  ccode VARCHAR(64)
);

CREATE TABLE `OCMTDM`.consdimdef (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  nseq BIGINT DEFAULT 0,
  noid BIGINT DEFAULT 0,
  nslid BIGINT DEFAULT 0,
  ndeflev BIGINT DEFAULT 0,
  nselprd BIGINT DEFAULT 0,
  nctagtyp BIGINT DEFAULT 0,
  ndimlev BIGINT DEFAULT 0,
  ndim1 BIGINT DEFAULT 0,
  ndim2 BIGINT DEFAULT 0,
  ndim3 BIGINT DEFAULT 0,
  ndim4 BIGINT DEFAULT 0,
  ndim5 BIGINT DEFAULT 0,
  ndim6 BIGINT DEFAULT 0,
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  cname VARCHAR(128),
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `OCMTDM`.consintsttagdef (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  npseq BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ndseq BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ctkey VARCHAR(64),
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  ncalcrate DECIMAL(20,6),
  nscore DECIMAL(20,6),
  nnum01 DECIMAL(20,6),
  nnum02 DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  ctagcode VARCHAR(64),
  ctagname VARCHAR(128),
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `OCMTDM`.ctgrpval (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndim1 BIGINT DEFAULT 0,
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nconsmark BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nstaval1 DECIMAL(20,6),
  nendval1 DECIMAL(20,6),
  nstaval2 DECIMAL(20,6),
  nendval2 DECIMAL(20,6),
  nconsgrp BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,cdkey,ndim1,ndtag,npcat,ckey,nconsmark,ntag)
);
CREATE TABLE `OCMTDM`.modeltentative (
  nseq BIGINT DEFAULT 0,
  nusr BIGINT DEFAULT 0,
  nmodeltyp BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndim1 BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nitem1 BIGINT DEFAULT 0,
  nitem2 BIGINT DEFAULT 0,
  nmtenflg BIGINT DEFAULT 0,
  nmtensta BIGINT DEFAULT 0,
  cext VARCHAR(1000),
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmttime INT DEFAULT 0,
  tmtstart INT DEFAULT 0,
  tmtend INT DEFAULT 0,
  PRIMARY KEY (nseq)
);
CREATE TABLE `OCMTDM`.modeltentativelog (
  nseq BIGINT DEFAULT 0,
  nusr BIGINT DEFAULT 0,
  nmodeltyp BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndim1 BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nitem1 BIGINT DEFAULT 0,
  nitem2 BIGINT DEFAULT 0,
  nmtenflg BIGINT DEFAULT 0,
  nmtensta BIGINT DEFAULT 0,
  cext VARCHAR(1000),
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmttime INT DEFAULT 0,
  tmtstart INT DEFAULT 0,
  tmtend INT DEFAULT 0
);
CREATE TABLE `OCMTDM`.cctlog (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cstcls VARCHAR(64),
  ckey1 VARCHAR(64),
  ckey2 VARCHAR(64),
  ckey3 VARCHAR(64),
  ckey4 VARCHAR(64),
  ckey5 VARCHAR(64),
  tcrd INT DEFAULT 0,
  cdesc VARCHAR(255),
  dcst INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nselqty BIGINT DEFAULT 0,
  UNIQUE KEY natural_key (nrid,nbfmt,cstcls,ckey1,ckey2,ckey3,ckey4,ckey5,tcrd)
);
CREATE TABLE `OCMTDM`.consdimtagdef (
  nrid BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ckey VARCHAR(64),
  nseq BIGINT DEFAULT 0,
  ctkey VARCHAR(64),
  ntarget BIGINT DEFAULT 0,
  cvkey VARCHAR(64),
  cvcls VARCHAR(64),
  cdatasource VARCHAR(64),
  ctablename VARCHAR(128),
  cdatamodel VARCHAR(1000),
  csortcol VARCHAR(255),
  cformula TEXT,
  cformula2 TEXT,
  cgroupmodel VARCHAR(64),
  cgroupcol VARCHAR(64),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `OCMTDM`.constagdef (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  npseq BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  nstaval DECIMAL(20,6),
  nendval DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  ckeyname VARCHAR(64),
  ctagcode VARCHAR(64),
  ctagname VARCHAR(128),
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `OCMTDM`.rconstag (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ncid BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ntagval DECIMAL(20,6),
  ntagval2 DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64),
  PRIMARY KEY (nrid,nbfmt,cdkey,ndtag,npcat,ckey,nconsmark,ncid)
);
CREATE TABLE `OCMTDM`.rconsitemtag (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ncid BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ntagval DECIMAL(20,6),
  ntagval2 DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64),
  PRIMARY KEY (nrid,nbfmt,cdkey,ndtag,npcat,ckey,nconsmark,ncid)
);
CREATE TABLE `OCMTDM`.stfitem (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ctflg CHAR(1),
  ckey VARCHAR(64),
  npflg BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nrpsid BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ndim1 BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);
CREATE TABLE `OCMTDM`.stfitemlog (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ctflg CHAR(1),
  ckey VARCHAR(64),
  npflg BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nrpsid BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ndim1 BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);
CREATE TABLE `OCMTDM`.stfcons (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);

CREATE TABLE `OCMRDM`.consrptagintst (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nintstdeg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,ckey,nconsmark,ncid,ntag,npcat)
);
CREATE TABLE `OCMRDM`.consrpintst (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nintstdeg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,nconsmark,ncid,nrpid)
);
CREATE TABLE `OCMRDM`.ctfcons (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);
CREATE TABLE `OCMRDM`.ctfitem (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  npflg BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);
CREATE TABLE `OCMRDM`.ctfitemlog (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  npflg BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0
);
CREATE TABLE `OCMRDM`.crmlog (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cstcls VARCHAR(64),
  ckey1 VARCHAR(64),
  ckey2 VARCHAR(64),
  ckey3 VARCHAR(64),
  ckey4 VARCHAR(64),
  ckey5 VARCHAR(64),
  tcrd INT DEFAULT 0,
  dcst INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nselqty BIGINT DEFAULT 0,
  UNIQUE KEY natural_key (nrid,nbfmt,cstcls,ckey1,ckey2,ckey3,ckey4,ckey5,tcrd)
);
CREATE TABLE `OCMRDM`.rconssimi (
  nrid BIGINT DEFAULT 0,
  ncida BIGINT DEFAULT 0,
  ncidb BIGINT DEFAULT 0,
  nsimideg DECIMAL(20,6),
  nneighbor INT DEFAULT 0,
  nmodtyp BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,ncida,ncidb)
);
CREATE TABLE `OCMRDM`.rpsimi (
  nrid BIGINT DEFAULT 0,
  nregion BIGINT DEFAULT 0,
  nrpida BIGINT DEFAULT 0,
  nrpidb BIGINT DEFAULT 0,
  nsimideg DECIMAL(20,6),
  nneighbor INT DEFAULT 0,
  nmodtyp BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nregion,nrpida,nrpidb)
);
CREATE TABLE `OCMRDM`.rptagsimi (
  nrid BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nregion BIGINT DEFAULT 0,
  ntaga BIGINT DEFAULT 0,
  ntagb BIGINT DEFAULT 0,
  nsimideg DECIMAL(20,6),
  nneighbor INT DEFAULT 0,
  nmodtyp BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,ckey,nregion,ntaga,ntagb)
);
CREATE TABLE `OCMRDM`.smfrp (
  nrid BIGINT DEFAULT 0,
  nregion BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nrpida BIGINT DEFAULT 0,
  nrpidb BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  nsimideg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nregion,npcat,nrpida,nrpidb,nbfmt,nconsmark)
);
CREATE TABLE `OCMRDM`.smfrptag (
  nrid BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nregion BIGINT DEFAULT 0,
  ntaga BIGINT DEFAULT 0,
  ntagb BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  nsimideg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,ckey,nregion,ntaga,ntagb,nbfmt,nconsmark)
);

CREATE TABLE `OCMSDM`.stsumsel (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ncflg INT DEFAULT 0,
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0
);
CREATE TABLE `OCMSDM`.stsumrpsel (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ncflg INT DEFAULT 0,
  npflg BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nrpsid BIGINT DEFAULT 0
);
CREATE TABLE `OCMSDM`.stconssel (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  nvalue1 DECIMAL(20,6),
  nvalue2 DECIMAL(20,6),
  dvalue INT DEFAULT 0
);
CREATE TABLE `OCMSDM`.stconsrpsel (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nrpsid BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  nvalue1 DECIMAL(20,6),
  nvalue2 DECIMAL(20,6),
  dvalue INT DEFAULT 0
);

CREATE TABLE `socrmrdm`.consgrpdef (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cconsgrp VARCHAR(64),
  nconsgrp BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  noid BIGINT DEFAULT 0,
  nslid BIGINT DEFAULT 0,
  ndeflev BIGINT DEFAULT 0,
  nselprd BIGINT DEFAULT 0,
  cgrpdesc VARCHAR(255),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `socrmrdm`.consgrptagdef (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  npseq BIGINT DEFAULT 0,
  nconsgrp BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ctag VARCHAR(64),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);
CREATE TABLE `socrmrdm`.rconsgrp (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nconsgrp BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  noid BIGINT DEFAULT 0,
  nslid BIGINT DEFAULT 0,
  ndeflev BIGINT DEFAULT 0,
  nselprd BIGINT DEFAULT 0,
  ncity BIGINT DEFAULT 0,
  cgrpdesc VARCHAR(255),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,nconsgrp,ncid,noid)
);
CREATE TABLE `socrmrdm`.rconstag (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ntag BIGINT DEFAULT 0,
  nresid BIGINT DEFAULT 0,
  cprikey VARCHAR(64),
  nseq BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ntagval DECIMAL(20,6),
  ntagval2 DECIMAL(20,6),
  nrestyp BIGINT DEFAULT 0,
  noid BIGINT DEFAULT 0,
  ckeyname VARCHAR(64),
  ctagcode VARCHAR(64),
  ctagname VARCHAR(128),
  ctagrely VARCHAR(255),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  cnote VARCHAR(255),
  nsno BIGINT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  clng VARCHAR(64),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64)
);

CREATE TABLE `test`.consrptagintst (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  nintstdeg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,ckey,nconsmark,ncid,ntag,npcat)
);
CREATE TABLE `test`.consrpintst (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ncid BIGINT DEFAULT 0,
  nrpid BIGINT DEFAULT 0,
  nintstdeg DECIMAL(20,6),
  ntzn INT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  PRIMARY KEY (nrid,nbfmt,nconsmark,ncid,nrpid)
);
CREATE TABLE `test`.rconstag (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ncid BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ntagval DECIMAL(20,6),
  ntagval2 DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64),
  PRIMARY KEY (nrid,nbfmt,cdkey,ndtag,npcat,ckey,nconsmark,ncid)
);
CREATE TABLE `test`.rconsitemtag (
  nrid BIGINT DEFAULT 0,
  nbfmt BIGINT DEFAULT 0,
  cdkey VARCHAR(64),
  ndtag BIGINT DEFAULT 0,
  npcat BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ncid BIGINT DEFAULT 0,
  nseq BIGINT DEFAULT 0,
  ntag BIGINT DEFAULT 0,
  nconsmark BIGINT DEFAULT 0,
  ntagval DECIMAL(20,6),
  ntagval2 DECIMAL(20,6),
  dstart INT DEFAULT 0,
  dend INT DEFAULT 0,
  nsta BIGINT DEFAULT 0,
  tcrd INT DEFAULT 0,
  tmdd INT DEFAULT 0,
  ccrb VARCHAR(64),
  cmdb VARCHAR(64),
  PRIMARY KEY (nrid,nbfmt,cdkey,ndtag,npcat,ckey,nconsmark,ncid)
);

CREATE TABLE `SOCRMSNS`.tags (
  ntag BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0,
  ncorp BIGINT DEFAULT 0,
  ckey VARCHAR(64),
  ccode VARCHAR(64),
  cname VARCHAR(128),
  cvkey VARCHAR(64),
  cstr01 VARCHAR(64),
  nnum01 DECIMAL(20,6),
  PRIMARY KEY (ntag)
);
CREATE TABLE `SOCRMSNS`.resourcebizrely (
  nresbiztyp BIGINT DEFAULT 0,
  nresbiz BIGINT DEFAULT 0,
  nowntyp BIGINT DEFAULT 0,
  nowner BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0
);
CREATE TABLE `SOCRMSNS`.usergroup (
  ngroup BIGINT DEFAULT 0,
  nusr BIGINT DEFAULT 0,
  nrid BIGINT DEFAULT 0
);

CREATE VIEW `OCMRDM`.CONSRPINTST AS SELECT * FROM `OCMRDM`.consrpintst;
CREATE VIEW `OCMRDM`.CONSRPTAGINTST AS SELECT * FROM `OCMRDM`.consrptagintst;
