/*
 * Holds an integer error code and a QQWeiBoInfoData payload, set and read through plain accessors.
 */
package com.fendetro.bean;

import org.json.JSONObject;

public class QQWeiBoInfo extends BaseBean<QQWeiBoInfo> {
	private QQWeiBoInfoData data;
	private int errcode;
	
	public QQWeiBoInfoData getData() {
		return data;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setData(QQWeiBoInfoData data) {
		this.data = data;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	@Override
	public String toJSON() {
		return null;
	}
	@Override
	public QQWeiBoInfo parseJSON(JSONObject json) {
		return null;
	}
}
