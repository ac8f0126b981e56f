/*
 * Shows R.layout.activity_main and nothing else; it keeps no state and handles no input.
 */
package com.lanbelia.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * 库自己的界面：更新下载通知点开的页面
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
