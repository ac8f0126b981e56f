package com.fendetro;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fendetro.activity.GuideActivity;
import com.fendetro.service.PushService;

/**
 * 启动页：停留片刻后首次运行进入引导页，否则进入主页；推送通知带来的消息一并交给下一页
 */
public class SplashActivity extends LanbeliaBaseActivity {
	private static final int SPLASH_DELAY = 2000;

	private final Handler mHandler = new Handler();

	private final Runnable goNext = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(mContext, "true".equals(spUtil.getHelp1()) ? GuideActivity.class
					: IndexActivity.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			startActivity(intent);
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
		mHandler.postDelayed(goNext, SPLASH_DELAY);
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
