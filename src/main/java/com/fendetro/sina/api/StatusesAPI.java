/*
 * Builds the parameters for posting a status and passes them to the base request method. The image
 * path, or null, decides between a multipart upload and a plain form post. Fields go in as status,
 * lat, long, and the base class adds access_token after them.
 */
package com.fendetro.sina.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sina Weibo posting calls. An empty lat or lon is left out of the request.
 */
public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * POST statuses/update.json: posts text only.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		request("statuses/update.json", statusParams(content, lat, lon), HTTPMETHOD_POST, null,
				listener);
	}

	/**
	 * POST statuses/upload.json: posts text with the image file at file. A missing file reaches
	 * the listener as onIOException.
	 *
	 * @throws UnsupportedEncodingException never: encoding errors also reach onIOException; it is
	 *             declared because callers catch it
	 */
	public void upload(String content, String file, String lat, String lon,
			RequestListener listener) throws UnsupportedEncodingException {
		request("statuses/upload.json", statusParams(content, lat, lon), HTTPMETHOD_POST, file,
				listener);
	}

	/**
	 * A LinkedHashMap keeps the form fields in insertion order. It must also stay mutable, because
	 * the base request adds access_token to this same map.
	 */
	private static Map<String, String> statusParams(String content, String lat, String lon) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("status", content);
		params.put("lat", lat);
		params.put("long", lon);
		return params;
	}
}
