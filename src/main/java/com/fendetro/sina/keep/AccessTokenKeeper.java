/*
 * Stores the token string and its expiry under two keys of a private preferences file, and
 * rebuilds an Oauth2AccessToken from them. A login therefore survives restarts until clear wipes
 * the file.
 */
package com.fendetro.sina.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Saves the Sina Weibo access token and its expiry time in their own preferences file.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "sina_weibo_token";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_TIME = "expiresTime";

	private AccessTokenKeeper() {
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(KEY_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// commit writes synchronously, so a readAccessToken call right after this sees the new
		// values.
		editor.commit();
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Removes every key in this file only; the app's other preference files are untouched.
		editor.clear();
		editor.commit();
	}

	/**
	 * Never null: with nothing saved the token is empty and its session is not valid.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = getPreferences(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString(KEY_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE makes the file readable by this app alone.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
