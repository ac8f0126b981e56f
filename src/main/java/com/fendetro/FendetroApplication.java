/*
 * Sets up process-wide state once at start: the logger, the version name copied from the package
 * manager into a static field, and the shared image loader that screens fetch with
 * ImageLoader.getInstance(). It also offers the confirm-then-close dialog that screens show on
 * back press.
 */
package com.fendetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;

import com.lanbelia.android.LanbeliaLogConfiguration;
import com.lanbelia.android.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：版本号、日志配置和图片加载器
 */
public class FendetroApplication extends Application {
	/** 清单里的版本名 */
	public static String mAppVersion = "";

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.init(new LanbeliaLogConfiguration.Builder(this).logTag("Fendetro").isShowLog(true).builder());
		try {
			// If the package lookup fails, mAppVersion stays "" rather than null.
			mAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			LogUtil.e("FendetroApplication", e.toString());
		}
		// This must run before any screen displays an image, because the base activity and the
		// adapters use this singleton without configuring it themselves.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
	}

	/**
	 * 确认后退出应用
	 */
	public static void exit(final Activity activity) {
		// Only the given activity is finished, and only from the positive button; the negative
		// button just closes the dialog.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
