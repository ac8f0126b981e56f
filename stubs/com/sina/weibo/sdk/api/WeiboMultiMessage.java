// Stand-in for the Weibo share SDK's WeiboMultiMessage: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
