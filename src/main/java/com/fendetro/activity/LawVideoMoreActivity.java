/*
 * Shows a pull-to-refresh list of videos for one type code, taken from the "type" intent extra,
 * and fetches ten at a time by GET request. getTypeVideo(0) loads the first page and replaces the
 * list. Pulling up requests from the adapter's current count and appends the rows. videoBeans
 * mirrors the adapter's rows, so an item click can find the tapped video and play it through
 * LetvCloud. initView creates the dialog and finds the views, setListener creates the adapter, and
 * initData sets up actualListView and starts the first request.
 */
package com.fendetro.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.adapter.LawVideoMoreAdapter;
import com.fendetro.bean.VideoBaseMoreBean;
import com.fendetro.bean.VideoBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.letvcloud.LetvCloud;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LawVideoMoreActivity extends LanbeliaBaseActivity {
	private static String TAG = "LawVideoDetailActivity";
	
	private String type;
	
	private TitleLayout law_title;
	
	private ProgressDialogUtil dialogUtil;

	/**
	 * Page size sent as the limit parameter; the offset of the next page comes from
	 * adapter.getCount().
	 */
	private String limit = "10";
	
	private ArrayList<VideoBean> videoBeans;
	private LawVideoMoreAdapter adapter;
	
	
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;

	/**
	 * start is the offset of the first row wanted, and 0 means a fresh load that replaces every
	 * row. key is always sent as "0".
	 */
	private void getTypeVideo(final int start) {
		RequestParams params = new RequestParams();
		params.put("limit", limit);
		params.put("start", "" + start);
		params.put("video_type", type);
		params.put("key", "0");
		
		asyncHttpClient.get(UrlUtil.getVideoMore(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastAlone.show(mContext, "获取视频列表失败，请检查网络");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialogUtil.dismissProgressDialog();
				
				// Completing the refresh in onFinish resets the pull indicator after both success
				// and failure.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.i("cxm", "surprizeActivity---" + content);

				Gson gson = new Gson();
				TypeToken<VideoBaseMoreBean> type = new TypeToken<VideoBaseMoreBean>() {
				};
				VideoBaseMoreBean videoBean = null;
				try {
					videoBean = gson.fromJson(content, type.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();

				}
				// The result is compared here with the string "0", and a null from malformed JSON
				// also takes this branch.
				if ((videoBean == null) || ("0".equals(videoBean.getResult()))) {
					ToastAlone.show(mContext, R.string.loading_fail);
				}else{
					// videoBeans and the adapter are changed together, so that click positions
					// keep matching the rows.
					if(start==0){
						videoBeans.clear();
						videoBeans.addAll(videoBean.getData());
						adapter.setData(videoBean.getData());
					}else{
						// When the count already shown has reached the server's total, nothing is
						// appended.
						if(videoBean.getTotal()<=adapter.getCount()){
							ToastAlone.show(mContext, "数据已全部加载");
							return;
						}
						videoBeans.addAll(videoBean.getData());
						adapter.addData(videoBean.getData());
					}
				}
				
				

			}
		});
	}
	
	
	@Override
	protected void initData() {
		law_title.setTitleName("法制视频");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.back_selector);
		videoBeans=new ArrayList<VideoBean>();
		
		// setListener attaches the adapter and click listener to actualListView, so it has to run
		// after this assignment.
		actualListView=mPullRefreshListView.getRefreshableView();
		type = getIntent().getStringExtra("type");
		
		getTypeVideo(0);
	}
	

	@Override
	protected void initView() {
		setContentView(R.layout.lawvideo_more_layout);
		dialogUtil = new ProgressDialogUtil(this);
		
		law_title = (TitleLayout) findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
	}
	@Override
	public void onBackPressed() {
		adapter.getdisplayedImages().clear();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getTypeVideo(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next request starts at the number of rows already shown, for example 10
				// after the first page.
				getTypeVideo(adapter.getCount());
			}
		});
		
		adapter=new LawVideoMoreAdapter(this, imageLoader);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Clicks are ignored until the first rows have arrived.
				if(!videoBeans.isEmpty()){
					// the pull-to-refresh header occupies position 0
					VideoBean videoBean=videoBeans.get(position-1);
					if(!TextUtils.isEmpty(videoBean.getVideo_unique())){
						LetvCloud letvCloud=new LetvCloud();
						letvCloud.playVideo(videoBean.getVideo_unique(), mContext);
					}
				}
			}
			
		});
	}

}
