/*
 * Shows a pull-to-refresh list of news items requested from the news URL with type "3", with a
 * header picture for one featured item above the list. On start the screen is filled from the
 * local cache, and then the first page is requested. A pull down reloads from offset 0, and a pull
 * up asks for rows after the ones already shown. getNews parses the reply, stores only first pages
 * in the database, and passes the featured item and the list to setNewsData. setNewsData sorts by
 * numeric id and either replaces or extends both the field beanDatas and the adapter. Tapping the
 * header picture or a row opens the detail screen with that item's id.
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
import com.fendetro.adapter.FireControlAdapter;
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

public class FireControlActivity extends LanbeliaBaseActivity {
	private static String tag = "LawInfomationActivity";
	private TitleLayout law_title;

	private PullToRefreshListView mPullRefreshListView;
	private ProgressDialogUtil dialogUtil;

	private ListView actualListView;
	private FireControlAdapter adapter;
	// 加载数据的条数
	private String limit = "10";
	// 存新闻的数据集
	private ArrayList<NewsBeanData> beanDatas;
	private View headerView;
	private TextView pic_title;
	private ImageView main_pic;
	/**
	 * Id of the featured item. It stays empty until a cached or fetched header item sets it, and
	 * while it is empty a tap on the header picture does nothing.
	 */
	private String picId = "";
	private DisplayImageOptions options;

	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(
				R.string.fire_control_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.tohome_selector);
		// Must exist before any cached rows are applied, because setNewsData writes into it.
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require.
		actualListView.addHeaderView(headerView);
		adapter = new FireControlAdapter(this, imageLoader, spUtil);
		actualListView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();
		// This local list shadows the field. The field stays empty until setNewsData copies the
		// non-featured rows into it.
		ArrayList<NewsBeanData> beanDatas = DBUtil
				.getFireInfos(mContext);
		// With an empty cache nothing is drawn here, and the screen waits for the first request.
		if (!beanDatas.isEmpty()) {
			ArrayList<NewsBeanData> newsBeanDatas = new ArrayList<NewsBeanData>();
			int size = beanDatas.size();
			LogUtil.i("cxm", "size-------" + size);
			NewsBeanData data = null;
			for (int i = 0; i < size; i++) {
				NewsBeanData item = beanDatas.get(i);
				// The cached row flagged "yes" becomes the header item and is kept out of the
				// list. Rows come newest first, so if several rows are flagged, the newest wins.
				if ("yes".equals(item.getIsRecommend())) {
					if (data == null) {
						picId = item.getNewid();
						data = item;
					}
				} else {
					newsBeanDatas.add(item);
				}
			}
			// data stays null when no cached row is flagged, so the header keeps its layout
			// defaults.
			setNewsData(0, data, newsBeanDatas);
		}
		// Asks for the first page even after cached rows were shown, so the fresh reply replaces
		// them.
		getNews(0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.fire_control_page_layout);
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
				FireControlActivity.this.finish();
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
						// Offset 0 also rewrites the cache and replaces the whole list.
						getNews(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The adapter's row count becomes the next offset. For example, with 10
						// rows shown, start is 10 and the reply is appended.
						getNews(adapter.getCount());
					}
				});
		// actualListView is assigned in initData, so initData must run before setListener.
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position counts header rows ahead of the news. The offset assumes two of
				// them, one being headerView; those rows and the footer open nothing.
				if (arg2 >= 2 && arg2 - 2 < beanDatas.size()) {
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
		// limit, start, type and key are sent as query parameters of a GET. type "3" is the only
		// value that differs from the law information screen.
		RequestParams params = new RequestParams();
		params.put("limit", limit);
		// start为加载数据的起点
		params.put("start", start + "");
		params.put("type", "3");
		params.put("key", "0");
		LogUtil.i(tag, UrlUtil.getNewsUrl());
		asyncHttpClient.get(UrlUtil.getNewsUrl(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						// onFinish also dismisses the dialog and is called after success or
						// failure, so the pull spinner stops either way.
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
						LogUtil.i(tag, "onStart()");
						dialogUtil.showProgressDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", "FireINfos---" + content);
						Gson gson = new Gson();
						Type type = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
						}.getType();
						BaseDataBean<IspostionBaseBean> dataBean = null;
						try {
							// Malformed JSON leaves dataBean null, which falls into the failure
							// branch below.
							dataBean = gson.fromJson(content, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// A reply is accepted only when result is not "0" and code is exactly
						// "200". In any other case the current list stays and a toast is shown.
						if (dataBean == null
								|| "0".equals(dataBean.getResult())
								|| !"200".equals(dataBean.getCode())) {
							ToastAlone.show(mContext, R.string.loading_fail);
						} else {
							IspostionBaseBean postionBaseBean = dataBean
									.getData();
							NewsBeanData beanData = postionBaseBean
									.getIspostion();
							// The flag lets initData pick out the header item when it reads the
							// cache back. A page may come without one.
							if (beanData != null) {
								beanData.setIsRecommend("yes");
							}
							ArrayList<NewsBeanData> newsBeanDatas = postionBaseBean
									.getNews();
							// Only first-page replies are stored, the featured item first and then
							// the list. Later pages are never written.
							if (start == 0) {
								DBUtil.addFireInfo(mContext, beanData);
								DBUtil.addFireInfos(mContext, newsBeanDatas);
							}
							setNewsData(start, beanData, newsBeanDatas);
						}
					}
				});
	}

	private void setNewsData(int start, NewsBeanData ispostion,
			ArrayList<NewsBeanData> newsBeanDatas) {
		// A null featured item leaves the header's previous title, picture and picId unchanged.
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
					// Orders rows by newid parsed as an int, largest first: ids "9", "12", "10"
					// become 12, 10, 9. A non-numeric id makes parseInt throw.
					return Integer.parseInt(lhs.newid) > Integer
							.parseInt(rhs.newid) ? -1 : 1;
				}
			});
			// Offset 0 replaces the contents of both the field and the adapter, and any other
			// offset appends. This keeps beanDatas in the order that onItemClick indexes.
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
		// Hands the field list back to the adapter each time the screen returns, so the list shows
		// whatever beanDatas holds then.
		adapter.setData(beanDatas);
	}
}
