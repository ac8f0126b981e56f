/*
 * Generic response wrapper holding a string code and result beside a payload of type T, with
 * toString printing all three for logs.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * 此类相当于，返回数据的总bean
 */
public class BaseDataBean<T> implements Serializable {

	private static final long serialVersionUID = -6604166491360803816L;

	private String code;
	/**
	 * Serializing the wrapper also serializes data, so it fails unless the runtime payload is
	 * Serializable.
	 */
	private T data;
	private String result;

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "BaseDataBean [result=" + result + ", code=" + code + ", data=" + data + "]";
	}
}
