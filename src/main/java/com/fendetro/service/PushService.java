/*
 * Polls a push-message endpoint on a repeating Handler timer and posts a system notification for
 * new messages. onCreate sets up the HTTP client, preferences and a base notification, then posts
 * GET_JSON_, which schedules the first GET_JSON ten seconds later. Each GET_JSON sends a request
 * only when a registered phone is stored, and always posts itself again fifteen minutes out, so
 * polling goes on until onDestroy removes the pending GET_JSON. A successful response is parsed
 * with Gson into InfoBean_System, and sendNotification posts notification id 0 when the first
 * entry's is_send is 0.
 */
package com.fendetro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.fendetro.IndexActivity;
import com.fendetro.R;
import com.fendetro.SplashActivity;
import com.fendetro.bean.InfoBean;
import com.fendetro.bean.InfoBean_System;
import com.fendetro.util.SharedPreferencesUtil;
import com.fendetro.util.UrlUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 推送服务，送服务，访问接口，获取用户注册到系统的信息
 */
public class PushService extends Service {

	private final static String TAG = "PushService";

	private final static int GET_JSON = 100;
	/**
	 * Used once, from onCreate, only to delay the first poll.
	 */
	private final static int GET_JSON_ = 1100;
	private final static int TEN_SECOND = 10 * 1000;
	/**
	 * Poll interval in milliseconds: 15 * 60 * 1000 = 900000.
	 */
	private final static int FIFTEEN_MINUTES = 15 * 60 * 1000;

	// Handler
	private Handler mHandler = new Handler() {

		// The no-argument Handler is bound to the Looper of the thread that built the service, so
		// these cases run there.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_JSON:
				// Both null and empty mean no registered phone; the request is skipped but the
				// timer keeps running.
				if (spUtil.getRegisterPhone() != null && !"".equals(spUtil.getRegisterPhone()))
					getSystemInfo(0);
				// Rescheduled whether or not a request was sent, which keeps the loop alive.
				mHandler.sendEmptyMessageDelayed(GET_JSON, FIFTEEN_MINUTES);

				break;
			case GET_JSON_:
				mHandler.sendEmptyMessageDelayed(GET_JSON, TEN_SECOND);

				break;
			}
		};
	};

	/** sp存取工具 */
	private SharedPreferencesUtil spUtil;
	/**
	 * Last parsed response, overwritten on every successful poll.
	 */
	private InfoBean_System infoBean_System;

	/** http请求客户端 */
	private AsyncHttpClient asyncHttpClient;

	private NotificationManager manager;

	private Notification notif;

	private PendingIntent pendingIntent;

	/**
	 * 获取系统数据
	 * 
	 * @param start
	 */
	private void getSystemInfo(int start) {
		RequestParams params = new RequestParams();
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("key", "0");
		// The only caller passes 0, so start is always sent as "0".
		params.put("start", start + "");

		LogUtil.i(TAG, UrlUtil.getPushMessageUrl());

		asyncHttpClient.get(UrlUtil.getPushMessageUrl(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.i("PushServiceonFailure", content);
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {

				LogUtil.i("PushServiceonSuccess", content);
				Gson gson = new Gson();
				// Gson parse errors are caught and logged, so a malformed response ends only this
				// callback; the next poll is already scheduled by the Handler.
				try {
					if (!TextUtils.isEmpty(content)) {
						infoBean_System = gson.fromJson(content, InfoBean_System.class);

						if (infoBean_System != null) {
							sendNotification(infoBean_System.getData());

						}

					}
				} catch (Exception e) {
					LogUtil.e(TAG, "推送消息处理失败：" + e);
				}
				super.onSuccess(content);
			}
		});

	}

	private void sendNotification(ArrayList<InfoBean> msg) {
		if (msg == null)
			return;
		if (msg != null && !msg.isEmpty()) {
			// Only the first entry's is_send decides; 0 shows a notification, any other value
			// shows nothing.
			if (msg.get(0).getIs_send() == 0) {

				Intent intent = new Intent(this, SplashActivity.class);
				// The whole list goes to SplashActivity under the key "bean", not only the first
				// entry.
				intent.putExtra("bean", msg);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notif.contentIntent = pendingIntent;

				// recoverBuilder starts from the notif built in onCreate, and the result replaces
				// the field, so each later message starts from the previous notification.
				notif = Notification.Builder.recoverBuilder(this, notif).setContentTitle("法制日报系统消息通知").setContentText(msg.get(0).getContent()).setContentIntent(pendingIntent).build();
				// Fixed id 0, so a new message replaces the shown one instead of stacking.
				manager.notify(0, notif);

			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.e("PushService onBind");
		return null;
	}

	@Override
	public void onCreate() {

		// These must exist before any GET_JSON runs; the first one comes at least ten seconds
		// after onCreate.
		asyncHttpClient = new AsyncHttpClient();
		spUtil = SharedPreferencesUtil.getInstance(getApplicationContext());

		// 延时启动消息轮询
		mHandler.sendEmptyMessage(GET_JSON_);

		// 获得NotificationManager对象
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// 定制震动
		notif.vibrate = new long[] { 150, 150, 150, 150, 150, 150 };
		// 请注意其中的 defaults 设置，若你想使用系统的声音及灯光，你需要将它的属性设置为 DEFAULT_ALL。
		// 如果你只需要使用声音，那么属性设置为 DEFAULT_SOUND，以此类推。
		notif.defaults = Notification.DEFAULT_SOUND;

		pendingIntent = null;
		Intent intent = new Intent(PushService.this, IndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// sendNotification overwrites this field with an intent for SplashActivity before posting.
		pendingIntent = PendingIntent.getActivity(PushService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		LogUtil.e("PushService onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Dropping the pending GET_JSON stops the polling loop, since each GET_JSON is what
		// schedules the next.
		mHandler.removeMessages(GET_JSON);
		LogUtil.e("PushService onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		LogUtil.e("PushService onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.e("PushService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
