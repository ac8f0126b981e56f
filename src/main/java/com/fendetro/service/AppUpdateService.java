/*
 * Downloads an update package named by a VersionDetialInfo from the start intent, shows its
 * progress in a notification, and opens the system installer when the package belongs to this app.
 * onStartCommand hands the URL to the inner downloader, which deletes any old temp.apk under
 * Constant.UPDATE_DIR and asks its DownloadHandler to fetch into that same file. The onStart,
 * onProgress and onFinish callbacks each rebuild the custom RemoteViews and repost notification id
 * 1, using the notif and manager fields set up in onCreate. onFinish checks the package name
 * inside the archive before installing, and otherwise deletes the file.
 */
package com.fendetro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.Constant;
import com.fendetro.R;
import com.fendetro.bean.VersionDetialInfo;

import java.io.File;
import java.util.Locale;

/**
 * 更新程序服务
 */
public class AppUpdateService extends Service {
	/**
	 * Holds the descriptor from the latest start intent that carried an updateBean extra.
	 */
	private VersionDetialInfo detailInfo;

	private AppUpdateDownloader appUpdateDownloader;

	private NotificationManager manager;

	/**
	 * One notification object shared by every callback; its contentView is swapped on each update
	 * and it is always posted with id 1, so each post replaces the previous one.
	 */
	private Notification notif;

	private PendingIntent pendingIntent;

	/**
	 * 移除旧的文件
	 */
	private void removeFile() {
		// Same directory and file name that download() writes and onFinish() reads; the delete
		// result is only logged, and a missing file just gives false.
		File file = new File(Constant.UPDATE_DIR, "temp.apk");
		LogUtil.e("cxm", "b----"+file.exists());
		LogUtil.e("cxm", "delete----"+file.delete());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// notif, manager and pendingIntent must be ready here because the downloader callbacks use
		// them without null checks.
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_AUTO_CANCEL;

		// 设置通知内容
		notif.tickerText = "下载开始";// 设置提示

		pendingIntent = null;
		Intent intent = new Intent();
		pendingIntent = PendingIntent.getActivity(AppUpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// FileDownloader's constructor builds its DownloadHandler from this Context, so this must
		// run after the Service is attached.
		appUpdateDownloader = new AppUpdateDownloader(this);

		notif.contentIntent = pendingIntent;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Without this extra, detailInfo stays null and no download starts; a null intent is
			// skipped the same way.
			detailInfo = (VersionDetialInfo) intent.getSerializableExtra("updateBean");
			if (detailInfo != null) {
				appUpdateDownloader.download(detailInfo.getUpdateUrl());
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 版本新文件下载
	 */
	private class AppUpdateDownloader extends FileDownloader {

		public AppUpdateDownloader(Context context) {
			super(context);
		}

		/**
		 * 根据文件后缀名获得对应的MIME类型。
		 * 
		 * @param file
		 */
		private String getMIMEType(File file) {

			String type = "*";
			// The extension is everything after the last dot, lower-cased, e.g. temp.apk gives
			// apk; with no dot, lastIndexOf gives -1 and the whole name is used.
			String fName = file.getName();
			// 取得扩展名
			String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(Locale.getDefault());
			// 按扩展名的类型决定MimeType
			if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
					|| end.equals("wav")) {
				type = "audio";
			} else if (end.equals("3gp") || end.equals("mp4")) {
				type = "video";
			} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
				type = "image";
			} else if (end.equals("apk")) {
				type = "application/vnd.android.package-archive";
			} else {
				type = "*";
			}
			// 如果无法直接打开，就跳出软件列表给用户选择
			if (end.equals("apk")) {
			} else {
				type += "/*";
			}
			return type;
		}

		/**
		 * 判断安装包是否为本应用的新版本
		 */
		private boolean isUpdateForThisApp(File file) {
			if (!file.exists())
				return false;
			// Returns null for a file that cannot be parsed as a package, which counts as not for
			// this app.
			PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
			// Only the package name is compared; the archive's version is not checked.
			return archiveInfo != null && getPackageName().equals(archiveInfo.packageName);
		}

		/**
		 * 安装新的应用程序
		 */
		private void installApk(File file) {
			// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a Service
			// context rather than from an Activity.
			Intent intent = new Intent();
			// 执行动作
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// 执行的数据类型
			String type = getMIMEType(file);
			intent.setDataAndType(Uri.fromFile(file), type);
			// 跳转
			startActivity(intent);
		}

		public void download(String url) {
			// A null URL is turned into an empty string, so the handler never receives null.
			if (TextUtils.isEmpty(url))
				url = "";

			// 判断当前sd卡是否可用
			if (PublicUtil.isHaveSDCard()) {
				// The old temp.apk is cleared first so the finished check in onFinish reads only
				// the newly fetched file.
				removeFile();
				downloadHandler.download(url, new File(Constant.UPDATE_DIR), "temp.apk");
			} else {
				ToastAlone.show(AppUpdateService.this, "无SD卡，不可执行更新程序");
			}
		}

		@Override
		public void onFailure(String url) {
			ToastAlone.show(AppUpdateService.this, "下载失败");
		}

		@Override
		public void onFinish(String url) {
			// On completion the bar is shown full at 100 of 100.
			notif.contentView = new RemoteViews(getPackageName(), R.layout.content_view);
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			notif.contentView.setTextViewText(R.id.tvProgress, "100%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
			manager.notify(1, notif);
			
			ToastAlone.show(AppUpdateService.this, "下载完成");
			
			// Same file as the download target and removeFile(), built here by string joining.
			File apkFile = new File(Constant.UPDATE_DIR + "/" + "temp.apk");
			if (isUpdateForThisApp(apkFile)) {
				installApk(apkFile);
			} else {
				// An archive from another package, or one that cannot be parsed, is deleted rather
				// than left in the update directory.
				removeFile();
				ToastAlone.show(AppUpdateService.this, "下载失败");
			}
		}

		@Override
		public void onProgress(String url, int progress) {
			// progress is used directly as a percent against max 100, e.g. 42 shows "42%" and a
			// bar at 42 of 100.
			notif.contentView = new RemoteViews(getPackageName(), R.layout.content_view);
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			notif.contentView.setTextViewText(R.id.tvProgress, progress + "%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
			manager.notify(1, notif);
		}

		@Override
		public void onStart(String url) {
			// Resets the bar to 0 so a repeated download does not start from the last shown value.
			notif.contentView = new RemoteViews(getPackageName(), R.layout.content_view);
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			notif.contentView.setTextViewText(R.id.tvProgress, "0%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
			manager.notify(1, notif);
		}
	}
}
