/*
 * Holds the video section's response: an integer code and result, one RecommendVideoBean under
 * isposition and a list of TypeVideoBean categories, all set and read through plain accessors.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类相当于，返回数据的总bean,视频里面的分类
 */
public class BaseVideoBean implements Serializable {

	/**
	 * Keeping this value fixed lets earlier serialized instances still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -7680784694889859877L;

	private int code;
	private RecommendVideoBean isposition;
	private int result;
	private ArrayList<TypeVideoBean> type;

	public int getCode() {
		return code;
	}

	public RecommendVideoBean getIsposition() {
		return isposition;
	}

	public int getResult() {
		return result;
	}

	public ArrayList<TypeVideoBean> getType() {
		return type;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIsposition(RecommendVideoBean isposition) {
		this.isposition = isposition;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setType(ArrayList<TypeVideoBean> type) {
		this.type = type;
	}

}
