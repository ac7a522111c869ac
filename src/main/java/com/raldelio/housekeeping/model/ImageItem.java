/*
 * Holds the logged-in user's profile, set field by field, and draws the user's avatar into an
 * ImageView through the image loader of the shared DataManager instance. bindImage passes the icon
 * address, the user id, a fixed folder path and the caller's fallback resource id to that loader.
 */
package com.raldelio.housekeeping.model;

import android.widget.ImageView;

import com.raldelio.housekeeping.util.DataManager;

/**
 * 登录用户
 */
public class ImageItem {

	private String id;
	private int accountType;
	private int gender;
	private String icon;
	private String idImage;
	private String idNumber;
	/**
	 * isuse is an int here, unlike the string isuse in TreeNode.
	 */
	private int isuse;
	private String name;
	private String nickName;
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/** 头像完整地址 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIdImage(String idImage) {
		this.idImage = idImage;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setIsuse(int isuse) {
		this.isuse = isuse;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 账户类型 */
	public int getAccountType() {
		return accountType;
	}

	/** 性别 */
	public int getGender() {
		return gender;
	}

	/** 头像地址 */
	public String getIcon() {
		return icon;
	}

	/** 证件照 */
	public String getIdImage() {
		return idImage;
	}

	/** 证件号 */
	public String getIdNumber() {
		return idNumber;
	}

	public int getIsuse() {
		return isuse;
	}

	/** 姓名 */
	public String getName() {
		return name;
	}

	/** 昵称 */
	public String getNickName() {
		return nickName;
	}

	/** 用户名（手机号） */
	public String getUserName() {
		return userName;
	}

	/** 把头像载入控件，没有时显示默认图 */
	public void bindImage(ImageView imageView, int defaultResId) {
		// icon and id are read when this runs, so setIcon and setId must be called first; the
		// nulls, false and 0 are fixed arguments, and getInstance is called on every bind.
		DataManager.getInstance().getImageLoader().getBitmap(imageView, null, false, null, icon, id,
				"/.Housekeeping/Housekeeping/userimage", defaultResId, 0);
	}
}
