/*
 * Plain holder with a getter and setter for one saved article's id and title; it has no logic, and
 * toString is only text for logging.
 */
package com.fendetro.bean;

/**
 * One row of the collects table as the collect list shows it: the article id (stored under "_id")
 * and its title. The saved JSON body is not held here; DBUtil.getCollects reads it by id.
 */
public class CollectSimpleBean {

	/** 收藏文章的id，对应collects表的_id */
	private String newId;
	/** 收藏文章的标题 */
	private String title;

	public String getNewId() {
		return newId;
	}

	public String getTitle() {
		return title;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "CollectSimpleBean [newId=" + newId + ", title=" + title + "]";
	}

}
