/*
 * Represents one news item that parseJSON fills from six string keys and beanToValues turns into
 * ContentValues for a database row. parseJSON leaves isRead and isRecommend untouched, so they
 * keep whatever the setters stored, or null on a new bean. beanToValues writes only non-empty
 * fields, puts newid under the _id key and falls back to "no" for isread and isrecommend.
 */
package com.fendetro.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 新闻总Bean
 */
public class NewsBeanData extends BaseBean {

	public String createtime;

	public String introduction;

	/** 是否已读 */
	public String isRead;

	public String isRecommend;

	public String newid;

	public String pic;

	public String pic_small;

	public String title;

	/**
	 * Skipping empty fields means an update with these values keeps a column's stored content
	 * instead of blanking it, e.g. a bean with an empty pic leaves the pic column alone.
	 */
	public ContentValues beanToValues() {
		ContentValues values = new ContentValues();
		// The news id is stored under the _id key, not under newid.
		if (!TextUtils.isEmpty(getNewid())) {
			values.put("_id", getNewid());
		}
		if (!TextUtils.isEmpty(getIntroduction())) {
			values.put("introduction", getIntroduction());
		}

		if (!TextUtils.isEmpty(getTitle())) {
			values.put("title", getTitle());
		}
		if (!TextUtils.isEmpty(getCreatetime())) {
			values.put("createtime", getCreatetime());
		}
		if (!TextUtils.isEmpty(getPic())) {
			values.put("pic", getPic());
		}
		if (!TextUtils.isEmpty(getPic_small())) {
			values.put("pic_small", getPic_small());
		}

		// A bean straight from parseJSON has isRead null, so the values carry isread = "no".
		if (!TextUtils.isEmpty(getIsRead())) {
			values.put("isread", getIsRead());
		} else {
			values.put("isread", "no");
		}

		if (!TextUtils.isEmpty(getIsRecommend())) {
			values.put("isrecommend", getIsRecommend());
		} else {
			values.put("isrecommend", "no");
		}

		return values;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public String getNewid() {
		return newid;
	}

	public String getPic() {
		return pic;
	}

	public String getPic_small() {
		return pic_small;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public NewsBeanData parseJSON(JSONObject json) {
		// optString yields "" for a missing key, so absent fields become empty strings that
		// beanToValues then leaves out.
		newid = json.optString("newid");
		introduction = json.optString("introduction");
		title = json.optString("title");
		createtime = json.optString("createtime");
		pic = json.optString("pic");
		pic_small = json.optString("pic_small");
		return this;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
