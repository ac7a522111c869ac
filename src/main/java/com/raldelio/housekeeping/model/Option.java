/*
 * Holds one rating of a helper, with its time, score and text, each set by a setter and returned
 * unchanged by its getter.
 */
package com.raldelio.housekeeping.model;

/**
 * 对阿姨的一条评价
 */
public class Option {

	/**
	 * The time stays a string; nothing here parses it.
	 */
	private String createTime;
	private int evaScore;
	private String des;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEvaScore(int evaScore) {
		this.evaScore = evaScore;
	}

	public void setDes(String des) {
		this.des = des;
	}

	/** 评分，满分100 */
	public int getEvaScore() {
		return evaScore;
	}

	/** 评价内容 */
	public String getDes() {
		return des;
	}

	/** 评价时间 */
	public String getCreateTime() {
		return createTime;
	}
}
