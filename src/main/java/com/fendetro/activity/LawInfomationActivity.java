/*
 * Lists news items requested from the news URL with type "1" in a pull-to-refresh list, with a
 * header picture for one featured item. initData first draws whatever the local cache holds and
 * then requests the first page. Pulling down reloads from offset 0, and pulling up requests rows
 * after those already shown. A good reply is parsed in getNews, cached only when it is the first
 * page, and drawn by setNewsData. setNewsData sorts rows by numeric id and replaces or appends to
 * both beanDatas and the adapter. The header picture and each row open the detail screen for their
 * item id.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.adapter.LawInfomationAdapter;
import com.fendetro.bean.BaseDataBean;
import com.fendetro.bean.IspostionBaseBean;
import com.fendetro.bean.NewsBeanData;
import com.fendetro.db.DBUtil;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LawInfomationActivity extends LanbeliaBaseActivity {
	private static String tag = "LawInfomationActivity";
	private TitleLayout law_title;

	private PullToRefreshListView mPullRefreshListView;
	private ProgressDialogUtil dialogUtil;

	private ListView actualListView;
	private LawInfomationAdapter adapter;
	// 加载数据的条数
	private String limit = "10";
	// 存新闻的数据集
	private ArrayList<NewsBeanData> beanDatas;
	private View headerView;
	private TextView pic_title;
	private ImageView main_pic;
	/**
	 * Id opened by a tap on the header picture. It is empty until a header item is shown, and then
	 * the tap is ignored.
	 */
	private String picId = "";
	private DisplayImageOptions options;

	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(
				R.string.lawinfo_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.tohome_selector);
		// Created before the cache is applied, since setNewsData fills it.
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// Added ahead of setAdapter, as older ListView versions require.
		actualListView.addHeaderView(headerView);
		adapter = new LawInfomationAdapter(this, imageLoader, spUtil);
		actualListView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();
		// A local list under the field's name. The field is only filled later, through
		// setNewsData, with the unflagged rows.
		ArrayList<NewsBeanData> beanDatas = DBUtil
				.getLawInfos(mContext);
		// An empty cache draws nothing, leaving the list blank until the request returns.
		if (!beanDatas.isEmpty()) {
			ArrayList<NewsBeanData> newsBeanDatas = new ArrayList<NewsBeanData>();
			int size = beanDatas.size();
			LogUtil.i("cxm", "size-------" + size);
			NewsBeanData data = null;
			for (int i = 0; i < size; i++) {
				NewsBeanData item = beanDatas.get(i);
				// The cached row flagged "yes" is used for the header and left out of the list.
				// Rows come newest first, so with several flagged rows the newest wins.
				if ("yes".equals(item.getIsRecommend())) {
					if (data == null) {
						picId = item.getNewid();
						data = item;
					}
				} else {
					newsBeanDatas.add(item);
				}
			}
			// With no flagged row, data is null and the header stays as inflated.
			setNewsData(0, data, newsBeanDatas);
		}
		// Runs even when cached rows were drawn, so the network reply replaces them.
		getNews(0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.lawinfo_layout);
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_header, null);
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView) headerView.findViewById(R.id.main_pic);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LawInfomationActivity.this.finish();
			}
		});
		main_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(picId)) {
					Intent intent = new Intent();
					intent.putExtra("newsId", picId);
					intent.putExtra("type", "1");
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Offset 0 rewrites the cache and replaces every row.
						getNews(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next offset is the adapter's row count. For example, 20 rows shown
						// gives start 20, and the reply is appended.
						getNews(adapter.getCount());
					}
				});
		// Uses actualListView from initData, which therefore has to run before setListener.
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position includes header rows before the news. Subtracting 2 assumes two
				// of them, one of which is headerView; those rows and the footer open nothing.
				if (arg2 >= 2 && arg2 - 2 < beanDatas.size()) {
					LogUtil.i("cxm", "OnitemClick--position=" + arg2);
					String newid = beanDatas.get(arg2 - 2).newid;
					Intent intent = new Intent();
					intent.putExtra("newsId", newid);
					intent.putExtra("type", "1");
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 默认加载第一页的10条
	 */
	private void getNews(int start) {
		// The four values go as GET query parameters. type "1" is what separates this feed from
		// the fire control screen's "3".
		RequestParams params = new RequestParams();
		params.put("limit", limit);
		// start为加载数据的起点
		params.put("start", start + "");
		params.put("type", "1");
		params.put("key", "0");
		LogUtil.i(tag, UrlUtil.getNewsUrl());
		asyncHttpClient.get(UrlUtil.getNewsUrl(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						// onFinish runs after either outcome and also dismisses the dialog, which
						// is where the pull spinner is stopped.
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, content);
						ToastAlone.show(mContext, "加载失败，请检查网络");
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
						LogUtil.i(tag, "onFinish()");
						dialogUtil.dismissProgressDialog();
						super.onFinish();
					}

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", "LawInfo---" + content);
						Gson gson = new Gson();
						Type type = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
						}.getType();
						BaseDataBean<IspostionBaseBean> dataBean = null;
						try {
							// A JsonSyntaxException leaves dataBean null, so the reply is treated
							// as failed below.
							dataBean = gson.fromJson(content, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Accepts a reply only when result is not "0" and code equals "200".
						// Otherwise the list is kept and a toast is shown.
						if (dataBean == null
								|| "0".equals(dataBean.getResult())
								|| !"200".equals(dataBean.getCode())) {
							ToastAlone.show(mContext, R.string.loading_fail);
						} else {
							IspostionBaseBean postionBaseBean = dataBean
									.getData();
							NewsBeanData beanData = postionBaseBean
									.getIspostion();
							// The mark lets initData find the header item among the cached rows.
							// A page may come without one.
							if (beanData != null) {
								beanData.setIsRecommend("yes");
							}
							ArrayList<NewsBeanData> newsBeanDatas = postionBaseBean
									.getNews();
							// Only the first page is stored, the featured item before the list.
							// Pages from pull-up are shown but not saved.
							if (start == 0) {
								DBUtil.addLawInfo(mContext, beanData);
								DBUtil.addLawInfos(mContext, newsBeanDatas);
							}
							setNewsData(start, beanData, newsBeanDatas);
						}
					}
				});
	}

	private void setNewsData(int start, NewsBeanData ispostion,
			ArrayList<NewsBeanData> newsBeanDatas) {
		// Without a featured item the header keeps its earlier title, picture and picId.
		if (ispostion != null) {
			pic_title.setText(ispostion.getTitle());
			picId = ispostion.getNewid();
			imageLoader.displayImage(ispostion.getPic(), main_pic, options);
		}
		if (newsBeanDatas != null) {
			// 对获取到的数据进行降序排序
			Collections.sort(newsBeanDatas, new Comparator<NewsBeanData>() {

				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					// Sorts by newid as an int in descending order, so "7", "30", "15" end up as
					// 30, 15, 7. An id that is not a number makes parseInt throw.
					return Integer.parseInt(lhs.newid) > Integer
							.parseInt(rhs.newid) ? -1 : 1;
				}
			});
			// Offset 0 clears and refills, and other offsets append. Either way beanDatas and the
			// adapter stay in step, which onItemClick depends on.
			if (start == 0) {
				beanDatas.clear();
				beanDatas.addAll(newsBeanDatas);
				adapter.setData(newsBeanDatas);
			} else {
				beanDatas.addAll(newsBeanDatas);
				adapter.addData(newsBeanDatas);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the field list on every resume, so the adapter shows whatever beanDatas holds
		// at that moment.
		adapter.setData(beanDatas);
	}
}
