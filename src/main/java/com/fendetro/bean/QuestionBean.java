/*
 * Parses one quiz question: six string fields, then an optional options array whose elements each
 * become a QuestionOption through its own parseJSON. isAnswered is not read from JSON; it is local
 * state changed through setAnswered.
 */
package com.fendetro.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题bean
 */
public class QuestionBean extends BaseBean {

	/** 答案 */
	public String answer;

	public String createtime;

	public boolean isAnswered;

	/** 答题的难度系数 */
	public String level;

	/** 选项 */
	public ArrayList<QuestionOption> options;

	/** 当前题目所占的分数 */
	public String point;

	/** 当前题目id */
	public String subjectid;

	/** 问题 */
	public String title;

	public boolean isAnswered() {
		return isAnswered;
	}

	@Override
	public QuestionBean parseJSON(JSONObject json) {
		subjectid = json.optString("subjectid");
		title = json.optString("title");
		answer = json.optString("answer");
		point = json.optString("point");
		level = json.optString("level");
		createtime = json.optString("createtime");

		// Without an options array the field keeps its previous value, which is null on a new
		// bean, so it must be checked before use.
		JSONArray optionsArray = json.optJSONArray("options");
		if (optionsArray != null) {
			options = new ArrayList<QuestionOption>();
			for (int i = 0, size = optionsArray.length(); i < size; i++) {
				JSONObject optionJson = optionsArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				options.add(option.parseJSON(optionJson));
			}
		}

		return this;
	}

	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}

	@Override
	public String toJSON() {
		return "";
	}

}
