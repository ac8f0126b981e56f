// Stand-in for the Weibo share SDK's ImageObject: the real SDK can't be had here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	private Bitmap bitmap;

	public void setImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
