/*
 * A read-only pair of an image URL and a title; this class has no setters.
 */
package com.raldelio.housekeeping.model;

/**
 * 首页广告图
 */
public class Banner {

	private String imageUrl;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	/** 缓存文件名前缀 */
	public String getTitle() {
		return title;
	}
}
