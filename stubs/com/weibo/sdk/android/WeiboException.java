// Stand-in for the Weibo Android SDK's WeiboException: the real SDK can't be had here.
package com.weibo.sdk.android;

/**
 * An API error: the message is the response body, with the HTTP status code beside it.
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
