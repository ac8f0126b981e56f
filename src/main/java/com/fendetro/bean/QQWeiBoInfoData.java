/*
 * Holds a single nickname string for QQWeiBoInfo, set and read through a setter and getter.
 */
package com.fendetro.bean;

import org.json.JSONObject;

public class QQWeiBoInfoData extends BaseBean<QQWeiBoInfoData> {
	private String nick;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public QQWeiBoInfoData parseJSON(JSONObject json) {
		return null;
	}
}
