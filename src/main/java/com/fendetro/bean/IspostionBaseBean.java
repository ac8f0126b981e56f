/*
 * Pairs one featured NewsBeanData, stored under ispostion, with a list of further NewsBeanData
 * items; it only holds values and does no parsing.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IspostionBaseBean implements Serializable {

	private static final long serialVersionUID = -3726302568690108096L;

	private NewsBeanData ispostion;

	private ArrayList<NewsBeanData> news;

	public NewsBeanData getIspostion() {
		return ispostion;
	}

	public ArrayList<NewsBeanData> getNews() {
		return news;
	}

	public void setIspostion(NewsBeanData ispostion) {
		this.ispostion = ispostion;
	}

	public void setNews(ArrayList<NewsBeanData> news) {
		this.news = news;
	}

}
