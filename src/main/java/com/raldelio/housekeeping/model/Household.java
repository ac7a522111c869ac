/*
 * Carries one service order, filled through setters and read through getters that return fields
 * under other names, so callers must go by the field each getter returns. OrderCancelMutual sends
 * getArea's value as the id of the order to cancel.
 */
package com.raldelio.housekeeping.model;

/**
 * 订单
 */
public class Household {

	private String address;
	private String bookStartTime;
	private String guid;
	private int id;
	private int isEva;
	private String isVisible;
	private String orderEndTime;
	private String orderNo;
	private String orderTime;
	private String ouid;
	private String remark;
	private int status;
	private String tid;
	private String typeName;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookStartTime(String bookStartTime) {
		this.bookStartTime = bookStartTime;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsEva(int isEva) {
		this.isEva = isEva;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setOuid(String ouid) {
		this.ouid = ouid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/** 订单id */
	public int getArea() {
		// Returns the int id field.
		return id;
	}

	/** 订单状态 0..3 */
	public int getMemberCount() {
		// Returns the status field.
		return status;
	}

	/** 是否已评价 */
	public int getFloor() {
		// Returns isEva.
		return isEva;
	}

	/** 订单号 */
	public String getUnit() {
		return orderNo;
	}

	/** 订单号 */
	public String getStatus() {
		// Returns orderNo, the same value as getUnit.
		return orderNo;
	}

	/** 预约时间 */
	public String getOwnerId() {
		// Returns the bookStartTime string as stored.
		return bookStartTime;
	}

	/** 服务地址 */
	public String getExtraInfo() {
		return address;
	}

	/** 未指定阿姨（随机派单） */
	public boolean isOwnerNameMissing() {
		// True for a null or empty guid, false otherwise; there is no trim, so a guid of one space
		// counts as set.
		return guid == null || guid.equals("");
	}

	/** 服务类型 */
	public String getOwnerName() {
		return typeName;
	}

	/** 服务类型 */
	public String getRoomNumber() {
		// Returns typeName, the same value as getOwnerName.
		return typeName;
	}
}
