/*
 * Parses a news list response: result, code and count always, and, when result is 1, each data
 * element into a NewsBeanData through its own parseJSON.
 */
package com.fendetro.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类相当于类的总bean
 */
public class NewsBean extends BaseBean{

	public int code;

	public int count;

	public ArrayList<NewsBeanData> data;

	public int result;

	@Override
	public NewsBean parseJSON(JSONObject json) {

		result = json.optInt("result");
		code = json.optInt("code");
		count = json.optInt("count");
		// A fresh list on every call leaves data empty rather than null when result is not 1, and
		// a second parse replaces the earlier items.
		data = new ArrayList<NewsBeanData>();
		if (result == 1) {
			JSONArray dataArray = json.optJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataJson = dataArray.optJSONObject(i);
				NewsBeanData newsBeanData = new NewsBeanData();
				data.add(newsBeanData.parseJSON(dataJson));
			}

		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
