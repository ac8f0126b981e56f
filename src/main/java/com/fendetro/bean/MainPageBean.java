/*
 * Parses a response's result and code. When result is 1, it also reads jointotal as text and
 * endtime as a number from the data object.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * 此类相当于类的总bean
 */
public class MainPageBean extends BaseBean {

	public int code;

	public long endtime;

	public String jointotal;

	public int result;

	@Override
	public MainPageBean parseJSON(JSONObject json) {
		result = json.optInt("result");
		code = json.optInt("code");
		// For result 1 a data object must be present, because optJSONObject returns null without
		// one.
		if (result == 1) {
			JSONObject data = json.optJSONObject("data");
			jointotal = data.optString("jointotal");
			endtime = data.optLong("endtime");
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
