// Stand-in for the Weibo share SDK's TextObject: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
