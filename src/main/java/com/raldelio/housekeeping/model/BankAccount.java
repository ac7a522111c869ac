/*
 * Holds three strings for a payment account. The getters use other names: getHolder returns
 * partner, getBank returns privateKey, and getNumber returns aliPublicKey.
 */
package com.raldelio.housekeeping.model;

/**
 * 支付宝账户
 */
public class BankAccount {

	private String aliPublicKey;
	private String partner;
	private String privateKey;

	public void setAliPublicKey(String aliPublicKey) {
		this.aliPublicKey = aliPublicKey;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/** 合作者身份id（partner） */
	public String getHolder() {
		return partner;
	}

	/** 签名用的私钥 */
	public String getBank() {
		return privateKey;
	}

	/** 验签用的支付宝公钥 */
	public String getNumber() {
		return aliPublicKey;
	}
}
