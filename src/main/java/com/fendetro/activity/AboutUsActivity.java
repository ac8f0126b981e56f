/*
 * Shows a fixed about screen whose only behaviour is its title bar: initView inflates the layout
 * and finds the bar, initData gives it a title and a back icon, and setListener makes that icon
 * close the screen.
 */
package com.fendetro.activity;

import android.view.View;

import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.view.TitleLayout;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends LanbeliaBaseActivity {

	private TitleLayout about_us_title;// 自定义标题栏组件

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {
		about_us_title.setLeft1Show(true);
		about_us_title.setTitleName("关于我们");
		about_us_title.setLeft1(R.drawable.back_selector);
	}

	@Override
	protected void initView() {
			setContentView(R.layout.about_us_activity_layout);
			about_us_title = (TitleLayout) findViewById(R.id.about_us_title);
	}

	@Override
	protected void setListener() {
		about_us_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
