/*
 * Describes the newest app release: version, download link, notes and release date, each filled by
 * a setter. The id and system fields can be set but not read back.
 */
package com.raldelio.housekeeping.model;

/**
 * 最新应用版本
 */
public class Payment {

	private String id;
	private String system;
	/**
	 * Stored as a double, so two versions compare as plain numbers, such as 1.2 being above 1.1.
	 */
	private double version;
	private String releaseDate;
	private String linkUrl;
	private String des;

	public void setId(String id) {
		this.id = id;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setDes(String des) {
		this.des = des;
	}

	/** 版本号 */
	public double getVersion() {
		return version;
	}

	/** 下载地址 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/** 更新说明 */
	public String getDes() {
		return des;
	}

	/** 发布日期 */
	public String getReleaseDate() {
		return releaseDate;
	}
}
