// Stand-in for the Weibo Android SDK's WeiboAuthListener: the real SDK can't be had here.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
