/*
 * Sets the update directory and apk path and creates the directory; for example, the name "news"
 * gives app/download/news.apk under external storage. With no SD card mounted, both fields keep
 * their previous values, which start as null.
 */
package com.lanbelia.android.utils;

import android.os.Environment;

import java.io.File;

/**
 * 更新文件的位置
 */
public class FileUtil {
	public static File updateDir = null;
	public static File updateFile = null;

	/**
	 * 在SD卡上建立更新目录和以应用名命名的安装包文件
	 */
	public static void createFile(String name) {
		if (PublicUtil.isHaveSDCard()) {
			updateDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
			updateFile = new File(updateDir, name + ".apk");
			updateDir.mkdirs();
		}
	}
}
