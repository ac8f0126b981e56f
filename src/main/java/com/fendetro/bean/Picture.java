/*
 * Single-field holder whose getter returns the address exactly as parsed, or null when the key is
 * missing.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * One picture of a news article, an element of the "pic" array in the news detail reply. It is
 * Serializable because the list is handed to MorePicActivity as an Intent extra.
 */
public class Picture implements Serializable {

	/**
	 * A fixed id keeps serializing the Intent extra independent of a generated one.
	 */
	private static final long serialVersionUID = 4862571038542197345L;

	/** 图片地址 */
	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public String toString() {
		return "Picture [picture=" + picture + "]";
	}

}
