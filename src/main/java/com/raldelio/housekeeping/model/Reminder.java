/*
 * Records one booked time slot of a helper and tells whether it falls on a given day.
 */
package com.raldelio.housekeeping.model;

/**
 * 阿姨已预约的时段
 */
public class Reminder {

	private String id;
	private String reserveDate;
	private int status;
	private String bid;

	public void setId(String id) {
		this.id = id;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * 是否预约在这一天
	 * @param date yyyy-MM-dd
	 */
	public boolean isDueOn(String date) {
		// A plain prefix match: a yyyy-MM-dd date matches any reserveDate that begins with it,
		// with or without a time after it; a null reserveDate gives false.
		return reserveDate != null && reserveDate.startsWith(date);
	}
}
