/*
 * Payload of a successful-envelope result broadcast: OrdersPayActivity fills it with the product
 * id, an outcome code, a description and the current order number.
 */
package com.torritix.flyme.web.entity;

public class RespPayResultData {

	/**
	 * One of the activity's result codes "1" to "6", or the state carried by a WebPayFinish event.
	 */
	private String payState;
	private String describe;
	private int ppid;
	private String yworder;

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getPpid() {
		return ppid;
	}

	public void setPpid(int ppid) {
		this.ppid = ppid;
	}

	public String getYworder() {
		return yworder;
	}

	public void setYworder(String yworder) {
		this.yworder = yworder;
	}

}
