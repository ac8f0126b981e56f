/*
 * Looks up one user by numeric id with a GET. The id goes in as the uid parameter, so it ends up
 * in the query string next to the access token.
 */
package com.fendetro.sina.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sina Weibo user calls.
 */
public class UsersAPI extends WeiboAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * GET users/show.json: the user's info as JSON.
	 */
	public void show(long uid, RequestListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		request("users/show.json", params, HTTPMETHOD_GET, null, listener);
	}
}
