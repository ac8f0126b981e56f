/*
 * Shows the registered user's weekly answer ranking: a list of ranked entries and a summary line
 * with the user's own place, both filled from one GET request. initData uses the views bound in
 * initView, so initView must run first. The request is sent only when a registered phone is
 * stored, which the registration screen saves. A progress dialog covers the call and is dismissed
 * on success, failure and finish.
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
import com.fendetro.adapter.AnswerRankAdapter;
import com.fendetro.bean.RankBean;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerRankActivity extends LanbeliaBaseActivity {

	private static String tag = "AnswerRankActivity";
	private TitleLayout law_title;
	private ListView pai_hang_list;
	private AnswerRankAdapter mAdapter;
	private TextView rankMax;
	private ProgressDialogUtil dialogUtil;

	@Override
	protected void initView() {
		setContentView(R.layout.answer_rank_layout);
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		pai_hang_list = (ListView) findViewById(R.id.pai_hang_list);
		rankMax = (TextView) findViewById(R.id.rank_paiming);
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
	 * Attaches an empty adapter before any data arrives. With no stored phone it only shows a
	 * toast, and the list and summary stay empty.
	 */
	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(
				R.string.pai_hang_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.back_selector);
		law_title.setTitleColor(getResources().getColor(
				R.color.color_ping_tai_hui));
		mAdapter = new AnswerRankAdapter(this);
		pai_hang_list.setAdapter(mAdapter);
		if (!TextUtils.isEmpty(spUtil.getRegisterPhone())) {
			getRank();
		} else {
			ToastAlone.show(mContext, R.string.no_register);
		}

	}


	@Override
	public void onClick(View view) {

	}

	/**
	 * Sends the stored phone and device token. onSuccess updates both the adapter and the summary
	 * line.
	 */
	private void getRank() {
		RequestParams params = new RequestParams();
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("key", "0");
		String url = "http://exam.example/index.php/exam/examrank";
		LogUtil.i(tag, url);
		asyncHttpClient.get(UrlUtil.getExamRankUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {

						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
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

						LogUtil.i(tag, response);

						// The bean is created before parsing. An empty or unparsable body
						// therefore still reaches the summary branches, using a new RankBean's
						// values.
						final RankBean mBean = new RankBean();
						if (!TextUtils.isEmpty(response)) {
							try {
								mBean.parseJSON(new JSONObject(response));
								mAdapter.setData(mBean.data);
							} catch (JSONException e) {
								LogUtil.i(tag, e.getMessage());
								e.printStackTrace();
							}
						}

						// A null or empty userrank means there is no ranking. "0" means the user
						// has not answered this week, and any other value is shown as a place.
						if (mBean.userrank != null
								&& !"".equalsIgnoreCase(mBean.userrank)) {
							if ("0".equals(mBean.userrank)) {
								rankMax.setText("您本周尚未答题");
							} else {
								// For userrank "5", the black province name and weekly-rank label
								// are followed by a red 第5名.
								rankMax.setText(Html
										.fromHtml("<font  color='#000000' >"
												+ Constant
														.getProvince(mBean.province)
												+ "本周个人排行:</font>"
												+ "<font color='#FB4120' >"
												+ "第"+mBean.userrank+"名"
												+ "</font>"));
							}
						} else {
							rankMax.setText(Html
									.fromHtml("<font  color='#000000' >"
											+ Constant
													.getProvince(mBean.province)
											+ "目前暂无排行</font>"));
						}
						dialogUtil.dismissProgressDialog();

					}

					// A network or HTTP failure leaves the list and summary unchanged and only
					// shows a load-failure toast.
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
