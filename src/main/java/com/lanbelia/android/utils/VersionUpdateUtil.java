/*
 * Compares the installed app's version name with a newer version name, and when the newer one is
 * higher asks the user whether to update, starting UpdateService if they confirm. Construction
 * drives the whole flow: it stores the activity and context in static fields, reads the installed
 * version, then runs the comparison. Version names are dot-separated integers compared segment by
 * segment.
 */
package com.lanbelia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.lanbelia.android.R;
import com.lanbelia.android.service.UpdateService;

public class VersionUpdateUtil {
	private static String versionname = null;
	private static String newversionName = null;
	private static boolean isNeedUpdate = false;
	private static Context mContext;
	private static Activity act;

	public VersionUpdateUtil(Activity act, Context mContext) {
		this.act = act;
		this.mContext = mContext;
		// The installed version must be read first because check compares against versionname.
		getCurrentVersion();
		check();
	}

	

	/**
	 * 比较最新版本与当前版本的情况,返回结果
	 * 
	 * @param newversionName
	 * @param currentVersion
	 * @return 是否需要更新
	 */
	private static boolean needUpdate(String newversionName,
			String currentVersion) {
		// Returns false when the new name is null or empty, or when every compared segment is
		// equal, apart from the longer-new case below; a non-numeric segment makes
		// Integer.parseInt throw NumberFormatException out of this method.
		boolean needUpdate = false;

		if (newversionName != null && !"".equals(newversionName)) {
			String[] newversion = newversionName.split("\\.");
			String[] oldversion = currentVersion.split("\\.");
			int length = 0;

			if (newversion.length == oldversion.length) {
				length = newversion.length;
				for (int i = 0; i < length; i++) {
					if (Integer.parseInt(newversion[i]) < Integer.parseInt(oldversion[i])) return false;
					if (Integer.parseInt(newversion[i]) > Integer
							.parseInt(oldversion[i])) {
						return true;
					}
				}
			} else if (newversion.length > oldversion.length) {
				length = oldversion.length;
				for (int i = 0; i < length; i++) {
					if (Integer.parseInt(newversion[i]) < Integer.parseInt(oldversion[i])) return false;
					// When the new name has more segments and all shared ones match, reaching the
					// last shared segment returns true, so "1.2.1" beats "1.2"; the reverse, "1.2"
					// against "1.2.1", falls through to false.
					if ((Integer.parseInt(newversion[i]) > Integer
							.parseInt(oldversion[i]))
							|| ((i == length - 1) && Integer
									.parseInt(newversion[i]) == Integer
									.parseInt(oldversion[i]))) {
						return true;
					}
				}
			} else if (newversion.length < oldversion.length) {
				length = newversion.length;
				for (int i = 0; i < length; i++) {
					if (Integer.parseInt(newversion[i]) < Integer.parseInt(oldversion[i])) return false;
					if (Integer.parseInt(newversion[i]) > Integer
							.parseInt(oldversion[i])) {
						return true;
					}
				}
			}
		}

		return needUpdate;
	}

	public void check() {

		isNeedUpdate = VersionUpdateUtil.needUpdate(newversionName, versionname);

		if (isNeedUpdate) { // 如果需要更新则弹出对话框
			showUpdateDialog();
		}
	}

	// 获取当前本地apk的版本
	public void getCurrentVersion() {

		PackageManager manager = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			// If the package lookup fails, versionname keeps its earlier value, which is null on
			// first use.
			versionname = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	// 弹出更新对话框，确定后启动更新服务
	public void showUpdateDialog() {

		new AlertDialog.Builder(mContext)
				.setTitle("版本更新")
				.setIcon(
						mContext.getResources().getDrawable(
								R.drawable.ic_launcher))
				.setMessage("检测到新版本，是否更新？")
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Intent i = new Intent();
								i.setClass(mContext, UpdateService.class);
								// The service receives the app name from the fw_app_name string
								// under the "APP_NAME" key.
								i.putExtra(
										"APP_NAME",
										mContext.getResources().getString(
												R.string.fw_app_name));
								mContext.startService(i);
							}
						})
				.setNegativeButton("稍后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}

}
