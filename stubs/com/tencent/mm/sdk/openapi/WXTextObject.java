// Stand-in for the WeChat SDK's WXTextObject: the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
