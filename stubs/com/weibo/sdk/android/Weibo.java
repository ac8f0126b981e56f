// Stand-in for the Weibo Android SDK's Weibo sign-in entry point: the real SDK can't be had here.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.UUID;

/**
 * Plain local sign-in: anthorize grants a generated token at once, without any dialog or network.
 */
public class Weibo {

	private static Weibo instance;

	private Weibo() {
	}

	/**
	 * The arguments are ignored here; the SDK keeps the app key and redirect URL for its sign-in
	 * request.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * Posts listener.onComplete on the main thread with access_token, expires_in (seconds, as a
	 * string) and uid (digits).
	 */
	public void anthorize(Context context, final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
