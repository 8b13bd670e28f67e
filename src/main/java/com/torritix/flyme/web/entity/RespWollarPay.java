/*
 * Gson target for the direct wollar deduction response; OrdersPayActivity builds it only after the
 * raw JSON code is "000".
 */
package com.torritix.flyme.web.entity;

public class RespWollarPay {
	private String code;
	private String yworder;
	private String msg;
	private String orderid;
	/**
	 * Only the value "S" is treated as success; any other status, including null, is not.
	 */
	private String orderstatus;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setYworder(String yworder) {
		this.yworder = yworder;
	}

	public String getYworder() {
		return yworder;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

}
