/*
 * Shared activity setup. onCreate fills the protected helpers before calling the three hooks in
 * order, so subclasses may use them inside initView: the context, the preferences, a new
 * AsyncHttpClient for each activity, and the image loader singleton. A subclass that needs its
 * layout before initView must call setContentView itself, either before super.onCreate or inside
 * initView.
 */
package com.fendetro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fendetro.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面基类：onCreate依次调用initView、initData、setListener
 */
public abstract class LanbeliaBaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Activity mContext;
	protected SharedPreferencesUtil spUtil;
	protected AsyncHttpClient asyncHttpClient;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		spUtil = SharedPreferencesUtil.getInstance(this);
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		initView();
		initData();
		setListener();
	}

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initData();

	/** 设置监听 */
	protected abstract void setListener();
}
