// Stand-in for the WeChat SDK's WXAPIFactory: the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The IWXAPI made here only checks whether WeChat is installed; it sends nothing.
 */
public class WXAPIFactory {

	private static final String WX_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		final Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					appContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			// Sends nothing here and only reports whether WeChat is installed; the SDK passes the
			// request to WeChat.
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return isWXAppInstalled();
			}
		};
	}
}
