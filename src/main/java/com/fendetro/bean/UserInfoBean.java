/*
 * Plain holder with a getter and setter for each field and no checks; the setters accept any
 * value, null included. Gson fills the fields by name, so each field name must match the reply's
 * key, e.g. idcard.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * 个人中心的用户信息，data of the user-info reply (parsed with Gson inside BaseDataBean). Every
 * field is a string; a missing key stays null.
 */
public class UserInfoBean implements Serializable {

	/**
	 * An explicit id keeps serialized instances compatible across builds as long as the fields
	 * stay the same.
	 */
	private static final long serialVersionUID = 7318860574107429362L;

	/** 邮箱 */
	private String email;
	/** 身份证号 */
	private String idcard;
	/** 职务 */
	private String jobs;
	/** 昵称 */
	private String nick;
	/** 手机号 */
	private String phone;
	/** 省份 */
	private String province;
	/** 真实姓名 */
	private String username;
	/** 工作单位 */
	private String works;

	public String getEmail() {
		return email;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getJobs() {
		return jobs;
	}

	public String getNick() {
		return nick;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getUsername() {
		return username;
	}

	public String getWorks() {
		return works;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setJobs(String jobs) {
		this.jobs = jobs;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWorks(String works) {
		this.works = works;
	}

	@Override
	public String toString() {
		// Lists all eight fields in one line; any that are null print as "null".
		return "UserInfoBean [phone=" + phone + ", username=" + username + ", nick=" + nick
				+ ", idcard=" + idcard + ", email=" + email + ", province=" + province
				+ ", works=" + works + ", jobs=" + jobs + "]";
	}

}
