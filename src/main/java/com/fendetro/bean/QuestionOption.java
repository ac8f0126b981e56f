/*
 * Parses one answer option's type and content strings; isChecked is not read from JSON and holds
 * local selection state.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * 选项
 */
public class QuestionOption extends BaseBean {

	public String content;

	public boolean isChecked;

	public String type;

	@Override
	public QuestionOption parseJSON(JSONObject json) {
		type = json.optString("type");
		content = json.optString("content");
		return this;
	}

	@Override
	public String toJSON() {
		return "";
	}

}
