/*
 * Shows the reviewed answers of one finished exam. initData formats the answer time from the
 * intent and sets up the title bar and the list adapter; wenxi then asks the server for the review
 * of the given resultid. A successful reply is parsed with Gson into a ReviewBean whose data list
 * fills the adapter, which is attached to the list view only then. The title's left button closes
 * the screen, and the right one returns to QuizActivity.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.adapter.AnswerKanDaAnAdapter;
import com.fendetro.bean.ReviewBean;
import com.fendetro.bean.ReviewBeanData;
import com.fendetro.util.ProgressDialogUtil;
import com.fendetro.util.UrlUtil;
import com.fendetro.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class AnswerKanDaAnActivity extends LanbeliaBaseActivity{
	
	private TitleLayout kanDaAn_title;	// 标题布局
	private ListView pai_hang_list;
	private AnswerKanDaAnAdapter mAdapter;
	private ProgressDialogUtil dialogUtil;
	private String resultid;
	private TextView answer_time;	// 答题时间
	
	
	private static String tag = "AnswerKanDaAnActivity";
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initData() {
//答题时间
		String dati_time = PublicUtil.TimeStamp2Date(getIntent().getStringExtra("dati_time"), "yyyy-MM-dd HH:mm");
//标题信息
		kanDaAn_title.setTitleName(getResources().getString(R.string.kan_da_an_title_name));
		kanDaAn_title.setTitleColor(getResources().getColor(R.color.color_white));
		kanDaAn_title.setLeft1Show(true);
		kanDaAn_title.setLeft1(R.drawable.back_selector);
		kanDaAn_title.setRight1Show(true);
		kanDaAn_title.setRight1(R.drawable.answer_zaidati_title_button_selector);
		answer_time.setText(dati_time);
		// The adapter is built before wenxi runs, since the success callback adds data to it.
		mAdapter = new AnswerKanDaAnAdapter(this);			
		resultid = getIntent().getStringExtra("resultid");
		wenxi();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.answer_kandaan_layout);
		dialogUtil = new ProgressDialogUtil(this);
		kanDaAn_title = (TitleLayout) findViewById(R.id.kan_da_an_title);
		answer_time = (TextView) findViewById(R.id.answer_time);
		pai_hang_list = (ListView) findViewById(R.id.pai_hang_list);
	}

	@Override
	protected void setListener() {
		kanDaAn_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		kanDaAn_title.setRight1ClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onDaTiClick(v);
			}
		});
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void onBackClick(View v){
		finish();
	}
	
	/**
	 * 再答题按钮跳转到答题界面
	 * @param v
	 */
	public void onDaTiClick(View v){
		Intent intent = new Intent(this, QuizActivity.class);
		// With CLEAR_TOP, an existing QuizActivity in the task is brought forward and the screens
		// above it are closed; finish also closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		// 清除答题界面之上的页面
		startActivity(intent);
		finish();
	}
	
	private void wenxi(){
		RequestParams param = new RequestParams();
		param.put("resultid", resultid);
		param.put("key", "0");
		LogUtil.i(tag, "http://exam-server.example/index.php/exam/reviewexam");
		// A GET with the result id and key 0; the progress dialog shows from onStart until
		// onFinish, failure or success.
		asyncHttpClient.get(UrlUtil.getReviewExamUrl(), param, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				LogUtil.i(tag, "onStart()");
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				dialogUtil.dismissProgressDialog();
				LogUtil.i(tag, "onFinish()");
				super.onFinish();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				LogUtil.i(tag, content);
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}
			
			@Override
			public void onSuccess(String content) {
				// The raw reply is handed to LogUtil.msg2File under the name KanDaAn.txt before
				// parsing.
				LogUtil.msg2File("", "KanDaAn.txt", content, LogUtil.ShowStatic.SAVE);
				ReviewBean bean = new ReviewBean();
				final boolean isNull = TextUtils.isEmpty(content);
				if(!isNull){
					Gson gson = new Gson();
					try {
						bean = gson.fromJson(content, ReviewBean.class);
					} catch (JsonSyntaxException e) {
						// A reply that is not JSON, such as an error page, is a failed load.
						LogUtil.i(tag, e.getMessage());
						ToastAlone.show(mContext, R.string.loading_fail);
						return;
					}
					// A reply without a data list leaves the list view without an adapter; an
					// empty reply skips parsing altogether.
					ArrayList<ReviewBeanData> reviewDatas = bean.getData();
					if(reviewDatas!=null){
						mAdapter.addData(reviewDatas);
						pai_hang_list.setAdapter(mAdapter);
					}
				}
				dialogUtil.dismissProgressDialog();
			}
			
		});
	}

}
