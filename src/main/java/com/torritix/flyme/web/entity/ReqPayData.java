/*
 * Carries the product and payment request that OrdersPayActivity parses with Gson from the JSON in
 * its PROUUCT_INFO intent extra, and reads throughout checkout to show the order, choose the
 * payment path and fill server requests.
 */
package com.torritix.flyme.web.entity;

public class ReqPayData {

	private String paymentKind;
	private String productType;
	private String productName;
	private String productDes;
	private String productPrice;
	/**
	 * Wallet balance as text; OrdersPayActivity parses it and wollarPrice with Double.valueOf, so
	 * a null or non-numeric value throws while the screen loads.
	 */
	private String wollarAllNum;
	/**
	 * Price in wollar units, sent as the amount by the direct wollar payment and compared against
	 * wollarAllNum.
	 */
	private String wollarPrice;
	/**
	 * Product id, sent as casimid with the order request, as ppid with the wollar payment, and
	 * echoed back in every result broadcast.
	 */
	private int ppid;
	private String accounts;
	private String payType;

	public String getPaymentKind() {
		return paymentKind;
	}

	public void setPaymentKind(String paymentKind) {
		this.paymentKind = paymentKind;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String priductType) {
		this.productType = priductType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getWollarAllNum() {
		return wollarAllNum;
	}

	public void setWollarAllNum(String wollarAllNum) {
		this.wollarAllNum = wollarAllNum;
	}

	public String getWollarPrice() {
		return wollarPrice;
	}

	public void setWollarPrice(String wollarPrice) {
		this.wollarPrice = wollarPrice;
	}

	public int getPpid() {
		return ppid;
	}

	public void setPpid(int ppid) {
		this.ppid = ppid;
	}

	public String getAccounts() {
		return accounts;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

}
