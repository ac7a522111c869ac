/*
 * Describes a service type that can hold child types, so nodes form a tree grown by addChild. The
 * hasChildren flag is set on its own and is not worked out from the list, so it can disagree with
 * getChildren. getChildren hands out the list itself, so changes made through it reach this node.
 */
package com.raldelio.housekeeping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型（佣人类型），可带子类型
 */
public class TreeNode {

	private String id;
	private String isuse;
	private String parentId;
	private String salary;
	private String typeName;
	private String icon;
	private int flag;
	private boolean hasChildren;
	/**
	 * Created with the object, so getChildren never returns null, even before any child is added.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public void setId(String id) {
		this.id = id;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}

	/** 类型id */
	public String getId() {
		return id;
	}

	/** 图标路径 */
	public String getIcon() {
		return icon;
	}

	/** 类型名称 */
	public String getTypeName() {
		return typeName;
	}

	/** 下单方式（flag） */
	public int getFlag() {
		return flag;
	}

	/** 是否有子类型 */
	public boolean hasChildren() {
		return hasChildren;
	}

	/** 价格说明 */
	public String getSalary() {
		return salary;
	}

	/** 价格说明 */
	public String getRemark() {
		// Returns salary, the same field as getSalary.
		return salary;
	}

	public List<TreeNode> getChildren() {
		return children;
	}
}
