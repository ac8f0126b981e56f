/*
 * Downloads an update file in the background and reports the outcome through one status-bar
 * notification. onStartCommand reads the app name from the Intent, prepares FileUtil's target
 * file, posts a starting notification and launches a worker thread. The worker streams the URL
 * into FileUtil.updateFile and compares the byte count with the server's content length. mHandler
 * receives the result on the main thread. It replaces the notification with either a success entry
 * that opens the file through an ACTION_VIEW intent or a failure entry, then stops the service.
 * totalSize, notification and pendingIntent are shared across these stages.
 */
package com.lanbelia.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.lanbelia.android.MainActivity;
import com.lanbelia.android.R;
import com.lanbelia.android.utils.FileUtil;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.UrlManagerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	
	private final static String UPDATE_TAG = "UpdateService";
	//下载更新文件的URL地址
	private final static String down_url = UrlManagerUtil.getString("update.url","");
	
	private final static int DOWNLOAD_SUCCESS = 1;
	private final static int DOWNLOAD_FAIL = 0;
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private final static int TIMEOUT = 10000;
	
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private String app_name;
	/**
	 * Every notify call uses this id, so the progress, success and failure notifications replace
	 * one another.
	 */
	private int notification_id = 0;
	private Intent updateIntent;
	
	/**
	 * Written by the worker thread from the Content-Length header and read by the same thread
	 * right after the download finishes.
	 */
	private int totalSize;
	
	RemoteViews contentView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app_name = intent.getStringExtra("APP_NAME");
		FileUtil.createFile(app_name);
		createNotification();
		// The download runs off the main thread so onStartCommand returns at once.
		createThread();
		// 进程被杀后重启时重新送来原Intent，而不是null
		return START_REDELIVER_INTENT;
	}
	
	/*  在notification栏目中显示一个下载图标，以提示用户正在下载  */
	/*  软件更新中，将更新的进度图标显示出来  */
	public void createNotification() {
		notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		notification.contentView = contentView;
		
		updateIntent = new Intent(this,MainActivity.class);
		//若MainActivity已在栈顶，则复用该实例而不新建
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		
		notificationManager.notify(notification_id,notification);
		
	}
	public void createThread() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// The file is overwritten, not appended. The returned count is compared with
					// the length recorded in totalSize, so reading 2,000,000 bytes against a
					// Content-Length of 2,000,000 counts as success and a shorter read counts as
					// failure.
					long downLoadSize = downloadUpdateFile(down_url,FileUtil.updateFile.toString());
					// 服务器未给出长度（-1）时以读完为准
					if (downLoadSize == totalSize || totalSize < 0) {
						mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a 404 or a timeout, ends as DOWNLOAD_FAIL.
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
			
		}).start();
	}
	public long downloadUpdateFile(String downloadUrl, String savaFileName) throws Exception {
		int progress = 0;
		int downloadCount = 0;
		int updateTotalSize = 0;
		
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		
		URL url = new URL(downloadUrl);
		try {
			conn = (HttpURLConnection) url.openConnection();
			if (conn == null) 
				return downloadCount;
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			
			// getContentLength returns -1 when the server sends no length.
			updateTotalSize = conn.getContentLength();
			totalSize = updateTotalSize;				
			// Only 404 is checked explicitly; for other error codes getInputStream throws, which
			// also reaches the catch below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			is = conn.getInputStream();
			
			fos = new FileOutputStream(savaFileName, false);
			
			byte[] buffer = new byte[1024];
			int readSize = 0;
			while ((readSize = is.read(buffer)) != -1) {
				fos.write(buffer,0,readSize);
				downloadCount += readSize;
				// 每增加5%刷新一次通知
				if (progress == 0 || (downloadCount * 100L / updateTotalSize - 5) >= progress) {
					progress += 5;
					notificationManager.notify(notification_id,notification);
				}
			}
			
		} catch (Exception e) {
			LogUtil.e(UPDATE_TAG,"下载失败："+e);
			// Rethrown after logging so the worker sends DOWNLOAD_FAIL; the finally block still
			// disconnects and closes the stream and the file.
			throw e;
		}finally {
			if (conn != null) {
				conn.disconnect();
			}			
			if (is != null) {
				is.close();
			}			
			if (fos != null) {
				fos.close();
			}
		}
		return downloadCount;
	}
	
	/**
	 * Bound to the thread that constructs the service, so handleMessage runs on the main thread,
	 * where the notification is rebuilt and stopSelf is called.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				Intent installIntent =      new Intent(Intent.ACTION_VIEW); 
				String type = getMIMEType(FileUtil.updateFile);  
				installIntent.setDataAndType(Uri.fromFile(FileUtil.updateFile), type);  
				// recoverBuilder starts from the existing notification, so its icon and ticker
				// carry over while the title, text and tap action are replaced.
				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
				notification = Notification.Builder.recoverBuilder(UpdateService.this, notification).setContentTitle(app_name).setContentText("下载成功，点击安装").setContentIntent(pendingIntent).build();
				
				notificationManager.notify(notification_id,notification);
				stopSelf();
				break;
			case DOWNLOAD_FAIL:
				// Reuses the earlier pendingIntent, so tapping the failure entry opens
				// MainActivity as the starting notification did.
				notification = Notification.Builder.recoverBuilder(UpdateService.this, notification).setContentTitle(app_name).setContentText("下载失败").setContentIntent(pendingIntent).build();
				notificationManager.notify(notification_id,notification);
				stopSelf();
				break;
			default:
				stopSelf();
			}
		}
	};
	private String getMIMEType(File f) {       
        String type="";
        String fileNameStr = f.getName();
        String end=fileNameStr.substring(fileNameStr.lastIndexOf(".")+1,
        fileNameStr.length()).toLowerCase(); 
        if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||end.equals("ogg")||end.equals("wav")){
            type = "audio"; 
        }
        else if(end.equals("3gp")||end.equals("mp4")){
            type = "video";
        }
        else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp")){
            type = "image";
        }
        else if(end.equals("apk")){
            type="application/vnd.android.package-archive";
        }
        else{
            type="*";
        }
        if(end.equals("apk")){
          
        }
        else{
          type += "/*";  
        }
        return type;
    }
	
	
}
