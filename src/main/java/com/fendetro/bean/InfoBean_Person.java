/*
 * Holds a personal message response: integer result and code, the answer rank as text, a total
 * count and the list of InfoBean messages.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类相当于，消息bean 个人问答相关
 */
public class InfoBean_Person implements Serializable {

	/**
	 * A fixed id of 1L keeps serialized instances compatible as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 状态返回的结果 */
	private int result;
	/** 推送的内容 */
	private ArrayList<InfoBean> data;
	private int code;
	/** 答题的排名 */
	private String rank;
	/** 总共推送的多少条 */
	private int total;

	public int getCode() {
		return this.code;
	}

	public ArrayList<InfoBean> getData() {
		return this.data;
	}

	public String getRank() {
		return this.rank;
	}

	public int getResult() {
		return this.result;
	}

	public int getTotal() {
		return this.total;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(ArrayList<InfoBean> data) {
		this.data = data;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * data is printed through ArrayList.toString, which calls InfoBean.toString for each entry, so
	 * every message appears in full.
	 */
	@Override
	public String toString() {
		return "InfoBean_Person [result=" + result + ", code=" + code + ", rank=" + rank + ", total=" + total + ", data=" + data + "]";
	}

}
