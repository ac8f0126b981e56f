/*
 * Shows the comments for one news item, whose id arrives as the "newId" extra, in a
 * pull-to-refresh list. getCommentList posts a request with a start offset: offset 0 replaces the
 * rows, and a larger offset appends them. The list reloads from 0 on every onResume and on
 * pull-down. Pull-up asks for the next page from the adapter's current count. The write button
 * opens EditDiscussActivity for the same id, and the onResume reload shows the new comment on
 * return.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.view.View;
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
import com.fendetro.adapter.CommentAdapter;
import com.fendetro.bean.BaseDataBean;
import com.fendetro.bean.CommentListBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class CommentListActivity extends LanbeliaBaseActivity {

	private TitleLayout comment_title;
	private TextView comment_textview_discuss;
	private PullToRefreshListView comment_pull_list;
	private ListView comment_listview;
	private CommentAdapter commentAdapter;
	private ProgressDialogUtil progress;

	private String newId;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.comment_list_layout);
		comment_title = (TitleLayout) findViewById(R.id.comment_title);
		comment_pull_list = (PullToRefreshListView) findViewById(R.id.comment_pull_list);
		comment_textview_discuss = (TextView) findViewById(R.id.comment_textview_discuss);
	}

	@Override
	protected void initData() {
		comment_title.setTitleName("跟帖");
		comment_title.setLeft1Show(true);
		comment_title.setLeft1(R.drawable.back_selector);
		commentAdapter = new CommentAdapter(mContext);
		newId = getIntent().getStringExtra("newId");
		progress = new ProgressDialogUtil(mContext);
		// The pull-to-refresh widget wraps an inner ListView; the adapter and divider settings go
		// on that inner view.
		comment_listview = comment_pull_list.getRefreshableView();
		comment_listview.setDividerHeight(0);
		comment_listview.setAdapter(commentAdapter);
	}

	@Override
	protected void setListener() {
		comment_textview_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, EditDiscussActivity.class);
				intent.putExtra("newId", newId);
				intent.putExtra("fromNews", true);
				mContext.startActivity(intent);
			}
		});

		comment_pull_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getCommentList(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Uses the number of rows already shown as the next offset, so with 20
						// rows loaded the request asks from start 20.
						getCommentList(commentAdapter.getCount());
					}
				});

		comment_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show too, so no separate initial load is needed.
		getCommentList(0);
	}

	/**
	 * start is the offset of the first comment to fetch and is sent as a string.
	 */
	private void getCommentList(final int start) {
		RequestParams params = new RequestParams();
		params.put("key", "0");
		params.add("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("newId", newId);
		// start为加载数据的起点
		params.put("start", start + "");
		asyncHttpClient.post(UrlUtil.getCommentListUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
					}

					// Runs after success or failure, so the progress dialog always closes and the
					// pull indicator is reset for the next pull.
					@Override
					public void onFinish() {
						progress.dismissProgressDialog();
						comment_pull_list.onRefreshComplete();
						super.onFinish();
					}

					@Override
					public void onStart() {
						progress.showProgressDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						LogUtil.i("cxm", "CommentList---" + content);
						Gson gson = new Gson();
						Type objectType = new TypeToken<BaseDataBean<CommentListBean>>() {
						}.getType();
						BaseDataBean<CommentListBean> data = null;
						// Malformed JSON is caught and leaves data null, which falls through to
						// the loading-failure toast.
						try {
							data = gson.fromJson(content, objectType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (data != null) {
							// A result of "0" is treated as failure; any other value counts as
							// success.
							if (!"0".equals(data.getResult())) {
								if (start == 0) {
									commentAdapter.setData(data.getData()
											.getList());
								} else {
									// Compares the server's total with the rows already shown, for
									// example total 25 with 20 shown appends the page, while 25
									// shown shows the all-loaded toast and adds nothing.
									if (data.getData().getTotal() <= commentAdapter
											.getCount()) {
										ToastAlone.show(mContext, "数据已全部加载");
									} else {
										commentAdapter.addData(data.getData()
												.getList());
									}

								}
							} else {
								ToastAlone.show(mContext,
										R.string.loading_fail);
							}
						} else {
							ToastAlone.show(mContext, R.string.loading_fail);
						}
					}

				});
	}
}
