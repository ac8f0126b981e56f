// Stand-in for the WeChat SDK's SendMessageToWX: the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {
		/** The Moments scene. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
