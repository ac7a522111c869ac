/*
 * Holds one worker profile, booking title and subtitle strings, and a list of booked slots. The
 * getters use names that differ from the fields they return: for example, getIcon returns realName
 * and getUrl returns icon. Check which field each getter reads before using it.
 */
package com.raldelio.housekeeping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿姨（保姆），下单页以此类型读取所选阿姨，见 ServiceItem
 */
public class CategoryTree {

	private String id;
	private String buid;
	/** 头像地址 bIcon */
	private String icon;
	private String realName;
	private int evaScore;
	private String fbNumber;
	private String age;
	private String distance;
	private String homeTown;
	/**
	 * Stored as an int and returned by getCount.
	 */
	private int edu;
	private String born;
	private String exp;
	/**
	 * Never null; addTimeLine appends to it, and getReminders returns this same live list.
	 */
	private List<Reminder> timeLine = new ArrayList<Reminder>();
	/** 预约时间 yyyy-MM-dd H:mm:00 */
	private String title;
	/** 预约时间的显示文字 */
	private String subtitle;

	public void setId(String id) {
		this.id = id;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	/** 头像地址 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setEvaScore(int evaScore) {
		this.evaScore = evaScore;
	}

	public void setFbNumber(String fbNumber) {
		this.fbNumber = fbNumber;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}

	public void setEdu(int edu) {
		this.edu = edu;
	}

	public void setBorn(String born) {
		this.born = born;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void addTimeLine(Reminder reminder) {
		timeLine.add(reminder);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/** 阿姨id（bid） */
	public String getCode() {
		return id;
	}

	/** buid */
	public String getCategoryName() {
		// Returns buid, not a category name.
		return buid;
	}

	/** 头像地址 */
	public String getUrl() {
		return icon;
	}

	/** 姓名 */
	public String getIcon() {
		// Returns realName; the icon address comes from getUrl.
		return realName;
	}

	/** 年龄 */
	public String getRemark() {
		return age;
	}

	/** 编号 */
	public String getDescription() {
		return fbNumber;
	}

	/** 评分，满分100 */
	public int getSort() {
		// Returns evaScore as set; no range is enforced here.
		return evaScore;
	}

	/** 距离 */
	public String getLinkUrl() {
		return distance;
	}

	/** 出生日期 */
	public String getBadge() {
		return born;
	}

	/** 学历 */
	public int getCount() {
		// Returns edu, the education value, not a count.
		return edu;
	}

	/** 工作年限 */
	public String getLabel() {
		return exp;
	}

	/** 籍贯 */
	public String getStatus() {
		return homeTown;
	}

	/** 已预约的时段 */
	public List<Reminder> getReminders() {
		return timeLine;
	}
}
