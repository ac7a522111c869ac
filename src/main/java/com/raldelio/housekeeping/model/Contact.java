/*
 * Holds one membership card's name, number and balance, all as strings; the card number can be set
 * but has no getter, and getName returns ctName.
 */
package com.raldelio.housekeeping.model;

/**
 * 会员卡信息
 */
public class Contact {

	private String ctName;
	private String mcNo;
	private String money;

	public void setCtName(String ctName) {
		this.ctName = ctName;
	}

	public void setMcNo(String mcNo) {
		this.mcNo = mcNo;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/** 会员卡名称 */
	public String getName() {
		return ctName;
	}

	/** 余额 */
	public String getMoney() {
		return money;
	}
}
