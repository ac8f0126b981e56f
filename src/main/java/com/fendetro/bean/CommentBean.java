/*
 * Stores one comment with its text, ids, author name and integer time, and nests replies as
 * further CommentBean objects in son_comment, forming a tree.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any field change
 * makes older serialized copies incompatible.
 */
public class CommentBean implements Serializable {

	private String comment;
	private String commentId;
	/**
	 * Replies are CommentBean too, so walking a whole thread means recursing.
	 */
	private ArrayList<CommentBean> son_comment;
	private int time;
	private String userId;
	private String user_name;

	public String getComment() {
		return this.comment;
	}

	public String getCommentId() {
		return this.commentId;
	}

	public ArrayList<CommentBean> getSon_comment() {
		return this.son_comment;
	}

	public int getTime() {
		return this.time;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getUser_name() {
		return this.user_name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setSon_comment(ArrayList<CommentBean> son_comment) {
		this.son_comment = son_comment;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
