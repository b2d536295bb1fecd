/*
 * Constant owner, resource and relation type codes plus the key and class name strings that go
 * with them. These names and numbers live in one place so the rest of the code can refer to them.
 */
package com.calnotor.pre.core.consts;

public class ConstKey {
	
	/**
	 * Parameter key names.
	 */
	public  static final String NRID   = "NRID";  
	
	public  static final String NUSR   = "NUSR";   
	
	public  static final String NGROUP   = "NGROUP"; 
	
	public  static final String NOID   = "NOID";   
	
	public  static final String NCID   = "NCID";   
	
	public  static final String NPID = "NPID";  
	
	/**
	 * Owner type codes, one per kind of owner named in each suffix.
	 */
	public static final long NOWNTYP_SYSTEM = 15410L;  

	public static final long NOWNTYP_RETAILER = 15420L; 
	
	public static final long NOWNTYP_STORE = 15430L; 
	
	public static final long NOWNTYP_GROUP = 15440L; 
	
	public static final long NOWNTYP_EMPLOYE = 15450L; 
	
	public static final long NOWNTYP_CONSUMER = 15460L; 
	
	/**
	 * Each NRESBIZTYP_ code has a same-suffixed NRESBIZKEY_ string below. Keep the two lists
	 * matched when adding a business type.
	 */
	public static final long NRESBIZTYP_RETAILER = 22710L;
	
	public static final long NRESBIZTYP_CORP = 22712L;
	
	public static final long NRESBIZTYP_ORGMU1 = 22714L;
	
	public static final long NRESBIZTYP_ORGMU2 = 22716L;
	
	public static final long NRESBIZTYP_ORGMU3 = 22718L;
	
	public static final long NRESBIZTYP_ORGMU4 = 22720L;
	
	public static final long NRESBIZTYP_STORE = 22722L;
	
	public static final long NRESBIZTYP_BRAND = 22724L;

	public static final long NRESBIZTYP_CATEGORY = 22726L;

	public static final long NRESBIZTYP_SHOP = 22728L;
	
	/**
	 * NRESBIZKEY_RETAILER holds the same string as NRID, and NRESBIZKEY_STORE the same as NOID.
	 * Each corp or orgmu key is one number above its name: CORP maps to NMUID1, ORGMU1 to NMUID2.
	 */
	public static final String NRESBIZKEY_RETAILER = "NRID";

	public static final String NRESBIZKEY_CORP = "NMUID1";

	public static final String NRESBIZKEY_ORGMU1 = "NMUID2";

	public static final String NRESBIZKEY_ORGMU2 = "NMUID3";

	public static final String NRESBIZKEY_ORGMU3 = "NMUID4";

	public static final String NRESBIZKEY_ORGMU4 = "NMUID5";

	public static final String NRESBIZKEY_STORE = "NOID";

	public static final String NRESBIZKEY_BRAND = "NPBRD";

	public static final String NRESBIZKEY_CATEGORY = "NPCAT";

	public static final String NRESBIZKEY_SHOP = "NSLID";

	public static final long NRELYTYP_AUTHORIZE = 15710L;

	public static final long NRELYTYP_SUBSCRIBE = 15720L;

	/**
	 * CRESCLS_BIZ holds the same text as the NRESBIZTYP prefix used by the business type constants
	 * above.
	 */
	public static final String CRESCLS_APP = "NRESAPPTYP";

	public static final String CRESCLS_BIZ = "NRESBIZTYP";

	public static final String CRESCLS_TAG = "NRESTAGTYP";
		
	public static final String CRESCLS_ENTRY = "NRESETYTYP";
	
	

	
}
