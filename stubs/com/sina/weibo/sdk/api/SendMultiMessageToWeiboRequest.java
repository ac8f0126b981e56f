// Stand-in for the Weibo share SDK's SendMultiMessageToWeiboRequest: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
