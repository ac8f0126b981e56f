// Stand-in for the Weibo share SDK's IWeiboHandler: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
