/*
 * Holds one page of comments: the CommentBean list with a message, the page number and page size
 * as strings, and the total count as an int.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论的总bean
 */
public class CommentListBean implements Serializable {

	private static final long serialVersionUID = -557636160466384210L;

	/**
	 * limit and page are held as text while total is an int, so page arithmetic needs a parse
	 * first.
	 */
	private String limit;
	private ArrayList<CommentBean> list;
	private String message;
	private String page;
	private int total;

	public String getLimit() {
		return this.limit;
	}

	public ArrayList<CommentBean> getList() {
		return this.list;
	}

	public String getMessage() {
		return this.message;
	}

	public String getPage() {
		return this.page;
	}

	public int getTotal() {
		return this.total;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setList(ArrayList<CommentBean> list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
