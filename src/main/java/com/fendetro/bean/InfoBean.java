/*
 * Describes one push message with a title, content, send time text and an integer send flag.
 * InfoBean_Person and InfoBean_System hold lists of it.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * 此类相当于，消息bean
 */
public class InfoBean implements Serializable {

	private static final long serialVersionUID = -5348329201212034398L;

	/** 推送内容 */
	private String content;
	/** 是否推送的标识符 */
	private int is_send;
	/** 推送时间 */
	private String sendtime;
	/** 推送标题 */
	private String title;

	public String getContent() {
		return this.content;
	}

	/**
	 * The flag is kept as a raw int; no meaning is assigned to its values here.
	 */
	public int getIs_send() {
		return this.is_send;
	}

	public String getSendtime() {
		return this.sendtime;
	}

	public String getTitle() {
		return this.title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIs_send(int is_send) {
		this.is_send = is_send;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints every field including the full content, so long messages make long log lines.
	 */
	@Override
	public String toString() {
		return "InfoBean [is_send=" + is_send + ", title=" + title + ", content=" + content + ", sendtime=" + sendtime + "]";
	}

}
