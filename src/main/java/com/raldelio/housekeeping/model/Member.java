/*
 * Holds one saved address with its id, owner uid and in-use flag; outside code can read back only
 * the address text and the id.
 */
package com.raldelio.housekeeping.model;

/**
 * 常用地址
 */
public class Member {

	private String address;
	private String id;
	private int isuse;
	private String uid;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsuse(int isuse) {
		this.isuse = isuse;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** 地址 */
	public String getAddress() {
		return address;
	}

	/** 地址id */
	public String getId() {
		return id;
	}
}
