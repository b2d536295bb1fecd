/*
 * Holds one row of a customer sales query, filled by CustomerSaleDataModel through a JSON round
 * trip, so the field names follow the query's column names. The fields are boxed, so a column
 * missing from the row stays null. Each setter returns this, so calls can be chained.
 */
package com.calnotor.pre.offline.tag.model;

public class CustomerSaleModel {
	
	private Long NUSR; 		//顾客
	private Long NITEM1;
	private Long NITEM2;
	private Double NVALUE1;
	private Double NVALUE2;
	/**
	 * DVALUE is the only Integer field; the others are Long or Double.
	 */
	private Integer DVALUE;
	private Double RESULT;
	private Double RESULT2;
	public Long getNUSR() {
		return NUSR;
	}
	/**
	 * Returns this, unlike the void setters of CustomerTag, StfCons and StfItem.
	 */
	public CustomerSaleModel setNUSR(Long nUSR) {
		NUSR = nUSR;
		return this;
	}
	public Long getNITEM1() {
		return NITEM1;
	}
	public CustomerSaleModel setNITEM1(Long nITEM1) {
		NITEM1 = nITEM1;
		return this;
	}
	public Long getNITEM2() {
		return NITEM2;
	}
	public CustomerSaleModel setNITEM2(Long nITEM2) {
		NITEM2 = nITEM2;
		return this;
	}
	public Double getNVALUE1() {
		return NVALUE1;
	}
	public CustomerSaleModel setNVALUE1(Double nVALUE1) {
		NVALUE1 = nVALUE1;
		return this;
	}
	public Double getNVALUE2() {
		return NVALUE2;
	}
	public CustomerSaleModel setNVALUE2(Double nVALUE2) {
		NVALUE2 = nVALUE2;
		return this;
	}
	public Integer getDVALUE() {
		return DVALUE;
	}
	public CustomerSaleModel setDVALUE(Integer dVALUE) {
		DVALUE = dVALUE;
		return this;
	}
	public Double getRESULT() {
		return RESULT;
	}
	public CustomerSaleModel setRESULT(Double rESULT) {
		RESULT = rESULT;
		return this;
	}
	public Double getRESULT2() {
		return RESULT2;
	}
	public CustomerSaleModel setRESULT2(Double rESULT2) {
		RESULT2 = rESULT2;
		return this;
	}
}
