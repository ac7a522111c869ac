package com.raldelio.housekeeping.model;

import android.widget.ImageView;

import com.raldelio.housekeeping.util.DataManager;

/**
 * 登录用户。PrefsStore 用 title/width/height… 读写同样的字段
 */
public class ImageItem {

	private String id;
	private int accountType;
	private int gender;
	private String icon;
	private String idImage;
	private String idNumber;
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

	/** 用户id */
	public String getTitle() {
		return id;
	}

	public void setTitle(String id) {
		this.id = id;
	}

	/** 账户类型 */
	public int getWidth() {
		return accountType;
	}

	public void setWidth(int accountType) {
		this.accountType = accountType;
	}

	/** 性别 */
	public int getHeight() {
		return gender;
	}

	public void setHeight(int gender) {
		this.gender = gender;
	}

	/** 头像地址 */
	public String getImageUrl() {
		return icon;
	}

	public void setImageUrl(String icon) {
		this.icon = icon;
	}

	/** 证件照 */
	public String getCaption() {
		return idImage;
	}

	public void setCaption(String idImage) {
		this.idImage = idImage;
	}

	/** 证件号 */
	public String getSubtitle() {
		return idNumber;
	}

	public void setSubtitle(String idNumber) {
		this.idNumber = idNumber;
	}

	public int getSortIndex() {
		return isuse;
	}

	public void setSortIndex(int isuse) {
		this.isuse = isuse;
	}

	/** 姓名 */
	public String getTag() {
		return name;
	}

	public void setTag(String name) {
		this.name = name;
	}

	/** 昵称 */
	public String getDescription() {
		return nickName;
	}

	public void setDescription(String nickName) {
		this.nickName = nickName;
	}

	/** 用户名（手机号） */
	public String getLink() {
		return userName;
	}

	public void setLink(String userName) {
		this.userName = userName;
	}

	/** 把头像载入控件，没有时显示默认图 */
	public void bindImage(ImageView imageView, int defaultResId) {
		DataManager.getInstance().getImageLoader().getBitmap(imageView, null, false, null, icon, id,
				"/.Housekeeping/Housekeeping/userimage", defaultResId, 0);
	}
}
