/*
 * Start screen. initData starts the push service, writes the QR image to external storage if
 * needed, then schedules goNext after SPLASH_DELAY. goNext chooses the guide or the main screen
 * from the stored help flag and copies all incoming extras onto the new intent, so a push
 * message's "bean" extra reaches IndexActivity. onDestroy removes the pending Runnable, so leaving
 * the splash early opens nothing.
 */
package com.fendetro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.fendetro.activity.GuideActivity;
import com.fendetro.service.PushService;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动页：停留片刻后首次运行进入引导页，否则进入主页；推送通知带来的消息一并交给下一页
 */
public class SplashActivity extends LanbeliaBaseActivity {
	/**
	 * Delay in milliseconds, so the splash shows for two seconds.
	 */
	private static final int SPLASH_DELAY = 2000;

	private final Handler mHandler = new Handler();

	private final Runnable goNext = new Runnable() {
		@Override
		public void run() {
			// Only the exact string "true" leads to the guide; null or any other value opens
			// IndexActivity.
			Intent intent = new Intent(mContext, "true".equals(spUtil.getHelp1()) ? GuideActivity.class
					: IndexActivity.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			startActivity(intent);
			// finish() keeps the splash screen off the back stack.
			finish();
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.splash);
	}

	@Override
	protected void initData() {
		startService(new Intent(this, PushService.class));
		saveQrCode();
		mHandler.postDelayed(goNext, SPLASH_DELAY);
	}

	/** 新浪微博分享成绩时上传SD卡上的二维码图片android_qrod.jpg：缺少时由图片资源写出 */
	private void saveQrCode() {
		File file = new File(Environment.getExternalStorageDirectory(), "android_qrod.jpg");
		// Nothing is written without an SD card, and an image file that already exists is kept as
		// it is.
		if (!PublicUtil.isHaveSDCard() || file.exists()) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Re-encodes the bundled drawable as a JPEG at quality 90 into the file.
			BitmapFactory.decodeResource(getResources(), R.drawable.android_qrod)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			LogUtil.e("SplashActivity", "saveQrCode: " + e);
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(goNext);
	}

	@Override
	public void onClick(View v) {
	}
}
