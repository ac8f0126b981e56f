/*
 * Shows the user's answer record list and a summary line with their weekly rank, filled from one
 * GET request to the exam log URL. initView binds the views. initData attaches an empty adapter
 * and sends the request, and the response drives both the adapter and the summary. Unlike the
 * ranking screen, this screen sends the request even when no registered phone is stored, using
 * whatever spUtil returns.
 */
package com.fendetro.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.Constant;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.adapter.AnswerRecordAdapter;
import com.fendetro.bean.RecordBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerRecordActivity extends LanbeliaBaseActivity {

	private static String tag = "AnswerRecordActivity";
	private TitleLayout law_title;
	private ListView pai_hang_list;
	private AnswerRecordAdapter mAdapter;
	private TextView currentRank;
	private ProgressDialogUtil dialogUtil;

	@Override
	protected void initView() {
		setContentView(R.layout.answer_record_layout);
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		currentRank = (TextView) findViewById(R.id.record_paiming);
		pai_hang_list = (ListView) findViewById(R.id.pai_hang_list);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
	}

	/**
	 * Needs initView to have run first, since it styles the title bar and sets the adapter on the
	 * list bound there.
	 */
	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(
				R.string.ji_lu_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.back_selector);
		law_title.setTitleColor(getResources().getColor(
				R.color.color_ping_tai_hui));
		mAdapter = new AnswerRecordAdapter(this);
		pai_hang_list.setAdapter(mAdapter);
		getRecord();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Sends phone, device token and key from the same stored fields the ranking screen uses.
	 */
	private void getRecord() {
		RequestParams params = new RequestParams();
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("key", "0");
		LogUtil.i(tag, UrlUtil.getExamLogUrl());
		asyncHttpClient.get(UrlUtil.getExamLogUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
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
					public void onSuccess(final String response) {

						LogUtil.i("cxm", response);

						// The bean is built before parsing. An empty body or a JSONException still
						// reaches the summary branch with a new RecordBean's values, while the
						// list keeps its previous data.
						final RecordBean mBean = new RecordBean();
						if (!TextUtils.isEmpty(response)) {
							try {
								mBean.parseJSON(new JSONObject(response));
								mAdapter.setData(mBean.data);
							} catch (JSONException e) {
								LogUtil.i(tag, e.getMessage());
								e.printStackTrace();
							}
						}
						// Any non-empty userrank, including "0", is shown as a place. For example,
						// userrank "3" yields the province, a black weekly-rank label and a small
						// red 第3名.
						if (mBean.userrank != null
								&& !"".equalsIgnoreCase(mBean.userrank)) {
							currentRank.setText(Html
									.fromHtml("<font  color='#000000' >"
											+ Constant
													.getProvince(mBean.province)
											+ "本周个人排行："
											+ "</font>"
											+ "<font   color='#FB4120' ><small>"
											+ "第"+mBean.userrank+"名"
											+ "</small></font>"));
						} else {
							// A null or empty userrank shows only the province and a no-ranking
							// label.
							currentRank
									.setText(Html
											.fromHtml("<font  color='#000000' >"
													+ Constant
															.getProvince(mBean.province)
													+ "本周暂无排行："
													+ "</font>"));
						}
						dialogUtil.dismissProgressDialog();
					}

					// On failure only a toast appears, and the list and summary stay as they were.
					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, content);
						ToastAlone.show(mContext,"加载失败，请检查网络");
						super.onFailure(error, content);
					}

				});
	}
}
