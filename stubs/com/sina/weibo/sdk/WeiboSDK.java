// Stand-in for the Weibo share SDK's WeiboSDK: the real SDK can't be had here.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;

/**
 * The Weibo app is never installed here, so nothing is sent and no response ever arrives.
 */
public class WeiboSDK {

	private WeiboSDK() {
	}

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			// Always false here; the SDK hands the request to an installed Weibo app.
			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
