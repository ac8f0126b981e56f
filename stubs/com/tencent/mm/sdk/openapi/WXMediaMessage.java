// Stand-in for the WeChat SDK's WXMediaMessage: the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	public IMediaObject mediaObject;

	/** The content of a message, such as WXTextObject. */
	public interface IMediaObject {
	}
}
