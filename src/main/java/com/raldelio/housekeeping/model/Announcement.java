/*
 * Holds one card-type entry as six strings, each set separately. The getters expose the name, the
 * charged amount and the returned amount.
 */
package com.raldelio.housekeeping.model;

/**
 * 充值卡类型
 */
public class Announcement {

	private String id;
	private String ctName;
	/**
	 * Amounts are kept as text and must be parsed before any arithmetic.
	 */
	private String ctMoney;
	private String returnMoney;
	private String remark;
	private String isuse;

	public void setId(String id) {
		this.id = id;
	}

	public void setCtName(String ctName) {
		this.ctName = ctName;
	}

	public void setCtMoney(String ctMoney) {
		this.ctMoney = ctMoney;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	/** 卡名称 */
	public String getCtName() {
		return ctName;
	}

	/** 充值金额 */
	public String getCtMoney() {
		return ctMoney;
	}

	/** 返还金额 */
	public String getReturnMoney() {
		return returnMoney;
	}
}
