/*
 * Shared fragment setup in two steps. onAttach stores the activity and creates the preferences
 * helper and an HTTP client. onViewCreated, which the framework calls once onCreateView has
 * returned a view, then runs the three hooks. The helpers therefore already exist when the hooks
 * run, and the hooks run again each time the view is recreated.
 */
package com.fendetro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fendetro.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;

/**
 * Fragment基类：子类在onCreateView里建好rootView后依次调用initView、initData、setListener
 */
public abstract class LanbeliaBaseFragment extends Fragment {
	protected Activity mContext;
	protected SharedPreferencesUtil spUtil;
	protected AsyncHttpClient asyncHttpClient;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		spUtil = SharedPreferencesUtil.getInstance(activity);
		asyncHttpClient = new AsyncHttpClient();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
