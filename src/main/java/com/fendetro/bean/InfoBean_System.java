/*
 * Holds a system message response: integer result and code, a total count and the list of InfoBean
 * messages, with no rank field.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类相当于，消息bean 系统
 */
public class InfoBean_System implements Serializable {

	/**
	 * Changing this id makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 状态返回的结果 */
	private int result;
	/** 推送的内容 */
	private ArrayList<InfoBean> data;
	private int code;
	/** 总共推送的多少条 */
	private int total;

	public int getCode() {
		return this.code;
	}

	public ArrayList<InfoBean> getData() {
		return this.data;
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

	public void setResult(int result) {
		this.result = result;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Each message in data is printed in full through InfoBean.toString.
	 */
	@Override
	public String toString() {
		return "InfoBean [result=" + result + ", code=" + code + ", total=" + total + ", data=" + data + "]";
	}

}
