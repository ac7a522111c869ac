/*
 * Holds one recharge order, filled field by field through setters. Only the order number can be
 * read back, so the id, uid, amount, date, done flag and payment cannot be read from outside.
 */
package com.raldelio.housekeeping.model;

/**
 * 充值订单
 */
public class Complaint {

	private String id;
	private String uid;
	private String amount;
	private String createDate;
	/**
	 * isOver is kept as a string, not a boolean.
	 */
	private String isOver;
	private String payment;
	private String orderNo;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/** 订单号 */
	public String getOrderNo() {
		return orderNo;
	}
}
