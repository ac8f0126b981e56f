// Stand-in for the Weibo Android SDK's net.RequestListener: the real SDK can't be had here.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Called on the thread that ran the request, not the main thread.
 */
public interface RequestListener {

	void onComplete(String response);

	void onComplete4binary(ByteArrayOutputStream stream);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
