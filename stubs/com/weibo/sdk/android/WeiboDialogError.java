// Stand-in for the Weibo Android SDK's WeiboDialogError: the real SDK can't be had here.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
