/*
 * Shows a pull-to-refresh list of personal messages loaded from the server for the registered
 * phone and device token. initView must run before initData and setListener, because both use the
 * list view that initView looks up. initData builds the adapter and sends the first request. The
 * response handler parses the JSON body with Gson into InfoBean_Person and passes its data list to
 * the adapter. Both pull directions resend the same request, and the progress dialog opens when a
 * request starts and is closed on success, failure and finish.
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
import com.fendetro.adapter.InfoPersonAdapter;
import com.fendetro.bean.InfoBean;
import com.fendetro.bean.InfoBean_Person;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PersonInfoFragment extends LanbeliaBaseFragment {
	
	private static final String TAG = "PersonInfoFragment";
	private View rootView;
	private PullToRefreshListView person_list;
	private InfoPersonAdapter infoPersonAdapter;
	private InfoBean_Person infoBean_Person;
	private ArrayList<InfoBean> infoBean;
	private ProgressDialogUtil dialogUtil;
	private ListView person_listView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.info_person_layout, null);
		return rootView;
	}

	@Override
	protected void initData() {
		infoBean_Person = new InfoBean_Person();
		infoBean = new ArrayList<InfoBean>();
		dialogUtil = new ProgressDialogUtil(getActivity());
		infoPersonAdapter = new InfoPersonAdapter(getActivity());
		
		
		// The handler callbacks read infoPersonAdapter and dialogUtil, so both are created above
		// before the request is sent.
		getPersonInfo();
		person_listView.setAdapter(infoPersonAdapter);
	}

	@Override
	protected void initView() {
		person_list = (PullToRefreshListView) rootView.findViewById(R.id.person_list);
		person_listView = person_list.getRefreshableView();
	}

	@Override
	protected void setListener() {
		// Pulling down and pulling up both call getPersonInfo with the same parameters. Either
		// gesture reloads the whole list rather than fetching further rows.
		person_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				getPersonInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				getPersonInfo();
			}
		});
	}
	
	/**
	 * Each non-empty result replaces the adapter's rows (addItem clears them first). An empty body
	 * skips parsing, and the adapter and infoBean keep their previous values.
	 */
	private void getPersonInfo() {
		RequestParams params = new RequestParams();
		// phone and devicetoken come from the values spUtil stored at registration, and key is
		// sent as a fixed string.
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("key","0");
		
		LogUtil.i(TAG, UrlUtil.getPersonInfoUrl());
		asyncHttpClient.get(UrlUtil.getPersonInfoUrl(), params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				LogUtil.i(TAG, "onStart()");
				super.onStart();
			}
			
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, content);
				Gson gson = new Gson();
				if(!TextUtils.isEmpty(content)) {
					infoBean_Person = gson.fromJson(content, InfoBean_Person.class);
					LogUtil.i(TAG, String.valueOf(infoBean));
					infoBean = infoBean_Person.getData();
					if(infoBean == null || infoBean.isEmpty()) {
						// With an empty or missing data list the right side is 0, so this only
						// checks whether rows are already shown. For example, 5 rows on screen
						// gives 5 > 0 and the all-loaded toast, while an empty adapter gives the
						// no-messages toast. The adapter keeps its rows in both cases.
						if(infoPersonAdapter.getCount() > (infoBean == null ? 0 : infoBean.size())) {
							ToastAlone.show(getActivity(), "数据加载完毕");
						} else {
							ToastAlone.show(getActivity(), "暂无消息");
						}
					} else {
						infoPersonAdapter.addItem(infoBean);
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
				LogUtil.i(TAG, "onFinish()");
				// Ends the pull-to-refresh indicator. Because this runs in onFinish, it covers
				// both the success and the failure path.
				person_list.onRefreshComplete();
				super.onFinish();
			}	
		});
	}
	
}
