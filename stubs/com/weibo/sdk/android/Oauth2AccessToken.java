// Stand-in for the Weibo Android SDK's Oauth2AccessToken: the real SDK can't be had here.
package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * An access token with its expiry time in milliseconds since the epoch.
 */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * @param expiresIn seconds from now; a value that is not a number leaves the token expired
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		setToken(token);
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
