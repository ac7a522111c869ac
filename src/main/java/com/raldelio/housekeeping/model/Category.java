/*
 * A node with an id, a count and a message, plus a list of child nodes of the same type. Children
 * are looked up, removed and merged by id, and merging adds counts instead of keeping duplicates.
 */
package com.raldelio.housekeeping.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推送消息分组，子项为其中的消息（订单消息以订单id为id）
 */
public class Category {

	private int id;
	private int count;
	private String message;
	/**
	 * Never null; getChildren and getItems both return this same live list, so changes made
	 * through either one show in both.
	 */
	private List<Category> children = new ArrayList<Category>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 消息条数 */
	public int getCount() {
		return count;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** 消息内容 */
	public String getMessage() {
		return message;
	}

	public List<Category> getChildren() {
		return children;
	}

	public List<Category> getItems() {
		return children;
	}

	public void addChild(Category child) {
		children.add(child);
	}

	/** 按id查找子项，没有时返回null */
	public Category findById(int id) {
		// Linear search that returns the first child with a matching id.
		for (Category child : children) {
			if (child.id == id) {
				return child;
			}
		}
		return null;
	}

	public void removeById(int id) {
		// Removes every child with the id, not just the first; removing through the iterator
		// avoids ConcurrentModificationException.
		for (Iterator<Category> iterator = children.iterator(); iterator.hasNext();) {
			if (iterator.next().id == id) {
				iterator.remove();
			}
		}
	}

	/** 已有同id的子项时累加条数，否则加入 */
	public void addOrMerge(Category child) {
		// For example, an existing child with count 2 merged with an incoming one with count 3
		// ends with 5; the incoming message and children are dropped.
		Category same = findById(child.id);
		if (same == null) {
			children.add(child);
		} else {
			same.count += child.count;
		}
	}
}
