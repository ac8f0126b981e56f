// Stand-in for the WeChat SDK's IWXAPI: the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** @return true if WeChat is installed to take the request */
	boolean sendReq(SendMessageToWX.Req req);
}
