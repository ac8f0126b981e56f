// Stand-in for the Weibo share SDK's IWeiboAPI: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {

	/** @return true if the request was handed to the Weibo app */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	/** @return true if the intent held a Weibo response and handler was called with it */
	boolean responseListener(Intent intent, IWeiboHandler.Response handler);
}
