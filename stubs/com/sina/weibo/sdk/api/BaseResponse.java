// Stand-in for the Weibo share SDK's BaseResponse: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

public class BaseResponse {

	/** 0 success, 1 cancelled, 2 failed */
	public int errCode;
	public String errMsg;
}
