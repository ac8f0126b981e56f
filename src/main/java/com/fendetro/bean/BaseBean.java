/*
 * Abstract base for beans that fill themselves from a JSONObject through parseJSON and render
 * themselves as JSON text through toJSON.
 */
package com.fendetro.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {

	private static final long serialVersionUID = -1L;

	/**
	 * 将对象转换为JSON字符串
	 */
	public abstract String toJSON();

	public abstract T parseJSON(JSONObject json);

}
