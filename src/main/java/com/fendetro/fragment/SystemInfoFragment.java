/*
 * Shows a paged pull-to-refresh list of system messages for the registered phone and device token.
 * Each request asks for LIMIT rows beginning at a start offset. Pulling down reloads from offset 0
 * and replaces the adapter's rows, while pulling up asks for the rows after those already shown
 * and appends them. The JSON body is parsed with Gson into InfoBean_System, and its data list goes
 * to the adapter. initView must run before initData and setListener, which use the list view that
 * initView looks up.
 */
package com.fendetro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseFragment;
import com.fendetro.R;
import com.fendetro.adapter.InfoSystemAdapter;
import com.fendetro.bean.InfoBean;
import com.fendetro.bean.InfoBean_System;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SystemInfoFragment extends LanbeliaBaseFragment {
	
	private static final String TAG = "SystemInfoFragment";
	private View rootView;
	private ListView system_listView;
	private PullToRefreshListView system_list;
	private InfoSystemAdapter infoSystemAdapter;
	private InfoBean_System infoBean_System;
	private ArrayList<InfoBean> infoBean;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Page size, sent as the limit parameter on every request.
	 */
	private static final String LIMIT = "10";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.info_system_layout, null, false);
		return rootView;
	}

	@Override
	protected void initData() {
		infoBean_System = new InfoBean_System();
		infoBean = new ArrayList<InfoBean>();
		dialogUtil = new ProgressDialogUtil(getActivity());
		// The handler callbacks read infoSystemAdapter, which is only assigned on the next line,
		// so this relies on the callbacks running after initData returns.
		getSystemInfo(0);
		infoSystemAdapter = new InfoSystemAdapter(getActivity());
		system_listView.setAdapter(infoSystemAdapter);
	}

	@Override
	protected void initView() {
		system_list = (PullToRefreshListView) rootView.findViewById(R.id.system_list);
		system_listView = system_list.getRefreshableView();
	}

	@Override
	protected void setListener() {
		system_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if(infoBean != null) {
					// Drops the previously fetched page before the reload from offset 0. The
					// adapter's own rows are only cleared once a non-empty first page arrives.
					infoBean.clear();
				}
				getSystemInfo(0);
			}

			// Uses the number of rows already in the adapter as the offset. With 20 rows shown,
			// the request asks for 10 rows starting at 20.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				getSystemInfo(infoSystemAdapter.getCount());
			}
		});
	}
	
	private void getSystemInfo(final int start) {
		RequestParams params = new RequestParams();
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("key","0");
		params.put("limit", LIMIT);
		params.put("start", start+"");
		
		LogUtil.i(TAG, UrlUtil.getSystemInfoUrl());
		asyncHttpClient.get(UrlUtil.getSystemInfoUrl(), params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				super.onStart();
			}
			
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, content);
				Gson gson = new Gson();
				if(!TextUtils.isEmpty(content)) {
					infoBean_System = gson.fromJson(content, InfoBean_System.class);
					infoBean = infoBean_System.getData();
					if(infoBean == null || infoBean.isEmpty()) {
						// An empty page leaves the adapter unchanged. If rows are already shown,
						// as after pulling up past the last page, this shows the all-loaded toast;
						// with no rows it shows the no-messages toast.
						if(infoSystemAdapter.getCount() > (infoBean == null ? 0 : infoBean.size())) {
							ToastAlone.show(getActivity(), "数据加载完毕");
						} else {
							ToastAlone.show(getActivity(), "暂无消息");
						}
					} else {
						// Only a first-page result replaces the list, and any later page is
						// appended after the existing rows.
						if(start == 0) {
							infoSystemAdapter.clearItem();
						}
						infoSystemAdapter.addItem(infoBean);
					}
				}
				dialogUtil.dismissProgressDialog();
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				LogUtil.i(TAG, content);
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				dialogUtil.dismissProgressDialog();
				// Ends the refresh indicator on both the success and the failure path.
				system_list.onRefreshComplete();
				super.onFinish();
			}	
		});
	}
}
